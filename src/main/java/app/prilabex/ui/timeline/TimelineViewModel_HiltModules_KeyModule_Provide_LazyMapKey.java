/*
 * Names TimelineViewModel as a string key for KeyModule's lazy class-key set entry.
 */
package app.prilabex.ui.timeline;

public final class TimelineViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "app.prilabex.ui.timeline.TimelineViewModel";

  static TimelineViewModel keepFieldType;
}
