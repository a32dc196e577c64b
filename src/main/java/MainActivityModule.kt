/*
 * Dagger module for the main activity that only brings in BaseActivityModule's bindings.
 */
import com.draleria.draleria.di.module.BaseActivityModule
import dagger.Module

@Module(includes = [BaseActivityModule::class])
abstract class MainActivityModule
