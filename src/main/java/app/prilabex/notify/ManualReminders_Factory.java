/*
 * Creates ManualReminders instances. get pulls a Context and then a Settings from the stored
 * providers and passes both to newInstance, which calls the ManualReminders constructor, so each
 * call gives a new object.
 */
package app.prilabex.notify;

import android.content.Context;

import app.prilabex.data.Settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ManualReminders_Factory implements Factory<ManualReminders> {
  private final Provider<Context> ctxProvider;

  private final Provider<Settings> settingsProvider;

  public ManualReminders_Factory(Provider<Context> ctxProvider, Provider<Settings> settingsProvider) {
    this.ctxProvider = ctxProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ManualReminders get() {
    return newInstance(ctxProvider.get(), settingsProvider.get());
  }

  public static ManualReminders_Factory create(Provider<Context> ctxProvider,
      Provider<Settings> settingsProvider) {
    return new ManualReminders_Factory(ctxProvider, settingsProvider);
  }

  /**
   * Usable without providers when both dependencies are already at hand, and the argument order
   * matches the constructor's.
   */
  public static ManualReminders newInstance(Context ctx, Settings settings) {
    return new ManualReminders(ctx, settings);
  }
}
