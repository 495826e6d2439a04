/*
 * Sets the repo field of a SleepTileService that already exists. injectMembers fetches one
 * EventRepository from the stored provider and assigns it through injectRepo.
 */
package app.prilabex.notify;

import app.prilabex.data.EventRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SleepTileService_MembersInjector implements MembersInjector<SleepTileService> {
  private final Provider<EventRepository> repoProvider;

  public SleepTileService_MembersInjector(Provider<EventRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<SleepTileService> create(Provider<EventRepository> repoProvider) {
    return new SleepTileService_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(SleepTileService instance) {
    injectRepo(instance, repoProvider.get());
  }

  /**
   * This is a direct field write, so the field must not be private, and a second call replaces the
   * earlier repository.
   */
  public static void injectRepo(SleepTileService instance, EventRepository repo) {
    instance.repo = repo;
  }
}
