/*
 * Click handler that shows a product information dialog. The dialog is built from the dialog_help
 * layout, with a picture and three text fields filled from resources.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.ProductActivity;

public class ProductInfoClickListener implements View.OnClickListener {
	final ProductActivity activity;
	
	public ProductInfoClickListener(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		alert.setTitle(activity.getResources().getString(R.string.info_product_title));
		// The dialog is not cancelable, and its key listener consumes every key, so the back key
		// cannot close it. Only the positive button, which dismisses it, closes the dialog.
		alert.setCancelable(false);

		View helpView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_help, null);
		ImageView picture = (ImageView) helpView
				.findViewById(R.id.dialog_help_picture);
		picture.setImageResource(R.drawable.product_info);

		TextView background = (TextView) helpView
				.findViewById(R.id.dialog_help_background);
		// The background text reuses the same string as the dialog title.
		background.setText(R.string.info_product_title);

		TextView foreground = (TextView) helpView
				.findViewById(R.id.dialog_help_foreground);
		foreground.setText(R.string.info_product_foreground);

		TextView footer = (TextView) helpView
				.findViewById(R.id.dialog_help_footer);
		footer.setText(R.string.info_product_footer);
		alert.setView(helpView);

		alert.setPositiveButton(R.string.dialog_confirm_positive,
				new ProductInfoOkClickListener(this));
		// The key listener returns true for every key press, so none reach the dialog.
		alert.setOnKeyListener(new ProductInfoKeyListener(this));

		alert.create().show();
	}
}
