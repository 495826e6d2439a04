/*
 * Declares one method for handing a SummaryScheduler.Receiver instance to field injection.
 */
package app.prilabex.notify;

public interface SummaryScheduler_Receiver_GeneratedInjector {
  void injectSummaryScheduler_Receiver(SummaryScheduler.Receiver receiver);
}
