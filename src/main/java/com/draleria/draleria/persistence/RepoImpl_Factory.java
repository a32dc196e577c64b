/*
 * Constructs RepoImpl from a Prefs supplied by a provider; get() fetches the Prefs lazily and
 * forwards it to the RepoImpl constructor.
 */
package com.draleria.draleria.persistence;

import com.draleria.draleria.persistence.prefs.Prefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepoImpl_Factory implements Factory<RepoImpl> {
  private final Provider<Prefs> prefsProvider;

  public RepoImpl_Factory(Provider<Prefs> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public RepoImpl get() {
    // A new RepoImpl is built on each call; any sharing comes from scoping outside this class.
    return newInstance(prefsProvider.get());
  }

  public static RepoImpl_Factory create(Provider<Prefs> prefsProvider) {
    return new RepoImpl_Factory(prefsProvider);
  }

  public static RepoImpl newInstance(Prefs prefs) {
    return new RepoImpl(prefs);
  }
}
