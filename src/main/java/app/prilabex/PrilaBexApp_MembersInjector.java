/*
 * Fills PrilaBexApp's seven fields, from the sync engine through the manual reminders, using
 * Dagger providers. The providers are passed in a fixed order through create or the constructor
 * and kept in final fields. Each call to injectMembers reads every provider once and stores the
 * results through the static setters.
 */
package app.prilabex;

import app.prilabex.notify.FeedReminder;
import app.prilabex.notify.ManualReminders;
import app.prilabex.notify.SummaryScheduler;
import app.prilabex.notify.TimerNotifier;
import app.prilabex.sync.FamilyRepository;
import app.prilabex.sync.SyncEngine;
import app.prilabex.widget.WidgetUpdater;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PrilaBexApp_MembersInjector implements MembersInjector<PrilaBexApp> {
  private final Provider<SyncEngine> syncProvider;

  private final Provider<TimerNotifier> timersProvider;

  // reminderProvider (FeedReminder) and remindersProvider (ManualReminders) differ by one letter;
  // keep each paired with its own setter, injectReminder or injectReminders.
  private final Provider<FeedReminder> reminderProvider;

  private final Provider<FamilyRepository> familyProvider;

  private final Provider<SummaryScheduler> summaryProvider;

  private final Provider<WidgetUpdater> widgetProvider;

  private final Provider<ManualReminders> remindersProvider;

  // All seven parameters are Providers of different element types, so passing two in swapped
  // positions fails to compile rather than mis-wiring a field.
  public PrilaBexApp_MembersInjector(Provider<SyncEngine> syncProvider,
      Provider<TimerNotifier> timersProvider, Provider<FeedReminder> reminderProvider,
      Provider<FamilyRepository> familyProvider, Provider<SummaryScheduler> summaryProvider,
      Provider<WidgetUpdater> widgetProvider, Provider<ManualReminders> remindersProvider) {
    this.syncProvider = syncProvider;
    this.timersProvider = timersProvider;
    this.reminderProvider = reminderProvider;
    this.familyProvider = familyProvider;
    this.summaryProvider = summaryProvider;
    this.widgetProvider = widgetProvider;
    this.remindersProvider = remindersProvider;
  }

  public static MembersInjector<PrilaBexApp> create(Provider<SyncEngine> syncProvider,
      Provider<TimerNotifier> timersProvider, Provider<FeedReminder> reminderProvider,
      Provider<FamilyRepository> familyProvider, Provider<SummaryScheduler> summaryProvider,
      Provider<WidgetUpdater> widgetProvider, Provider<ManualReminders> remindersProvider) {
    return new PrilaBexApp_MembersInjector(syncProvider, timersProvider, reminderProvider, familyProvider, summaryProvider, widgetProvider, remindersProvider);
  }

  @Override
  public void injectMembers(PrilaBexApp instance) {
    // Fields are set in declaration order, sync first and reminders last. If a provider throws,
    // the fields set before it stay set and the later ones are left untouched.
    injectSync(instance, syncProvider.get());
    injectTimers(instance, timersProvider.get());
    injectReminder(instance, reminderProvider.get());
    injectFamily(instance, familyProvider.get());
    injectSummary(instance, summaryProvider.get());
    injectWidget(instance, widgetProvider.get());
    injectReminders(instance, remindersProvider.get());
  }

  // Fields are assigned directly, so PrilaBexApp must keep them non-private. No null check is made;
  // whatever the Provider returns is stored.
  public static void injectSync(PrilaBexApp instance, SyncEngine sync) {
    instance.sync = sync;
  }

  public static void injectTimers(PrilaBexApp instance, TimerNotifier timers) {
    instance.timers = timers;
  }

  public static void injectReminder(PrilaBexApp instance, FeedReminder reminder) {
    instance.reminder = reminder;
  }

  public static void injectFamily(PrilaBexApp instance, FamilyRepository family) {
    instance.family = family;
  }

  public static void injectSummary(PrilaBexApp instance, SummaryScheduler summary) {
    instance.summary = summary;
  }

  public static void injectWidget(PrilaBexApp instance, WidgetUpdater widget) {
    instance.widget = widget;
  }

  public static void injectReminders(PrilaBexApp instance, ManualReminders reminders) {
    instance.reminders = reminders;
  }
}
