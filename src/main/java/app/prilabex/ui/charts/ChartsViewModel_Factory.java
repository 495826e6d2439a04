/*
 * Creates ChartsViewModel instances from an EventRepository provider and a Settings provider.
 * get() resolves both providers and hands the values to newInstance, which calls the
 * ChartsViewModel constructor. create() is the static way to construct the factory itself.
 */
package app.prilabex.ui.charts;

import app.prilabex.data.EventRepository;
import app.prilabex.data.Settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ChartsViewModel_Factory implements Factory<ChartsViewModel> {
  private final Provider<EventRepository> repoProvider;

  private final Provider<Settings> settingsProvider;

  public ChartsViewModel_Factory(Provider<EventRepository> repoProvider,
      Provider<Settings> settingsProvider) {
    this.repoProvider = repoProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ChartsViewModel get() {
    // Each request resolves the repository and then the settings, with no caching here, so every
    // call yields a new ChartsViewModel.
    return newInstance(repoProvider.get(), settingsProvider.get());
  }

  public static ChartsViewModel_Factory create(Provider<EventRepository> repoProvider,
      Provider<Settings> settingsProvider) {
    return new ChartsViewModel_Factory(repoProvider, settingsProvider);
  }

  public static ChartsViewModel newInstance(EventRepository repo, Settings settings) {
    return new ChartsViewModel(repo, settings);
  }
}
