/*
 * Adds LanguagesFragment to the multibound map of AndroidInjector factories, keyed by its class,
 * and declares the subcomponent that performs the injection. Lookup is by exact class, so a
 * subclass of LanguagesFragment would not match this entry.
 */
package com.draleria.draleria.di.module;

import com.draleria.draleria.ui.languages.view.LanguagesFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BaseActivityModule_InjectLanguages$app_learnportRelease.LanguagesFragmentSubcomponent.class)
public abstract class BaseActivityModule_InjectLanguages$app_learnportRelease {
  private BaseActivityModule_InjectLanguages$app_learnportRelease() {}

  @Binds
  @IntoMap
  @ClassKey(LanguagesFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LanguagesFragmentSubcomponent.Factory builder);

  /**
   * With no modules of its own, this subcomponent can supply only bindings inherited from the
   * component it is installed under.
   */
  @Subcomponent
  public interface LanguagesFragmentSubcomponent extends AndroidInjector<LanguagesFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LanguagesFragment> {}
  }
}
