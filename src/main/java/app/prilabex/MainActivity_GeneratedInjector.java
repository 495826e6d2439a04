/*
 * Interface through which Dagger fills MainActivity's injected fields.
 */
package app.prilabex;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
