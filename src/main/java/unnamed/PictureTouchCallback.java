/*
 * Argument-less callbacks that PageFlipView makes to its screen. toggleOverlay also returns a
 * boolean to the view.
 */
package unnamed;

/**
 * What PageFlipView tells its screen: the overlay hides when a flip is released and shows again
 * when it ends, the end of a flip reports the page, and a tap toggles the overlay.
 */
public interface PictureTouchCallback {

	void showOverlay();

	void hideOverlay();

	boolean toggleOverlay();

	void onPageChanged();
}
