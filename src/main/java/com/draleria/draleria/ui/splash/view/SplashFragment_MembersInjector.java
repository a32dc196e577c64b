/*
 * Gives a SplashFragment its view-model factory and billing provider through two independent
 * static setters that write its fields directly.
 */
package com.draleria.draleria.ui.splash.view;

import com.draleria.draleria.network.billing.BillingProvider;
import com.draleria.draleria.ui.splash.viewmodel.SplashViewModelFactory;

/**
 * Field injection for SplashFragment, called by DaggerAppComponent's fragment subcomponent.
 */
public final class SplashFragment_MembersInjector {
  /**
   * The private constructor leaves only the static methods, so no other class can create an
   * instance.
   */
  private SplashFragment_MembersInjector() {}

  public static void injectFactory(SplashFragment instance, SplashViewModelFactory factory) {
    instance.factory = factory;
  }

  public static void injectBillingProvider(SplashFragment instance,
      BillingProvider billingProvider) {
    instance.billingProvider = billingProvider;
  }
}
