package com.draleria.draleria.di.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

/**
 * Custom scope for activity-level bindings
 */
@Retention(AnnotationRetention.RUNTIME)
@Scope
annotation class ActivityScope
