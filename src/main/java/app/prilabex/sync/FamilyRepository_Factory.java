/*
 * Builds FamilyRepository instances from a Settings provider and an EventDao provider stored at
 * construction. Each get() call asks both providers for a value and passes them to newInstance,
 * which runs the FamilyRepository constructor. create() is the static way to build this factory,
 * and newInstance lets callers skip the providers.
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
public final class FamilyRepository_Factory implements Factory<FamilyRepository> {
  private final Provider<Settings> settingsProvider;

  private final Provider<EventDao> daoProvider;

  public FamilyRepository_Factory(Provider<Settings> settingsProvider,
      Provider<EventDao> daoProvider) {
    this.settingsProvider = settingsProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public FamilyRepository get() {
    // Nothing is cached in this class, so each call asks the providers again, settings first and
    // then dao.
    return newInstance(settingsProvider.get(), daoProvider.get());
  }

  public static FamilyRepository_Factory create(Provider<Settings> settingsProvider,
      Provider<EventDao> daoProvider) {
    return new FamilyRepository_Factory(settingsProvider, daoProvider);
  }

  public static FamilyRepository newInstance(Settings settings, EventDao dao) {
    return new FamilyRepository(settings, dao);
  }
}
