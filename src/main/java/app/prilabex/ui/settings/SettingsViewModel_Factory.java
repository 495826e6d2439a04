/*
 * Builds SettingsViewModel instances for Dagger by pulling one value from each of six stored
 * providers and passing them in a fixed order to the view model's constructor. The providers are
 * captured once at construction, but each get() call asks every provider again. Whether the
 * context, settings, repositories, sync engine and updater are shared between view models
 * therefore depends on how those providers are bound, not on this class. create() is a static
 * alternative to the constructor, and newInstance() is the direct construction path that get()
 * goes through.
 */
package app.prilabex.ui.settings;

import android.content.Context;

import app.prilabex.data.EventRepository;
import app.prilabex.data.Settings;
import app.prilabex.sync.FamilyRepository;
import app.prilabex.sync.SyncEngine;
import app.prilabex.update.Updater;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<Context> ctxProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<EventRepository> repoProvider;

  private final Provider<FamilyRepository> familyRepoProvider;

  private final Provider<SyncEngine> syncProvider;

  private final Provider<Updater> updaterProvider;

  public SettingsViewModel_Factory(Provider<Context> ctxProvider,
      Provider<Settings> settingsProvider, Provider<EventRepository> repoProvider,
      Provider<FamilyRepository> familyRepoProvider, Provider<SyncEngine> syncProvider,
      Provider<Updater> updaterProvider) {
    this.ctxProvider = ctxProvider;
    this.settingsProvider = settingsProvider;
    this.repoProvider = repoProvider;
    this.familyRepoProvider = familyRepoProvider;
    this.syncProvider = syncProvider;
    this.updaterProvider = updaterProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Argument order follows newInstance(): context, settings, event repository, family
    // repository, sync engine, updater. A provider that throws here aborts creation before any
    // view model exists.
    return newInstance(ctxProvider.get(), settingsProvider.get(), repoProvider.get(), familyRepoProvider.get(), syncProvider.get(), updaterProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<Context> ctxProvider,
      Provider<Settings> settingsProvider, Provider<EventRepository> repoProvider,
      Provider<FamilyRepository> familyRepoProvider, Provider<SyncEngine> syncProvider,
      Provider<Updater> updaterProvider) {
    return new SettingsViewModel_Factory(ctxProvider, settingsProvider, repoProvider, familyRepoProvider, syncProvider, updaterProvider);
  }

  public static SettingsViewModel newInstance(Context ctx, Settings settings,
      EventRepository repo, FamilyRepository familyRepo, SyncEngine sync, Updater updater) {
    return new SettingsViewModel(ctx, settings, repo, familyRepo, sync, updater);
  }
}
