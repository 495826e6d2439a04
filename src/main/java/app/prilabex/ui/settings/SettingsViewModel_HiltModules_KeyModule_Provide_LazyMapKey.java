/*
 * Names SettingsViewModel as a string key for KeyModule's lazy class-key set entry.
 */
package app.prilabex.ui.settings;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "app.prilabex.ui.settings.SettingsViewModel";

  static SettingsViewModel keepFieldType;
}
