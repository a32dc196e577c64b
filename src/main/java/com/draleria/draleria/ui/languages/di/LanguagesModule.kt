/*
 * Dagger module for the languages screen; it declares no bindings.
 */
package com.draleria.draleria.ui.languages.di

import dagger.Module

@Module
class LanguagesModule
