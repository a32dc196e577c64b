/*
 * Activity-level Dagger bindings for MainActivity's generated subcomponent: the activity as
 * AppCompatActivity, App as Context, and, for each of three fragments, an injector plus a binding
 * of the fragment to its contract View. The fragment injectors become subcomponents of the
 * activity's, so they can reach these bindings.
 */
package com.draleria.draleria.di.module

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.draleria.draleria.App
import com.draleria.draleria.di.scope.ActivityScope
import com.draleria.draleria.ui.MainActivity
import com.draleria.draleria.ui.languages.di.LanguagesContract
import com.draleria.draleria.ui.languages.view.LanguagesFragment
import com.draleria.draleria.ui.lessons.di.LessonsContract
import com.draleria.draleria.ui.lessons.view.LessonsFragment
import com.draleria.draleria.ui.splash.di.SplashContract
import com.draleria.draleria.ui.splash.view.SplashFragment
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
internal abstract class BaseActivityModule {

	@ActivityScope
    @Binds
    internal abstract fun appCompatActivity(mainActivity: MainActivity): AppCompatActivity
	
	/**
	 * A Context requested in this graph resolves to the application instance, so it carries
	 * application lifetime rather than the activity's.
	 */
	@ActivityScope
	@Binds
	internal abstract fun activityContext(application: App): Context

	/**
	 * Generates a subcomponent that injects SplashFragment's members when the fragment asks
	 * dagger.android to inject it; the two entries below follow the same pattern.
	 */
	@ContributesAndroidInjector
    internal abstract fun injectSplash(): SplashFragment

    /**
     * Code that asks for SplashContract.View receives the SplashFragment instance, so dependents
     * see only the contract type.
     */
    @Binds
    internal abstract fun provideSplashView(fragment: SplashFragment): SplashContract.View

	@ContributesAndroidInjector
    internal abstract fun injectLanguages(): LanguagesFragment

    @Binds
    internal abstract fun provideLanguagesView(fragment: LanguagesFragment): LanguagesContract.View

	@ContributesAndroidInjector
    internal abstract fun injectLessons(): LessonsFragment

    @Binds
    internal abstract fun provideLessonsView(fragment: LessonsFragment): LessonsContract.View
}
