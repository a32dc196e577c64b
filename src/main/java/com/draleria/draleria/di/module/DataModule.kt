/*
 * Exposes RepoImpl and PrefsImpl under their interfaces as singletons; Dagger supplies the
 * implementations as parameters, so each needs its own binding or injectable constructor.
 */
package com.draleria.draleria.di.module

import com.draleria.draleria.persistence.Repo
import com.draleria.draleria.persistence.RepoImpl
import com.draleria.draleria.persistence.prefs.Prefs
import com.draleria.draleria.persistence.prefs.PrefsImpl
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjectionModule
import javax.inject.Singleton

@Module(includes = [AndroidInjectionModule::class])
class DataModule {

	@Provides
	@Singleton
	fun provideRepo(repo: RepoImpl): Repo {
		return repo
	}

	@Provides
	@Singleton
	fun providePrefs(prefs: PrefsImpl): Prefs {
		return prefs
	}
}
