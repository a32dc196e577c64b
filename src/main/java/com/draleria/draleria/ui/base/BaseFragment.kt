/*
 * Abstract base for Dagger-injected fragments. It inflates the layout the subclass names, then
 * once the activity is created it builds the view model from the subclass's factory and class and
 * calls init, which hands the fragment to the view model as its view. It also offers shared
 * helpers: hiding the keyboard, snackbars on an overridable anchor view, spinner toggling, back
 * and key hooks, an orientation check and a cached TV check. viewModel is lateinit and set only in
 * onActivityCreated, so init overrides and any use of viewModel must come after that point.
 */
package com.draleria.draleria.ui.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.draleria.draleria.R
import com.draleria.draleria.base.BaseView
import com.draleria.draleria.base.BaseViewModel
import com.draleria.draleria.utils.Connectivity
import com.draleria.draleria.utils.TvUtils
import dagger.android.support.DaggerFragment
import javax.inject.Inject

abstract class BaseFragment<X : BaseView, T: BaseViewModel<X>> : DaggerFragment(),
    BaseView {

    @Inject
    lateinit var connectivity: Connectivity

    protected abstract fun getLayout(): Int
    abstract fun getViewModelFactory(): ViewModelProvider.Factory
    abstract fun getFragmentViewModelClass(): Class<T>
    lateinit var viewModel: T
    private var isTvVar: Boolean? = null
    private var shouldInitiate = false

    override fun navController(): NavController = findNavController()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayout(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A provider scoped to this fragment returns the same view model instance while the
        // fragment's ViewModelStore lives, so it survives configuration changes.
        viewModel = ViewModelProvider(this, getViewModelFactory()).get(getFragmentViewModelClass())
        init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shouldInitiate = true
    }

    open fun init() {
        // preInit receives this fragment as its view, so concrete subclasses must implement X for
        // the view model's calls to reach the right methods.
        viewModel.preInit(this as X)
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    fun hideKeyboard() {
        try {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
        } catch (e: Exception) {
            Log.e(BaseFragment::class.java.simpleName, e.message, e)
        }
    }

    protected fun showSnackbar(colorResource: Int?, text: String, length: Int = Snackbar.LENGTH_LONG) {
        // Nothing is shown unless a subclass overrides constraint with a view. The color is
        // applied only when both colorResource and context are non-null.
        val snackbar = constraint?.let { Snackbar.make(it, text, length) }
        val color = colorResource?.let { res -> context?.let { ContextCompat.getColor(it, res) } }
        color?.let { snackbar?.view?.setBackgroundColor(it) }
        snackbar?.show()
    }

    /**
     * The default of null turns showSnackbar into a no-op.
     */
    open val constraint: View?
        get() = null

    override fun enableSpinner() {
        // requireView throws before onCreateView or after the view is destroyed. Layouts without
        // R.id.spinner are simply left unchanged.
        requireView().findViewById<View>(R.id.spinner)?.visibility = View.VISIBLE
    }

    override fun disableSpinner() {
        requireView().findViewById<View>(R.id.spinner)?.visibility = View.GONE
    }

    /**
     * Both hooks return false here, leaving back presses and key events unhandled unless a
     * subclass overrides them.
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun isLandscape(): Boolean {
        // resources throws when the fragment is not attached, and that case is reported as
        // portrait.
        return try {
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        } catch (e: Exception) {
            false
        }
    }

    protected fun isTv(): Boolean {
        // The check is computed once. If context is null on the first call, false is cached for
        // the rest of this fragment's life.
        if (isTvVar == null) {
            isTvVar = context?.let { TvUtils(it).isTv() } ?: false
        }
        return isTvVar ?: false
    }
}
