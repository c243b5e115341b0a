/*
 * Takes the actions that Platform hands back to the app: configuration, results and game
 * commands, each an Object[] whose first element names it.
 */
package platform;

public interface Actionable {
	public void putAction(Object[] action);
}
