package app.prilabex.di;

import android.content.Context;

import app.prilabex.data.BBDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds a new database on every get(); the @Singleton scope on AppModule.db is kept by the
 * component, which wraps this factory.
 */
public final class AppModule_DbFactory implements Factory<BBDatabase> {
  private final Provider<Context> ctxProvider;

  public AppModule_DbFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public BBDatabase get() {
    return db(ctxProvider.get());
  }

  public static AppModule_DbFactory create(Provider<Context> ctxProvider) {
    return new AppModule_DbFactory(ctxProvider);
  }

  /**
   * A null from the module's db throws NullPointerException instead of being returned.
   */
  public static BBDatabase db(Context ctx) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.db(ctx));
  }
}
