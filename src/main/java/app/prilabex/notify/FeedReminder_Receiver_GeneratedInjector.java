/*
 * Declares one method for handing a FeedReminder.Receiver instance to field injection.
 */
package app.prilabex.notify;

public interface FeedReminder_Receiver_GeneratedInjector {
  void injectFeedReminder_Receiver(FeedReminder.Receiver receiver);
}
