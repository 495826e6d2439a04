/*
 * Gives a ManualReminders.Receiver that already exists its reminders field. injectMembers obtains
 * a ManualReminders from the stored provider and assigns it through injectReminders, which writes
 * the field directly, so that field cannot be private.
 */
package app.prilabex.notify;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ManualReminders_Receiver_MembersInjector implements MembersInjector<ManualReminders.Receiver> {
  private final Provider<ManualReminders> remindersProvider;

  public ManualReminders_Receiver_MembersInjector(
      Provider<ManualReminders> remindersProvider) {
    this.remindersProvider = remindersProvider;
  }

  public static MembersInjector<ManualReminders.Receiver> create(
      Provider<ManualReminders> remindersProvider) {
    return new ManualReminders_Receiver_MembersInjector(remindersProvider);
  }

  /**
   * Resolves the provider only at injection time, so building this injector through create does
   * not yet build a ManualReminders.
   */
  @Override
  public void injectMembers(ManualReminders.Receiver instance) {
    injectReminders(instance, remindersProvider.get());
  }

  public static void injectReminders(ManualReminders.Receiver instance, ManualReminders reminders) {
    instance.reminders = reminders;
  }
}
