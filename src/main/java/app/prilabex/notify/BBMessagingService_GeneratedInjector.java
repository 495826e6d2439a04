/*
 * Declares one method for handing a BBMessagingService instance to field injection.
 */
package app.prilabex.notify;

public interface BBMessagingService_GeneratedInjector {
  void injectBBMessagingService(BBMessagingService bbMessagingService);
}
