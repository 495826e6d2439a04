/*
 * Empty class with no members; it exists only as a named type.
 */
package app.prilabex;

public final class PrilaBexApp_ComponentTreeDeps {
}
