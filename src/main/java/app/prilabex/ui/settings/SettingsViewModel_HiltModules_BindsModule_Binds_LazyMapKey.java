/*
 * Names SettingsViewModel as a string key for BindsModule's lazy class-key map entry.
 */
package app.prilabex.ui.settings;

public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.prilabex.ui.settings.SettingsViewModel";

  static SettingsViewModel keepFieldType;
}
