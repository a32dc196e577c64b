/*
 * Application class that builds the Dagger app component, hands it to DaggerApplication as the app
 * injector, and sets up networking and mobile ads when the process starts. applicationComponent is
 * assigned inside applicationInjector, so it is only set once that method has run.
 */
package com.draleria.draleria

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.gsonparserfactory.GsonParserFactory
import com.google.android.gms.ads.MobileAds
import com.draleria.draleria.di.component.AppComponent
import com.draleria.draleria.di.component.DaggerAppComponent
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication

class App : DaggerApplication() {

    private lateinit var applicationComponent: AppComponent

    /**
     * Each call builds a new component and overwrites applicationComponent.
     */
    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        initDependencyInjection()
        return applicationComponent
    }

    private fun initDependencyInjection() {
        applicationComponent = DaggerAppComponent.builder()
            .application(this)
            .build()
    }

    override fun onCreate() {
        super.onCreate()
        AndroidNetworking.initialize(applicationContext)
        // The Gson parser factory lets AndroidNetworking turn JSON responses into Kotlin objects.
        AndroidNetworking.setParserFactory(GsonParserFactory())
        MobileAds.initialize(this, "ADMOB_APP_ID_PLACEHOLDER")
    }
}
