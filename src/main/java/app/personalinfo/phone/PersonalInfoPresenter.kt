package app.personalinfo.phone

import com.foodsoul.presentation.feature.personalinfo.view.ProcessOrderView
import javax.inject.Inject

/** Presenter of the order form's personal details; acts on the form while it is attached. */
class PersonalInfoPresenter @Inject constructor() {

    private var view: ProcessOrderView? = null

    fun attachView(view: ProcessOrderView) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    fun processOrderView(): ProcessOrderView? = view
}
