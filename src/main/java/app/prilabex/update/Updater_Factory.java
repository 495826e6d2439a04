/*
 * Creates Updater instances for Dagger. Each get() pulls a Context from the stored provider and
 * passes it to the Updater constructor through newInstance(); create() is a static alternative to
 * the constructor.
 */
package app.prilabex.update;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Updater_Factory implements Factory<Updater> {
  private final Provider<Context> ctxProvider;

  public Updater_Factory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public Updater get() {
    return newInstance(ctxProvider.get());
  }

  public static Updater_Factory create(Provider<Context> ctxProvider) {
    return new Updater_Factory(ctxProvider);
  }

  public static Updater newInstance(Context ctx) {
    return new Updater(ctx);
  }
}
