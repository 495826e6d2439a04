/*
 * Fills three fields of a SummaryScheduler.Receiver that already exists. injectMembers draws one
 * value each from the repository, settings and scheduler providers and writes them through the
 * matching static setters in that order. The setters assign fields directly, so those fields on
 * the nested class must be visible within this package. No provider is consulted until
 * injectMembers is called.
 */
package app.prilabex.notify;

import app.prilabex.data.EventRepository;
import app.prilabex.data.Settings;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SummaryScheduler_Receiver_MembersInjector implements MembersInjector<SummaryScheduler.Receiver> {
  private final Provider<EventRepository> repoProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<SummaryScheduler> schedulerProvider;

  public SummaryScheduler_Receiver_MembersInjector(Provider<EventRepository> repoProvider,
      Provider<Settings> settingsProvider, Provider<SummaryScheduler> schedulerProvider) {
    this.repoProvider = repoProvider;
    this.settingsProvider = settingsProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<SummaryScheduler.Receiver> create(
      Provider<EventRepository> repoProvider, Provider<Settings> settingsProvider,
      Provider<SummaryScheduler> schedulerProvider) {
    return new SummaryScheduler_Receiver_MembersInjector(repoProvider, settingsProvider, schedulerProvider);
  }

  /**
   * Every call draws fresh values, so injecting the same receiver again overwrites all three
   * fields, and each field's value comes only from its own provider.
   */
  @Override
  public void injectMembers(SummaryScheduler.Receiver instance) {
    injectRepo(instance, repoProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectScheduler(instance, schedulerProvider.get());
  }

  public static void injectRepo(SummaryScheduler.Receiver instance, EventRepository repo) {
    instance.repo = repo;
  }

  public static void injectSettings(SummaryScheduler.Receiver instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectScheduler(SummaryScheduler.Receiver instance,
      SummaryScheduler scheduler) {
    instance.scheduler = scheduler;
  }
}
