/*
 * Injects the members declared on BaseFragment: the dispatching Android injector from
 * DaggerFragment and a Connectivity instance. Being generic over the view and view-model types,
 * one injector serves every BaseFragment parameterization. injectMembers resolves both providers
 * per call and assigns them in superclass-then-subclass order.
 */
package com.draleria.draleria.ui.base;

import com.draleria.draleria.base.BaseView;
import com.draleria.draleria.base.BaseViewModel;
import com.draleria.draleria.utils.Connectivity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

/**
 * X and T carry the same bounds as BaseFragment, so the produced MembersInjector type matches
 * BaseFragment<X, T> exactly.
 */
public final class BaseFragment_MembersInjector<X extends BaseView, T extends BaseViewModel<X>> implements MembersInjector<BaseFragment<X, T>> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Connectivity> connectivityProvider;

  public BaseFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Connectivity> connectivityProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.connectivityProvider = connectivityProvider;
  }

  /**
   * Type parameters are inferred from the call site, so callers get a correctly typed injector
   * without casting.
   */
  public static <X extends BaseView, T extends BaseViewModel<X>> MembersInjector<BaseFragment<X, T>> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Connectivity> connectivityProvider) {
    return new BaseFragment_MembersInjector<X, T>(androidInjectorProvider, connectivityProvider);
  }

  @Override
  public void injectMembers(BaseFragment<X, T> instance) {
    // Sets the injector that DaggerFragment uses to inject child fragments; it is assigned first
    // because it belongs to the superclass.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectConnectivity(instance, connectivityProvider.get());
  }

  public static <X extends BaseView, T extends BaseViewModel<X>> void injectConnectivity(
      BaseFragment<X, T> instance, Connectivity connectivity) {
    // Direct field assignment requires BaseFragment.connectivity to be accessible from this
    // package, so it cannot be private.
    instance.connectivity = connectivity;
  }
}
