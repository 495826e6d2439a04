/*
 * Builds Settings objects for Dagger. Each get call pulls a Context from the stored provider and
 * passes it to newInstance, which calls the Settings constructor directly, so every get returns a
 * new Settings.
 */
package app.prilabex.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Settings_Factory implements Factory<Settings> {
  private final Provider<Context> ctxProvider;

  public Settings_Factory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public Settings get() {
    return newInstance(ctxProvider.get());
  }

  public static Settings_Factory create(Provider<Context> ctxProvider) {
    return new Settings_Factory(ctxProvider);
  }

  public static Settings newInstance(Context ctx) {
    return new Settings(ctx);
  }
}
