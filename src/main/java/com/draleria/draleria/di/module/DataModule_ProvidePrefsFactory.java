/*
 * Supplies the Prefs binding by delegating to DataModule.providePrefs with a PrefsImpl taken from
 * its provider. get() and the static providePrefs share one path, so the null check applies
 * whichever entry point the graph uses.
 */
package com.draleria.draleria.di.module;

import com.draleria.draleria.persistence.prefs.Prefs;
import com.draleria.draleria.persistence.prefs.PrefsImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidePrefsFactory implements Factory<Prefs> {
  private final DataModule module;

  private final Provider<PrefsImpl> prefsProvider;

  public DataModule_ProvidePrefsFactory(DataModule module, Provider<PrefsImpl> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Prefs get() {
    // Calls prefsProvider.get() on every invocation; whether the same PrefsImpl comes back depends
    // on how that provider is scoped.
    return providePrefs(module, prefsProvider.get());
  }

  public static DataModule_ProvidePrefsFactory create(DataModule module,
      Provider<PrefsImpl> prefsProvider) {
    return new DataModule_ProvidePrefsFactory(module, prefsProvider);
  }

  public static Prefs providePrefs(DataModule instance, PrefsImpl prefs) {
    // providePrefs is not marked @Nullable, so a null result throws NullPointerException with this
    // message instead of reaching callers.
    return Preconditions.checkNotNull(instance.providePrefs(prefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
