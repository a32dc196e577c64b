/*
 * Root Dagger module: binds App as the singleton Application and generates a MainActivity
 * subcomponent that installs BaseActivityModule, so fragment injectors nest under the activity.
 */
package com.draleria.draleria.di.module

import android.app.Application
import com.draleria.draleria.App
import com.draleria.draleria.ui.MainActivity
import dagger.Binds
import dagger.Module
import dagger.android.AndroidInjectionModule
import dagger.android.ContributesAndroidInjector
import javax.inject.Singleton

@Module(includes = [AndroidInjectionModule::class])
abstract class AppModule {

	@Binds
	@Singleton
	abstract fun provideApplication(app: App): Application

	@ContributesAndroidInjector(modules = [BaseActivityModule::class])
	abstract fun mainActivityInjector(): MainActivity
}
