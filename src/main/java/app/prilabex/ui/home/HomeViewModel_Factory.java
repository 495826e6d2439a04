/*
 * Builds HomeViewModel instances from seven providers: the event repository, the family
 * repository, the updater, the sync engine, manual reminders and two Settings values. get()
 * resolves all seven and passes them to newInstance, which calls the HomeViewModel constructor
 * with the arguments in the same order. create() constructs the factory from the same providers.
 */
package app.prilabex.ui.home;

import app.prilabex.data.EventRepository;
import app.prilabex.data.Settings;
import app.prilabex.notify.ManualReminders;
import app.prilabex.sync.FamilyRepository;
import app.prilabex.sync.SyncEngine;
import app.prilabex.update.Updater;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<EventRepository> repoProvider;

  private final Provider<FamilyRepository> familyProvider;

  private final Provider<Updater> updaterProvider;

  private final Provider<SyncEngine> syncProvider;

  private final Provider<ManualReminders> remindersProvider;

  // Both Settings providers have the same type and are told apart only by position. Swapping them
  // in the constructor, in create() or in newInstance would still compile but would pass each
  // value into the other's slot.
  private final Provider<Settings> settingsStoreProvider;

  private final Provider<Settings> settingsProvider;

  public HomeViewModel_Factory(Provider<EventRepository> repoProvider,
      Provider<FamilyRepository> familyProvider, Provider<Updater> updaterProvider,
      Provider<SyncEngine> syncProvider, Provider<ManualReminders> remindersProvider,
      Provider<Settings> settingsStoreProvider, Provider<Settings> settingsProvider) {
    this.repoProvider = repoProvider;
    this.familyProvider = familyProvider;
    this.updaterProvider = updaterProvider;
    this.syncProvider = syncProvider;
    this.remindersProvider = remindersProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public HomeViewModel get() {
    // Every provider is resolved on each call, in field order, and nothing is cached, so each call
    // builds a fresh HomeViewModel from whatever instances the providers return at that time.
    return newInstance(repoProvider.get(), familyProvider.get(), updaterProvider.get(), syncProvider.get(), remindersProvider.get(), settingsStoreProvider.get(), settingsProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<EventRepository> repoProvider,
      Provider<FamilyRepository> familyProvider, Provider<Updater> updaterProvider,
      Provider<SyncEngine> syncProvider, Provider<ManualReminders> remindersProvider,
      Provider<Settings> settingsStoreProvider, Provider<Settings> settingsProvider) {
    return new HomeViewModel_Factory(repoProvider, familyProvider, updaterProvider, syncProvider, remindersProvider, settingsStoreProvider, settingsProvider);
  }

  public static HomeViewModel newInstance(EventRepository repo, FamilyRepository familyRepository,
      Updater updater, SyncEngine sync, ManualReminders manualReminders, Settings settingsStore,
      Settings settings) {
    // The argument order must match the HomeViewModel constructor, with settingsStore sixth and
    // settings seventh.
    return new HomeViewModel(repo, familyRepository, updater, sync, manualReminders, settingsStore, settings);
  }
}
