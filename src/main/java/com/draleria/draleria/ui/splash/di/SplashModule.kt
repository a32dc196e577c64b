/*
 * Declares an empty Dagger module for the splash screen that provides no bindings.
 */
package com.draleria.draleria.ui.splash.di

import dagger.Module

@Module
class SplashModule
