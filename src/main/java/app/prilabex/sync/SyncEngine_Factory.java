/*
 * Supplies SyncEngine objects built from an EventDao, a Settings and a FamilyRepository, each held
 * as a provider. get() resolves all three providers and forwards the values to newInstance, which
 * calls the SyncEngine constructor. create() builds the factory from the same three providers.
 */
package app.prilabex.sync;

import app.prilabex.data.EventDao;
import app.prilabex.data.Settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SyncEngine_Factory implements Factory<SyncEngine> {
  private final Provider<EventDao> daoProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<FamilyRepository> familyProvider;

  public SyncEngine_Factory(Provider<EventDao> daoProvider, Provider<Settings> settingsProvider,
      Provider<FamilyRepository> familyProvider) {
    this.daoProvider = daoProvider;
    this.settingsProvider = settingsProvider;
    this.familyProvider = familyProvider;
  }

  @Override
  public SyncEngine get() {
    // No field holds the result, so every call builds a separate SyncEngine from whatever the
    // three providers return at that moment.
    return newInstance(daoProvider.get(), settingsProvider.get(), familyProvider.get());
  }

  public static SyncEngine_Factory create(Provider<EventDao> daoProvider,
      Provider<Settings> settingsProvider, Provider<FamilyRepository> familyProvider) {
    return new SyncEngine_Factory(daoProvider, settingsProvider, familyProvider);
  }

  public static SyncEngine newInstance(EventDao dao, Settings settings, FamilyRepository family) {
    return new SyncEngine(dao, settings, family);
  }
}
