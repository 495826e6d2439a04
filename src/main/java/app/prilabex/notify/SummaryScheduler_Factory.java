/*
 * Creates SummaryScheduler instances. get takes a Context and then a Settings from the stored
 * providers and hands them to newInstance, which calls the SummaryScheduler constructor, so each
 * call yields a new object.
 */
package app.prilabex.notify;

import android.content.Context;

import app.prilabex.data.Settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SummaryScheduler_Factory implements Factory<SummaryScheduler> {
  private final Provider<Context> ctxProvider;

  private final Provider<Settings> settingsProvider;

  public SummaryScheduler_Factory(Provider<Context> ctxProvider,
      Provider<Settings> settingsProvider) {
    this.ctxProvider = ctxProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public SummaryScheduler get() {
    return newInstance(ctxProvider.get(), settingsProvider.get());
  }

  public static SummaryScheduler_Factory create(Provider<Context> ctxProvider,
      Provider<Settings> settingsProvider) {
    return new SummaryScheduler_Factory(ctxProvider, settingsProvider);
  }

  /**
   * Lets code that already holds both dependencies build a SummaryScheduler directly, with no
   * providers involved.
   */
  public static SummaryScheduler newInstance(Context ctx, Settings settings) {
    return new SummaryScheduler(ctx, settings);
  }
}
