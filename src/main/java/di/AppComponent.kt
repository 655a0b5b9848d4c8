/*
 * A Dagger component over NetworkModule. Each inject method fills the @Inject fields of one
 * fragment type, and its Singleton scope keeps one client per component.
 */
package di

import app.menu.MenuFragment
import app.personalinfo.PersonalInfoFragment
import app.webpayment.WebPaymentFragment
import dagger.Component
import javax.inject.Singleton

/** The app's DI component, built once at start. */
@Singleton
@Component(modules = [NetworkModule::class])
internal interface AppComponent {
    fun inject(fragment: MenuFragment)
    fun inject(fragment: PersonalInfoFragment)
    fun inject(fragment: WebPaymentFragment)
}
