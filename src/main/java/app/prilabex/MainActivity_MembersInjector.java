/*
 * Fills MainActivity's settings and updater fields from two Dagger providers. injectMembers takes
 * one value from each provider on every call and passes it to a static setter; other generated
 * code can also call those setters directly with a ready value.
 */
package app.prilabex;

import app.prilabex.data.Settings;
import app.prilabex.update.Updater;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<Settings> settingsProvider;

  private final Provider<Updater> updaterProvider;

  public MainActivity_MembersInjector(Provider<Settings> settingsProvider,
      Provider<Updater> updaterProvider) {
    this.settingsProvider = settingsProvider;
    this.updaterProvider = updaterProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<Settings> settingsProvider,
      Provider<Updater> updaterProvider) {
    return new MainActivity_MembersInjector(settingsProvider, updaterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Settings is fetched and stored before Updater. Whether each get() returns a shared or a
    // fresh instance depends on how that binding is scoped.
    injectSettings(instance, settingsProvider.get());
    injectUpdater(instance, updaterProvider.get());
  }

  public static void injectSettings(MainActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectUpdater(MainActivity instance, Updater updater) {
    instance.updater = updater;
  }
}
