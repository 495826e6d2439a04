/*
 * Declares one method for handing an ActionReceiver instance to field injection.
 */
package app.prilabex.notify;

public interface ActionReceiver_GeneratedInjector {
  void injectActionReceiver(ActionReceiver actionReceiver);
}
