/*
 * Creates WidgetUpdater instances for Dagger. Each get() pulls an EventRepository from the stored
 * provider and passes it to the constructor through newInstance(). The provider is consulted on
 * every call, so instance sharing follows the provider's binding.
 */
package app.prilabex.widget;

import app.prilabex.data.EventRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WidgetUpdater_Factory implements Factory<WidgetUpdater> {
  private final Provider<EventRepository> repoProvider;

  public WidgetUpdater_Factory(Provider<EventRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public WidgetUpdater get() {
    return newInstance(repoProvider.get());
  }

  public static WidgetUpdater_Factory create(Provider<EventRepository> repoProvider) {
    return new WidgetUpdater_Factory(repoProvider);
  }

  public static WidgetUpdater newInstance(EventRepository repo) {
    return new WidgetUpdater(repo);
  }
}
