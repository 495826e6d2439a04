package app.prilabex;

public interface PrilaBexApp_GeneratedInjector {
  /**
   * SingletonC implements this, so the root component fills PrilaBexApp's fields.
   */
  void injectPrilaBexApp(PrilaBexApp prilaBexApp);
}
