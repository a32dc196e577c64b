/*
 * Creates PrefsImpl from the Android Application, which get() obtains from its provider and passes
 * to the constructor through newInstance.
 */
package com.draleria.draleria.persistence.prefs;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrefsImpl_Factory implements Factory<PrefsImpl> {
  private final Provider<Application> applicationProvider;

  public PrefsImpl_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PrefsImpl get() {
    // Resolves the Application only when an instance is requested, then builds a fresh PrefsImpl.
    return newInstance(applicationProvider.get());
  }

  public static PrefsImpl_Factory create(Provider<Application> applicationProvider) {
    return new PrefsImpl_Factory(applicationProvider);
  }

  public static PrefsImpl newInstance(Application application) {
    return new PrefsImpl(application);
  }
}
