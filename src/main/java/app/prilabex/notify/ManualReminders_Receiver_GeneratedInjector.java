/*
 * Declares one method for handing a ManualReminders.Receiver instance to field injection.
 */
package app.prilabex.notify;

public interface ManualReminders_Receiver_GeneratedInjector {
  void injectManualReminders_Receiver(ManualReminders.Receiver receiver);
}
