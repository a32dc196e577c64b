/*
 * Dagger module for the lessons screen that declares no bindings.
 */
package com.draleria.draleria.ui.lessons.di

import dagger.Module

@Module
class LessonsModule {
}
