/*
 * Fills the family field of a BBMessagingService that already exists. injectMembers reads one
 * FamilyRepository from the stored provider and writes it through injectFamily.
 */
package app.prilabex.notify;

import app.prilabex.sync.FamilyRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BBMessagingService_MembersInjector implements MembersInjector<BBMessagingService> {
  private final Provider<FamilyRepository> familyProvider;

  public BBMessagingService_MembersInjector(Provider<FamilyRepository> familyProvider) {
    this.familyProvider = familyProvider;
  }

  public static MembersInjector<BBMessagingService> create(Provider<FamilyRepository> familyProvider) {
    return new BBMessagingService_MembersInjector(familyProvider);
  }

  @Override
  public void injectMembers(BBMessagingService instance) {
    injectFamily(instance, familyProvider.get());
  }

  /**
   * Assigns the field directly, so it cannot be private, and a repeated injection replaces the
   * earlier value.
   */
  public static void injectFamily(BBMessagingService instance, FamilyRepository family) {
    instance.family = family;
  }
}
