/*
 * Builds Android dialogs from an Activity or Context: a share chooser carrying plain text made
 * from an entity's fields, and an alert with one OK button. Both show at once and return without
 * waiting for the user.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The share chooser and plain message dialogs.
 */
public class DialogHelper {

	/**
	 * Offers the entity's title and description, plus the url when there is one, to the apps that
	 * take shared text. shareTitle heads the chooser. The thumbnail stays in the app: a file:// uri
	 * can't be handed to other apps on current systems.
	 */
	public static void showShareDialog(Activity activity, String shareTitle, String title, String description,
			String url, String thumbPath) {
		// The text is the title, then the description on a new line only if it is non-empty, then
		// the url. For example, title "A", an empty description and url "u" give "A\nu". A null
		// title with a url starts with a newline.
		StringBuilder text = new StringBuilder();
		if (title != null)
			text.append(title);
		if (description != null && description.length() > 0)
			text.append("\n").append(description);
		if (url != null)
			text.append("\n").append(url);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		activity.startActivity(Intent.createChooser(intent, shareTitle));
	}

	/**
	 * A message with one OK button; the listener, if any, runs when it is pressed.
	 */
	public static void show(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, listener).show();
	}
}
