/*
 * Hosts the splash screen. It gets a SplashViewModel through the injected factory, shows a fixed
 * version label and starts billing setup once its view exists. It moves to the languages screen
 * when the view model calls back through the contract.
 */
package com.draleria.draleria.ui.splash.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.draleria.draleria.R
import com.draleria.draleria.network.billing.BillingProvider
import com.draleria.draleria.ui.base.BaseFragment
import com.draleria.draleria.ui.splash.di.SplashContract
import com.draleria.draleria.ui.splash.viewmodel.SplashViewModel
import com.draleria.draleria.ui.splash.viewmodel.SplashViewModelFactory
import javax.inject.Inject

class SplashFragment : BaseFragment<SplashContract.View, SplashViewModel>(), SplashContract.View {

    @Inject
    lateinit var factory: SplashViewModelFactory

    @Inject
    lateinit var billingProvider: BillingProvider

    override fun getViewModelFactory(): ViewModelProvider.Factory = factory

    override fun getFragmentViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun navigateToNextScreen() {
        // Any exception from findNavController or navigate is caught and dropped, so in that case
        // the splash screen simply stays on screen.
        try {
            findNavController().navigate(SplashFragmentDirections.actionSplashFragmentToLanguagesFragment())
        }catch (ignored: Exception){}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The label is set to a fixed string, not read from build data.
        requireView().findViewById<TextView>(R.id.version).text = "64.04.141-learnport"
        billingProvider.init()
    }


    override fun getLayout(): Int = R.layout.fragment_splash
}
