package injection

import app.App
import base.HostFragment

/** Hands the app's component to a screen, which injects itself. */
object FragmentInjector {

    fun inject(fragment: HostFragment) {
        fragment.injectComponent(App.component)
    }
}
