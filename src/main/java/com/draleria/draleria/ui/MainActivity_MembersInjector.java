/*
 * Fills MainActivity's injectable fields: the dispatching Android injector inherited from
 * DaggerAppCompatActivity and the BillingProvider. injectMembers resolves each provider once per
 * call, and the static helpers let other injectors set a single field without building this class.
 */
package com.draleria.draleria.ui;

import com.draleria.draleria.network.billing.BillingProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Holds the dispatcher that later injects fragments hosted by this activity, using the
   * class-keyed factory map.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BillingProvider> billingProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BillingProvider> billingProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.billingProvider = billingProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BillingProvider> billingProvider) {
    return new MainActivity_MembersInjector(androidInjectorProvider, billingProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The base-class field is set before the activity's own field, mirroring
    // superclass-then-subclass order; each get() may resolve a fresh dependency.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectBillingProvider(instance, billingProvider.get());
  }

  public static void injectBillingProvider(MainActivity instance,
      BillingProvider billingProvider) {
    // Writes the field directly, so MainActivity.billingProvider must stay non-private and visible
    // to this package.
    instance.billingProvider = billingProvider;
  }
}
