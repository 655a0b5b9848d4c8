package base

import androidx.fragment.app.Fragment
import di.AppComponent

/** A screen of the app; it gets its dependencies from the app's component through [injection.FragmentInjector]. */
abstract class HostFragment : Fragment() {

    internal abstract fun injectComponent(appComponent: AppComponent)
}
