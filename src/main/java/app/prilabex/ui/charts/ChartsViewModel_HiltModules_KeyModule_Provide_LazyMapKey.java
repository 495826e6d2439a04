/*
 * Holds the ChartsViewModel class name, which serves as the lazy map key for the key-set entry.
 */
package app.prilabex.ui.charts;

public final class ChartsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static ChartsViewModel keepFieldType;

  public static String lazyClassKeyName = "app.prilabex.ui.charts.ChartsViewModel";
}
