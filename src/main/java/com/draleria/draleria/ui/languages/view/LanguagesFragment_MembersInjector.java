package com.draleria.draleria.ui.languages.view;

import com.draleria.draleria.ui.languages.viewmodel.LanguagesViewModelFactory;

/**
 * Field injection for LanguagesFragment, called by DaggerAppComponent's fragment subcomponent.
 */
public final class LanguagesFragment_MembersInjector {
  private LanguagesFragment_MembersInjector() {}

  /**
   * Assigns directly with no null check; a null argument is stored as is.
   */
  public static void injectFactory(LanguagesFragment instance, LanguagesViewModelFactory factory) {
    instance.factory = factory;
  }
}
