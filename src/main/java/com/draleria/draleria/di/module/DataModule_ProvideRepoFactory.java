/*
 * Exposes RepoImpl as the Repo binding by passing a provider-supplied RepoImpl through
 * DataModule.provideRepo. The instance method get() and the static provideRepo both end in the
 * same null-checked call.
 */
package com.draleria.draleria.di.module;

import com.draleria.draleria.persistence.Repo;
import com.draleria.draleria.persistence.RepoImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideRepoFactory implements Factory<Repo> {
  private final DataModule module;

  private final Provider<RepoImpl> repoProvider;

  public DataModule_ProvideRepoFactory(DataModule module, Provider<RepoImpl> repoProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
  }

  @Override
  public Repo get() {
    // The RepoImpl is obtained at call time, not at construction, so building this factory creates
    // no repository yet.
    return provideRepo(module, repoProvider.get());
  }

  public static DataModule_ProvideRepoFactory create(DataModule module,
      Provider<RepoImpl> repoProvider) {
    return new DataModule_ProvideRepoFactory(module, repoProvider);
  }

  public static Repo provideRepo(DataModule instance, RepoImpl repo) {
    // A null result from provideRepo throws NullPointerException here, because the method is not
    // declared @Nullable.
    return Preconditions.checkNotNull(instance.provideRepo(repo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
