/*
 * Registers a Dagger subcomponent for injecting MainActivity and puts its factory into the
 * AndroidInjector factory map under MainActivity's class, where a dispatching injector finds it by
 * the activity's runtime class.
 */
package com.draleria.draleria.di.module;

import com.draleria.draleria.ui.MainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppModule_MainActivityInjector.MainActivitySubcomponent.class)
public abstract class AppModule_MainActivityInjector {
  private AppModule_MainActivityInjector() {}

  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);

  /**
   * Installing BaseActivityModule here makes that module's bindings available only while a
   * MainActivity is being injected.
   */
  @Subcomponent(modules = {
      BaseActivityModule.class,
  })
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
