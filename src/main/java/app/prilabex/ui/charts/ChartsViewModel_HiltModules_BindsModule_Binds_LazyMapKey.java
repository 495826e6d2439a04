/*
 * Holds the ChartsViewModel class name, which serves as the lazy map key for the binds entry.
 */
package app.prilabex.ui.charts;

public final class ChartsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static ChartsViewModel keepFieldType;

  public static String lazyClassKeyName = "app.prilabex.ui.charts.ChartsViewModel";
}
