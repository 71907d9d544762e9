package app.game;

/** Callback interface with a single refresh hook. */
public interface Refreshable {
	/**
	 * Takes no arguments and returns nothing; the implementer holds any state to refresh.
	 */
	void refresh();
}
