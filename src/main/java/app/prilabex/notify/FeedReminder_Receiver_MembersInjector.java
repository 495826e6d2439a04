/*
 * Sets the repo field of a FeedReminder.Receiver that already exists. injectMembers takes one
 * EventRepository from the stored provider and assigns it through injectRepo.
 */
package app.prilabex.notify;

import app.prilabex.data.EventRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FeedReminder_Receiver_MembersInjector implements MembersInjector<FeedReminder.Receiver> {
  private final Provider<EventRepository> repoProvider;

  public FeedReminder_Receiver_MembersInjector(Provider<EventRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<FeedReminder.Receiver> create(
      Provider<EventRepository> repoProvider) {
    return new FeedReminder_Receiver_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(FeedReminder.Receiver instance) {
    injectRepo(instance, repoProvider.get());
  }

  /**
   * Writes the field directly, so the nested class's repo field must be visible to this package,
   * and calling this again overwrites it.
   */
  public static void injectRepo(FeedReminder.Receiver instance, EventRepository repo) {
    instance.repo = repo;
  }
}
