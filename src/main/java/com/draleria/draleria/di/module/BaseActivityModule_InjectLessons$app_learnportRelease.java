/*
 * Maps LessonsFragment's class to the factory of a dedicated subcomponent, so a dispatching
 * injector can create that subcomponent and inject a LessonsFragment instance.
 */
package com.draleria.draleria.di.module;

import com.draleria.draleria.ui.lessons.view.LessonsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BaseActivityModule_InjectLessons$app_learnportRelease.LessonsFragmentSubcomponent.class)
public abstract class BaseActivityModule_InjectLessons$app_learnportRelease {
  private BaseActivityModule_InjectLessons$app_learnportRelease() {}

  @Binds
  @IntoMap
  @ClassKey(LessonsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LessonsFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface LessonsFragmentSubcomponent extends AndroidInjector<LessonsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LessonsFragment> {}
  }
}
