/*
 * Declares the singleton Dagger graph built from Android injection plus the app, data and network
 * modules, which injects App.
 */
package com.draleria.draleria.di.component

import com.draleria.draleria.App
import com.draleria.draleria.di.module.AppModule
import com.draleria.draleria.di.module.DataModule
import com.draleria.draleria.di.module.NetworkModule
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import javax.inject.Singleton

/**
 * The application graph; DaggerAppComponent is its checked-in generated implementation.
 */
@Singleton
@Component(modules = [AndroidInjectionModule::class, AppModule::class, DataModule::class, NetworkModule::class])
interface AppComponent : AndroidInjector<App> {

    @Component.Builder
    interface Builder {
        /**
         * Binds the passed App into the graph so modules can ask for it; build fails unless it was
         * set first.
         */
        @BindsInstance
        fun application(application: App): Builder

        fun build(): AppComponent
    }
}
