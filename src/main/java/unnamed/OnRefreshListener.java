/*
 * The callback carries no arguments, so an implementation must itself know which list to reload.
 */
package unnamed;

/**
 * Called by PullToRefreshListView when the user pulls the list down, or taps its header, to
 * reload it.
 */
public interface OnRefreshListener {

	void onRefresh();
}
