/*
 * Dagger module with no bindings of its own beyond including AndroidInjectionModule.
 */
package com.draleria.draleria.di.module

import dagger.Module
import dagger.android.AndroidInjectionModule

@Module(includes = [AndroidInjectionModule::class])
class NetworkModule {
}
