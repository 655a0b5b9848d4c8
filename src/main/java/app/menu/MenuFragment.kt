/*
 * Shows the branch menu in a RecyclerView fed by a MenuAdapter, with a collapse-all control that
 * the layout may or may not have. Once the view exists, the fragment injects its dependencies,
 * wires the expansion listener and the control, and sends one backend request for the branch. Its
 * answer stores the branch in BranchState and fills the adapter. The control's visibility is
 * recomputed after every expand, collapse, collapse-all and load. The request and the view
 * references are released in onDestroyView.
 */
package app.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.FoodItemAnalytics
import app.network.ApiService
import app.storage.AppSettings
import app.storage.BranchState
import app.ui.util.showToast
import base.HostFragment
import com.foodsoul.data.ws.response.BranchDataResponse
import com.google.gson.JsonObject
import di.AppComponent
import injection.FragmentInjector
import listeners.ExpansionListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.FoodSoul.KrasnogorskLoftCafe.R
import util.setVisible
import javax.inject.Inject

/** The home screen: the branch's menu, loaded from the backend, with a control that collapses it. */
internal class MenuFragment : HostFragment() {

    /**
     * Filled by FragmentInjector in onViewCreated; loadMenu must run after that.
     */
    @Inject
    lateinit var apiService: ApiService

    /**
     * Made once per fragment instance and set on each new RecyclerView, so its items and expansion
     * state outlive a destroyed view.
     */
    val adapter = MenuAdapter()

    private var collapseAll: View? = null
    /**
     * Kept so that onDestroyView can cancel a request that is still in flight.
     */
    private var call: Call<BranchDataResponse>? = null

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_menu, container, false)
        view.requireViewById<RecyclerView>(R.id.menuList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MenuFragment.adapter
        }
        // findViewById returns null if the layout lacks the control; every use goes through ?., so
        // that case is simply skipped.
        collapseAll = view.findViewById(R.id.menuCollapseAll)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before loadMenu, which uses apiService.
        FragmentInjector.inject(this)

        adapter.expansionListener = object : ExpansionListener {
            override fun onGrandparentExpanded() = refreshCollapseAll()
            override fun onGrandparentCollapsed() = refreshCollapseAll()
        }
        collapseAll?.setOnClickListener {
            adapter.collapseAll()
            FoodItemAnalytics.trackCollapseAll()
            refreshCollapseAll()
        }
        // Sets the control's state before any menu data has arrived.
        refreshCollapseAll()
        loadMenu()
    }

    override fun onDestroyView() {
        // Cancelling makes Retrofit call onFailure with isCanceled true, and that check suppresses
        // the error toast.
        call?.cancel()
        adapter.expansionListener = null
        collapseAll = null
        super.onDestroyView()
    }

    private fun refreshCollapseAll() {
        // Hidden whenever the tree mode is off, whatever is expanded; otherwise shown only while
        // at least one group is expanded.
        collapseAll?.setVisible(!AppSettings.Features.isTreeDisabled && adapter.hasExpanded)
    }

    private fun loadMenu() {
        // The branch id comes from an integer resource, not from the saved settings.
        val request = JsonObject().apply { addProperty("branch_id", resources.getInteger(R.integer.branch_id)) }
        call = apiService.getBranchData(request).apply {
            enqueue(object : Callback<BranchDataResponse> {
                override fun onResponse(call: Call<BranchDataResponse>, response: Response<BranchDataResponse>) {
                    // A response with no body, such as an HTTP error, shows the toast and leaves
                    // the adapter as it was.
                    val data = response.body() ?: return showToast(R.string.menu_load_failed, Toast.LENGTH_LONG)
                    // Stored before the adapter is filled, so prices formatted from BranchState's
                    // rules follow this branch from here on.
                    BranchState.instance.branch = data.branch
                    adapter.setItems(data.menu, isOnStart = true, food = null)
                    refreshCollapseAll()
                }

                override fun onFailure(call: Call<BranchDataResponse>, t: Throwable) {
                    // A cancel caused by onDestroyView shows no toast.
                    if (!call.isCanceled) showToast(R.string.menu_load_failed, Toast.LENGTH_LONG)
                }
            })
        }
    }
}
