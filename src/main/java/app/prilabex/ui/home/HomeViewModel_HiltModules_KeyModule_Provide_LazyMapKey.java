/*
 * Holds the HomeViewModel class name, which serves as the lazy map key for the key-set entry.
 */
package app.prilabex.ui.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "app.prilabex.ui.home.HomeViewModel";
}
