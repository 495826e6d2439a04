/*
 * Supplies LogViewModel instances built from an event repository, a family repository, manual
 * reminders and Settings, each held as a provider. get() resolves all four and passes them to
 * newInstance, which calls the LogViewModel constructor. create() is the static way to build the
 * factory from the same four providers.
 */
package app.prilabex.ui.log;

import app.prilabex.data.EventRepository;
import app.prilabex.data.Settings;
import app.prilabex.notify.ManualReminders;
import app.prilabex.sync.FamilyRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LogViewModel_Factory implements Factory<LogViewModel> {
  private final Provider<EventRepository> repoProvider;

  private final Provider<FamilyRepository> familyProvider;

  private final Provider<ManualReminders> remindersProvider;

  private final Provider<Settings> settingsProvider;

  public LogViewModel_Factory(Provider<EventRepository> repoProvider,
      Provider<FamilyRepository> familyProvider, Provider<ManualReminders> remindersProvider,
      Provider<Settings> settingsProvider) {
    this.repoProvider = repoProvider;
    this.familyProvider = familyProvider;
    this.remindersProvider = remindersProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public LogViewModel get() {
    // On every call the providers are resolved in the order repository, family, reminders,
    // settings, and no result is cached, so each request yields a new LogViewModel.
    return newInstance(repoProvider.get(), familyProvider.get(), remindersProvider.get(), settingsProvider.get());
  }

  public static LogViewModel_Factory create(Provider<EventRepository> repoProvider,
      Provider<FamilyRepository> familyProvider, Provider<ManualReminders> remindersProvider,
      Provider<Settings> settingsProvider) {
    return new LogViewModel_Factory(repoProvider, familyProvider, remindersProvider, settingsProvider);
  }

  public static LogViewModel newInstance(EventRepository repo,
      FamilyRepository familyRepository, ManualReminders manualReminders, Settings settings) {
    // The four parameter types all differ, so putting the arguments in the wrong order would fail
    // to compile.
    return new LogViewModel(repo, familyRepository, manualReminders, settings);
  }
}
