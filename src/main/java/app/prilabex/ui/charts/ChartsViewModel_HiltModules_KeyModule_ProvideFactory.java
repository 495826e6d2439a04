/*
 * Supplies the key-set flag for ChartsViewModel. get() and the static provide() both delegate to
 * KeyModule.provide(), so every call yields true.
 */
package app.prilabex.ui.charts;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ChartsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChartsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChartsViewModel_HiltModules.KeyModule.provide();
  }

  // The JVM initializes this holder once, on the first create() call, so every caller shares the
  // single INSTANCE.
  private static final class InstanceHolder {
    static final ChartsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChartsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
