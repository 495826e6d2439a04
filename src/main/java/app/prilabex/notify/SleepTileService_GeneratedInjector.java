/*
 * Declares one method for handing a SleepTileService instance to field injection.
 */
package app.prilabex.notify;

public interface SleepTileService_GeneratedInjector {
  void injectSleepTileService(SleepTileService sleepTileService);
}
