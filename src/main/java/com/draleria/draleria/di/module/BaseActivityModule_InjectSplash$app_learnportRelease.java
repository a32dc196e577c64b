/*
 * Declares the injection subcomponent for SplashFragment and contributes its factory to the
 * class-keyed map of AndroidInjector factories.
 */
package com.draleria.draleria.di.module;

import com.draleria.draleria.ui.splash.view.SplashFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BaseActivityModule_InjectSplash$app_learnportRelease.SplashFragmentSubcomponent.class)
public abstract class BaseActivityModule_InjectSplash$app_learnportRelease {
  private BaseActivityModule_InjectSplash$app_learnportRelease() {}

  @Binds
  @IntoMap
  @ClassKey(SplashFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SplashFragmentSubcomponent.Factory builder);

  /**
   * Declares no modules, so SplashFragment's dependencies must resolve from the parent graph; a
   * missing binding surfaces when the graph is built.
   */
  @Subcomponent
  public interface SplashFragmentSubcomponent extends AndroidInjector<SplashFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SplashFragment> {}
  }
}
