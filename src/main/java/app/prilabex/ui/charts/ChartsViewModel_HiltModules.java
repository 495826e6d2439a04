/*
 * Registers ChartsViewModel with Hilt's view-model map. BindsModule puts the class into the map as
 * a ViewModel under its lazy class key, and KeyModule adds the same key to the key set.
 */
package app.prilabex.ui.charts;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChartsViewModel_HiltModules {
  private ChartsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ChartsViewModel.class)
    public abstract ViewModel binds(ChartsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ChartsViewModel.class)
    public static boolean provide() {
      // True is the only value this method supplies; the entry's class key carries the
      // information.
      return true;
    }
  }
}
