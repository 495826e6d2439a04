/*
 * Creates FeedReminder instances from three providers. get asks the Context, EventRepository and
 * Settings providers in that order and passes the results to newInstance, which calls the
 * FeedReminder constructor, so each get builds a new object.
 */
package app.prilabex.notify;

import android.content.Context;

import app.prilabex.data.EventRepository;
import app.prilabex.data.Settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FeedReminder_Factory implements Factory<FeedReminder> {
  private final Provider<Context> ctxProvider;

  private final Provider<EventRepository> repoProvider;

  private final Provider<Settings> settingsProvider;

  public FeedReminder_Factory(Provider<Context> ctxProvider, Provider<EventRepository> repoProvider,
      Provider<Settings> settingsProvider) {
    this.ctxProvider = ctxProvider;
    this.repoProvider = repoProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public FeedReminder get() {
    return newInstance(ctxProvider.get(), repoProvider.get(), settingsProvider.get());
  }

  public static FeedReminder_Factory create(Provider<Context> ctxProvider,
      Provider<EventRepository> repoProvider, Provider<Settings> settingsProvider) {
    return new FeedReminder_Factory(ctxProvider, repoProvider, settingsProvider);
  }

  /**
   * Static path that bypasses the providers. Code that already holds the three dependencies can
   * build a FeedReminder with them, in the constructor's argument order.
   */
  public static FeedReminder newInstance(Context ctx, EventRepository repo, Settings settings) {
    return new FeedReminder(ctx, repo, settings);
  }
}
