/*
 * Holds the HomeViewModel class name, which serves as the lazy map key for the binds entry.
 */
package app.prilabex.ui.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "app.prilabex.ui.home.HomeViewModel";
}
