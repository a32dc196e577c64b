/*
 * Wires the app's object graph by hand-written-style Dagger components: a root component holds
 * app-wide singletons (the App instance, Prefs, BillingProvider), a per-activity subcomponent
 * injects MainActivity, and per-fragment subcomponents inject the splash, lessons and languages
 * fragments. The root is built through Builder, which needs the App before build(). App.inject
 * installs a dispatching injector that maps MainActivity to its subcomponent factory, and
 * MainActivity's own dispatching injector in turn maps the three fragment classes to theirs. Prefs
 * and BillingProvider are cached once in the root, so every activity and fragment injection shares
 * those same instances.
 */
package com.draleria.draleria.di.component;

import android.app.Application;

import com.draleria.draleria.App;
import com.draleria.draleria.di.module.AppModule_MainActivityInjector;
import com.draleria.draleria.di.module.BaseActivityModule_InjectLanguages$app_learnportRelease;
import com.draleria.draleria.di.module.BaseActivityModule_InjectLessons$app_learnportRelease;
import com.draleria.draleria.di.module.BaseActivityModule_InjectSplash$app_learnportRelease;
import com.draleria.draleria.di.module.DataModule;
import com.draleria.draleria.di.module.DataModule_ProvidePrefsFactory;
import com.draleria.draleria.network.billing.BillingProvider;
import com.draleria.draleria.network.billing.BillingProvider_Factory;
import com.draleria.draleria.persistence.prefs.Prefs;
import com.draleria.draleria.persistence.prefs.PrefsImpl;
import com.draleria.draleria.persistence.prefs.PrefsImpl_Factory;
import com.draleria.draleria.ui.MainActivity;
import com.draleria.draleria.ui.MainActivity_MembersInjector;
import com.draleria.draleria.ui.base.BaseFragment_MembersInjector;
import com.draleria.draleria.ui.languages.view.LanguagesFragment;
import com.draleria.draleria.ui.languages.view.LanguagesFragment_MembersInjector;
import com.draleria.draleria.ui.languages.viewmodel.LanguagesViewModelFactory;
import com.draleria.draleria.ui.lessons.view.LessonsFragment;
import com.draleria.draleria.ui.lessons.view.LessonsFragment_MembersInjector;
import com.draleria.draleria.ui.lessons.viewmodel.LessonsViewModelFactory;
import com.draleria.draleria.ui.splash.view.SplashFragment;
import com.draleria.draleria.ui.splash.view.SplashFragment_MembersInjector;
import com.draleria.draleria.ui.splash.viewmodel.SplashViewModelFactory;
import com.draleria.draleria.utils.Connectivity;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Raw (Provider) casts are used when putting typed subcomponent-factory providers into maps keyed
 * by class, which is why unchecked and raw-type warnings are suppressed for the whole class.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // The App passed to the builder, read directly by the fragment subcomponents to build
  // Connectivity and the lessons view-model factory.
  private final App application;

  // Hands out a fresh MainActivitySubcomponentFactory on each get(); it is also reused as the
  // MainActivity entry in the activity-level injector map.
  private Provider<AppModule_MainActivityInjector.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  // Cached through DoubleCheck, so all callers of get() receive the one Prefs created from the
  // first call.
  private Provider<Prefs> providePrefsProvider;

  private Provider<PrefsImpl> prefsImplProvider;

  private Provider<App> applicationProvider;

  private Provider<Application> provideApplicationProvider;

  // Cached through DoubleCheck: MainActivity, SplashFragment, LessonsFragment and the lessons and
  // languages view-model factories all receive this same BillingProvider instance.
  private Provider<BillingProvider> billingProvider;

  private DaggerAppComponent(DataModule dataModuleParam, App applicationParam) {
    this.application = applicationParam;
    initialize(dataModuleParam, applicationParam);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Only MainActivity is registered at app level; fragments are not in this map, so they must be
  // injected through the activity subcomponent's injector.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>singletonMap(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider);
  }

  // Builds a new dispatching injector on every call, with the class map above and an empty
  // string-keyed map.
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final DataModule dataModuleParam, final App applicationParam) {
    // The factory provider is assigned first, but it only builds the factory lazily on get(), so
    // it does not depend on the fields set after it.
    this.mainActivitySubcomponentFactoryProvider = new Provider<AppModule_MainActivityInjector.MainActivitySubcomponent.Factory>() {
      @Override
      public AppModule_MainActivityInjector.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    // Wraps the already-built App so get() returns that exact instance.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // The order of the next assignments matters: each provider wraps one assigned on an earlier
    // line, and reading a field before it is set would capture null.
    this.provideApplicationProvider = DoubleCheck.provider((Provider) applicationProvider);
    this.prefsImplProvider = PrefsImpl_Factory.create(provideApplicationProvider);
    // The DataModule binding turns the PrefsImpl provider into the Prefs binding; DoubleCheck
    // makes the result a single cached Prefs even if the PrefsImpl factory builds a new object per
    // call.
    this.providePrefsProvider = DoubleCheck.provider(DataModule_ProvidePrefsFactory.create(dataModuleParam, prefsImplProvider));
    // Takes the raw App provider rather than the Application-typed one, plus the cached Prefs
    // provider.
    this.billingProvider = DoubleCheck.provider(BillingProvider_Factory.create((Provider)applicationProvider, providePrefsProvider));
  }

  @Override
  public void inject(App app) {
    injectApp(app);
  }

  private App injectApp(App instance) {
    // Sets the App's android injector so later activity injection requests are routed through the
    // class map built in getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    return instance;
  }

  private final class MainActivitySubcomponentFactory implements AppModule_MainActivityInjector.MainActivitySubcomponent.Factory {
    @Override
    public AppModule_MainActivityInjector.MainActivitySubcomponent create(MainActivity activity) {
      // Throws NullPointerException for a null activity before any subcomponent is made.
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(activity);
    }
  }

  // One instance is created per MainActivity injection; being an inner class it reads the root's
  // application, prefs and billing providers directly.
  private final class MainActivitySubcomponentImpl implements AppModule_MainActivityInjector.MainActivitySubcomponent {
    private Provider<BaseActivityModule_InjectSplash$app_learnportRelease.SplashFragmentSubcomponent.Factory> splashFragmentSubcomponentFactoryProvider;

    private Provider<BaseActivityModule_InjectLessons$app_learnportRelease.LessonsFragmentSubcomponent.Factory> lessonsFragmentSubcomponentFactoryProvider;

    private Provider<BaseActivityModule_InjectLanguages$app_learnportRelease.LanguagesFragmentSubcomponent.Factory> languagesFragmentSubcomponentFactoryProvider;

    private MainActivitySubcomponentImpl(MainActivity activity) {
      initialize(activity);
    }

    /**
     * Four entries: MainActivity plus the three fragments, so fragments (and MainActivity again)
     * can be injected from inside this activity's scope; a fragment class missing here could not
     * be dispatched.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(4).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(SplashFragment.class, (Provider) splashFragmentSubcomponentFactoryProvider).put(LessonsFragment.class, (Provider) lessonsFragmentSubcomponentFactoryProvider).put(LanguagesFragment.class, (Provider) languagesFragmentSubcomponentFactoryProvider).build();
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainActivity activity) {
      // Each fragment factory provider creates a new factory per get(); none are cached.
      this.splashFragmentSubcomponentFactoryProvider = new Provider<BaseActivityModule_InjectSplash$app_learnportRelease.SplashFragmentSubcomponent.Factory>() {
        @Override
        public BaseActivityModule_InjectSplash$app_learnportRelease.SplashFragmentSubcomponent.Factory get() {
          return new SplashFragmentSubcomponentFactory();
        }
      };
      this.lessonsFragmentSubcomponentFactoryProvider = new Provider<BaseActivityModule_InjectLessons$app_learnportRelease.LessonsFragmentSubcomponent.Factory>() {
        @Override
        public BaseActivityModule_InjectLessons$app_learnportRelease.LessonsFragmentSubcomponent.Factory get() {
          return new LessonsFragmentSubcomponentFactory();
        }
      };
      this.languagesFragmentSubcomponentFactoryProvider = new Provider<BaseActivityModule_InjectLanguages$app_learnportRelease.LanguagesFragmentSubcomponent.Factory>() {
        @Override
        public BaseActivityModule_InjectLanguages$app_learnportRelease.LanguagesFragmentSubcomponent.Factory get() {
          return new LanguagesFragmentSubcomponentFactory();
        }
      };
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * The dispatching injector is set first, then the shared BillingProvider from the root's
     * cached provider.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      MainActivity_MembersInjector.injectBillingProvider(instance, billingProvider.get());
      return instance;
    }

    private final class SplashFragmentSubcomponentFactory implements BaseActivityModule_InjectSplash$app_learnportRelease.SplashFragmentSubcomponent.Factory {
      @Override
      public BaseActivityModule_InjectSplash$app_learnportRelease.SplashFragmentSubcomponent create(SplashFragment fragment) {
        // A null fragment fails here with NullPointerException rather than later during injection.
        Preconditions.checkNotNull(fragment);
        return new SplashFragmentSubcomponentImpl(fragment);
      }
    }

    private final class LessonsFragmentSubcomponentFactory implements BaseActivityModule_InjectLessons$app_learnportRelease.LessonsFragmentSubcomponent.Factory {
      @Override
      public BaseActivityModule_InjectLessons$app_learnportRelease.LessonsFragmentSubcomponent create(LessonsFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new LessonsFragmentSubcomponentImpl(fragment);
      }
    }

    private final class LanguagesFragmentSubcomponentFactory implements BaseActivityModule_InjectLanguages$app_learnportRelease.LanguagesFragmentSubcomponent.Factory {
      @Override
      public BaseActivityModule_InjectLanguages$app_learnportRelease.LanguagesFragmentSubcomponent create(LanguagesFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new LanguagesFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * The fragment argument is not kept; every dependency comes from the enclosing activity
     * subcomponent or the root component.
     */
    private final class SplashFragmentSubcomponentImpl implements BaseActivityModule_InjectSplash$app_learnportRelease.SplashFragmentSubcomponent {
      private SplashFragmentSubcomponentImpl(SplashFragment fragment) {
      }

      /**
       * A new Connectivity is built around the application each time a fragment is injected, so
       * fragments do not share one.
       */
      private Connectivity getConnectivity() {
        return new Connectivity(application);
      }

      /**
       * Each injection gets a new view-model factory, but the Prefs inside it is the root's single
       * cached instance.
       */
      private SplashViewModelFactory getSplashViewModelFactory() {
        return new SplashViewModelFactory(providePrefsProvider.get());
      }

      @Override
      public void inject(SplashFragment fragment) {
        injectSplashFragment(fragment);
      }

      /**
       * Uses the enclosing activity subcomponent's injector map, so child fragments of these
       * classes are dispatched through the same four-entry map.
       */
      private SplashFragment injectSplashFragment(SplashFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectConnectivity(instance, getConnectivity());
        SplashFragment_MembersInjector.injectFactory(instance, getSplashViewModelFactory());
        // Splash and lessons fragments receive BillingProvider as a field; the languages fragment
        // only gets it indirectly through its view-model factory.
        SplashFragment_MembersInjector.injectBillingProvider(instance, billingProvider.get());
        return instance;
      }
    }

    private final class LessonsFragmentSubcomponentImpl implements BaseActivityModule_InjectLessons$app_learnportRelease.LessonsFragmentSubcomponent {
      private LessonsFragmentSubcomponentImpl(LessonsFragment fragment) {
      }

      private Connectivity getConnectivity() {
        return new Connectivity(application);
      }

      /**
       * Unlike the splash and languages factories, this one also takes the App, alongside the
       * shared Prefs and BillingProvider.
       */
      private LessonsViewModelFactory getLessonsViewModelFactory() {
        return new LessonsViewModelFactory(application, providePrefsProvider.get(), billingProvider.get());
      }

      @Override
      public void inject(LessonsFragment fragment) {
        injectLessonsFragment(fragment);
      }

      /**
       * Same sequence as the splash fragment: android injector, Connectivity, then the view-model
       * factory and BillingProvider fields.
       */
      private LessonsFragment injectLessonsFragment(LessonsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectConnectivity(instance, getConnectivity());
        LessonsFragment_MembersInjector.injectFactory(instance, getLessonsViewModelFactory());
        LessonsFragment_MembersInjector.injectBillingProvider(instance, billingProvider.get());
        return instance;
      }
    }

    private final class LanguagesFragmentSubcomponentImpl implements BaseActivityModule_InjectLanguages$app_learnportRelease.LanguagesFragmentSubcomponent {
      private LanguagesFragmentSubcomponentImpl(LanguagesFragment fragment) {
      }

      private Connectivity getConnectivity() {
        return new Connectivity(application);
      }

      /**
       * Receives the shared Prefs and BillingProvider; no App is passed here.
       */
      private LanguagesViewModelFactory getLanguagesViewModelFactory() {
        return new LanguagesViewModelFactory(providePrefsProvider.get(), billingProvider.get());
      }

      @Override
      public void inject(LanguagesFragment fragment) {
        injectLanguagesFragment(fragment);
      }

      /**
       * Sets three members only; no BillingProvider field is injected for this fragment.
       */
      private LanguagesFragment injectLanguagesFragment(LanguagesFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectConnectivity(instance, getConnectivity());
        LanguagesFragment_MembersInjector.injectFactory(instance, getLanguagesViewModelFactory());
        return instance;
      }
    }
  }

  // Collects the one required input before the component can be created.
  private static final class Builder implements AppComponent.Builder {
    private App application;

    @Override
    public Builder application(App application) {
      // Rejects null immediately with NullPointerException and returns this so calls can be
      // chained.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // If application(...) was never called this throws IllegalStateException naming App, so
      // build() cannot produce a component without an App.
      Preconditions.checkBuilderRequirement(application, App.class);
      // A new DataModule is created here rather than taken from the caller, so its Prefs binding
      // is fixed for every component this builder produces.
      return new DaggerAppComponent(new DataModule(), application);
    }
  }
}
