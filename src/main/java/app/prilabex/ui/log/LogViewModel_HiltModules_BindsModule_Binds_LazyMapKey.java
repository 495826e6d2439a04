/*
 * Holds the LogViewModel class name used as the lazy map key for the binds entry.
 */
package app.prilabex.ui.log;

public final class LogViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static LogViewModel keepFieldType;

  public static String lazyClassKeyName = "app.prilabex.ui.log.LogViewModel";
}
