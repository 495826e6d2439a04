/*
 * Fills four fields of an ActionReceiver that already exists rather than constructing one.
 * injectMembers takes one value from each stored provider and writes it through the matching
 * static setter, in the order repo, settings, family, reminder. The static setters assign the
 * receiver's fields directly, so those fields must be reachable from this package and cannot be
 * private. create and the constructor only store the providers, and no dependency is fetched until
 * injectMembers runs.
 */
package app.prilabex.notify;

import app.prilabex.data.EventRepository;
import app.prilabex.data.Settings;
import app.prilabex.sync.FamilyRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ActionReceiver_MembersInjector implements MembersInjector<ActionReceiver> {
  private final Provider<EventRepository> repoProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<FamilyRepository> familyProvider;

  private final Provider<FeedReminder> reminderProvider;

  public ActionReceiver_MembersInjector(Provider<EventRepository> repoProvider,
      Provider<Settings> settingsProvider, Provider<FamilyRepository> familyProvider,
      Provider<FeedReminder> reminderProvider) {
    this.repoProvider = repoProvider;
    this.settingsProvider = settingsProvider;
    this.familyProvider = familyProvider;
    this.reminderProvider = reminderProvider;
  }

  public static MembersInjector<ActionReceiver> create(Provider<EventRepository> repoProvider,
      Provider<Settings> settingsProvider, Provider<FamilyRepository> familyProvider,
      Provider<FeedReminder> reminderProvider) {
    return new ActionReceiver_MembersInjector(repoProvider, settingsProvider, familyProvider, reminderProvider);
  }

  /**
   * Each call fetches fresh values from the providers, so injecting the same receiver twice
   * overwrites all four fields with whatever the providers return at that moment.
   */
  @Override
  public void injectMembers(ActionReceiver instance) {
    injectRepo(instance, repoProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectFamily(instance, familyProvider.get());
    injectReminder(instance, reminderProvider.get());
  }

  public static void injectRepo(ActionReceiver instance, EventRepository repo) {
    instance.repo = repo;
  }

  public static void injectSettings(ActionReceiver instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectFamily(ActionReceiver instance, FamilyRepository family) {
    instance.family = family;
  }

  public static void injectReminder(ActionReceiver instance, FeedReminder reminder) {
    instance.reminder = reminder;
  }
}
