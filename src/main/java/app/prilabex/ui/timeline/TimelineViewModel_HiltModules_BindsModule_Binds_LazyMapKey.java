/*
 * Names TimelineViewModel as a string key for BindsModule's lazy class-key map entry.
 */
package app.prilabex.ui.timeline;

public final class TimelineViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.prilabex.ui.timeline.TimelineViewModel";

  static TimelineViewModel keepFieldType;
}
