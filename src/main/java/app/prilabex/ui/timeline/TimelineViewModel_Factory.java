/*
 * Creates TimelineViewModel instances for Dagger. Each get() asks the stored provider for an
 * EventRepository and hands it to the constructor through newInstance(), so whether view models
 * share a repository depends on that provider's binding.
 */
package app.prilabex.ui.timeline;

import app.prilabex.data.EventRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TimelineViewModel_Factory implements Factory<TimelineViewModel> {
  private final Provider<EventRepository> repoProvider;

  public TimelineViewModel_Factory(Provider<EventRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public TimelineViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static TimelineViewModel_Factory create(Provider<EventRepository> repoProvider) {
    return new TimelineViewModel_Factory(repoProvider);
  }

  public static TimelineViewModel newInstance(EventRepository repo) {
    return new TimelineViewModel(repo);
  }
}
