/*
 * Supplies EventDao for injection. Each get takes a BBDatabase from the stored provider and asks
 * the AppModule singleton's eventDao method for the dao.
 */
package app.prilabex.di;

import app.prilabex.data.BBDatabase;
import app.prilabex.data.EventDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_EventDaoFactory implements Factory<EventDao> {
  private final Provider<BBDatabase> dbProvider;

  public AppModule_EventDaoFactory(Provider<BBDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public EventDao get() {
    return eventDao(dbProvider.get());
  }

  public static AppModule_EventDaoFactory create(Provider<BBDatabase> dbProvider) {
    return new AppModule_EventDaoFactory(dbProvider);
  }

  /**
   * Passes the module's result through checkNotNullFromProvides, which throws if eventDao returns
   * null, so injection sites never receive a null dao.
   */
  public static EventDao eventDao(BBDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.eventDao(db));
  }
}
