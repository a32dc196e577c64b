/*
 * Fills a LessonsFragment's two injected fields by plain assignment, with one static method per
 * field, so they can be called in any order.
 */
package com.draleria.draleria.ui.lessons.view;

import com.draleria.draleria.network.billing.BillingProvider;
import com.draleria.draleria.ui.lessons.viewmodel.LessonsViewModelFactory;

/**
 * Field injection for LessonsFragment, called by DaggerAppComponent's fragment subcomponent.
 */
public final class LessonsFragment_MembersInjector {
  private LessonsFragment_MembersInjector() {}

  public static void injectFactory(LessonsFragment instance, LessonsViewModelFactory factory) {
    instance.factory = factory;
  }

  /**
   * Stores the argument as given, with no null check, and a repeated call overwrites the earlier
   * provider.
   */
  public static void injectBillingProvider(LessonsFragment instance,
      BillingProvider billingProvider) {
    instance.billingProvider = billingProvider;
  }
}
