/*
 * Builds BillingProvider instances from an App and a Prefs, each obtained from its own provider.
 * get() resolves both dependencies, then hands them to the static newInstance, which calls the
 * constructor directly.
 */
package com.draleria.draleria.network.billing;

import com.draleria.draleria.App;
import com.draleria.draleria.persistence.prefs.Prefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingProvider_Factory implements Factory<BillingProvider> {
  private final Provider<App> contextProvider;

  private final Provider<Prefs> prefsProvider;

  public BillingProvider_Factory(Provider<App> contextProvider, Provider<Prefs> prefsProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public BillingProvider get() {
    // Arguments are evaluated left to right, so App is resolved before Prefs; each call yields a
    // new BillingProvider unless an outer scope caches this factory.
    return newInstance(contextProvider.get(), prefsProvider.get());
  }

  public static BillingProvider_Factory create(Provider<App> contextProvider,
      Provider<Prefs> prefsProvider) {
    return new BillingProvider_Factory(contextProvider, prefsProvider);
  }

  /**
   * Takes ready-made arguments and bypasses the providers entirely.
   */
  public static BillingProvider newInstance(App context, Prefs prefs) {
    return new BillingProvider(context, prefs);
  }
}
