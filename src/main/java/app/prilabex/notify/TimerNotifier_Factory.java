/*
 * Creates TimerNotifier instances from three providers. get asks for a Context, an EventRepository
 * and a Settings in that order and passes them to newInstance, which calls the TimerNotifier
 * constructor, so each get returns a new object.
 */
package app.prilabex.notify;

import android.content.Context;

import app.prilabex.data.EventRepository;
import app.prilabex.data.Settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TimerNotifier_Factory implements Factory<TimerNotifier> {
  private final Provider<Context> ctxProvider;

  private final Provider<EventRepository> repoProvider;

  private final Provider<Settings> settingsProvider;

  public TimerNotifier_Factory(Provider<Context> ctxProvider, Provider<EventRepository> repoProvider,
      Provider<Settings> settingsProvider) {
    this.ctxProvider = ctxProvider;
    this.repoProvider = repoProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public TimerNotifier get() {
    return newInstance(ctxProvider.get(), repoProvider.get(), settingsProvider.get());
  }

  public static TimerNotifier_Factory create(Provider<Context> ctxProvider,
      Provider<EventRepository> repoProvider, Provider<Settings> settingsProvider) {
    return new TimerNotifier_Factory(ctxProvider, repoProvider, settingsProvider);
  }

  /**
   * Static path that skips the providers, for code that already holds all three dependencies. The
   * arguments go to the constructor unchanged and in the same order.
   */
  public static TimerNotifier newInstance(Context ctx, EventRepository repo, Settings settings) {
    return new TimerNotifier(ctx, repo, settings);
  }
}
