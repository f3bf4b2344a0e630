/*
 * Builds a grid menu view lazily from createMenuItems and shows it in an AlertDialog instead of
 * the system options panel; one dialog is reused until updateStarButtons discards it. Also holds
 * one ProgressDialog and the worker thread it covers, which key listeners and workers reach
 * through dismissProgress and getWorkerThread.
 */
package com.fenrenix.deeper.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.CommonActivity;

import java.util.ArrayList;

import unnamed.BackKeyListener2;
import unnamed.DialogItemClickListener;
import unnamed.MenuDismissKeyListener;
import unnamed.MenuItem;

/**
 * Base of the screens with the grid menu and the modal progress dialog that runs a worker thread.
 */
public class BaseActivity extends CommonActivity {

	/**
	 * Created on the first open and shown again afterwards; it becomes null again after
	 * updateStarButtons.
	 */
	public AlertDialog menuDialog;
	/**
	 * Built once by onCreateOptionsMenu; it stays null when there are no items, which disables the
	 * menu.
	 */
	protected View menuView;

	private ProgressDialog progressDialog;
	private Thread workerThread;

	/**
	 * The items of the grid menu; null or empty gives no menu.
	 */
	protected ArrayList createMenuItems() {
		return null;
	}

	protected String getScreenTitle() {
		return getString(R.string.app_name);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// One item so that the Menu key opens the panel; onMenuOpened shows the grid instead.
		menu.add(R.string.app_name);
		if (menuView == null)
			menuView = buildMenuView();
		// Returning false when there is no view keeps the system menu from showing.
		return menuView != null;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (menuView == null)
			return false;
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
			menuDialog.setOnKeyListener(new MenuDismissKeyListener(this));
		} else {
			menuDialog.show();
		}
		// Returning false suppresses the system panel, since the grid dialog has already been
		// shown in its place.
		return false;
	}

	private View buildMenuView() {
		final ArrayList items = createMenuItems();
		if (items == null || items.isEmpty())
			return null;
		View view = getLayoutInflater().inflate(R.layout.menu_container, null);
		GridView grid = (GridView) view.findViewById(R.id.gridview);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return items.size();
			}

			public Object getItem(int position) {
				return items.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				MenuItem item = (MenuItem) items.get(position);
				// A fresh cell is inflated for every position, with no convertView reuse, and the
				// item's listener is kept in the cell's tag.
				View cell = getLayoutInflater().inflate(R.layout.menu_item, parent, false);
				((ImageView) cell.findViewById(R.id.item_image)).setImageResource(item.icon);
				((TextView) cell.findViewById(R.id.item_text)).setText(item.text);
				cell.setTag(item.listener);
				return cell;
			}
		});
		grid.setOnItemClickListener(new DialogItemClickListener(this));
		return view;
	}

	/**
	 * Closes the menu dialog; true if it was showing.
	 */
	public boolean dismissMenu() {
		if (menuDialog != null && menuDialog.isShowing()) {
			menuDialog.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds the menu after the starred state changed.
	 */
	public void updateStarButtons() {
		dismissMenu();
		menuDialog = null;
		// menuDialog is now null, so the next open creates a new dialog around this rebuilt view.
		menuView = buildMenuView();
	}

	/**
	 * Shows a modal progress dialog with the message for the worker, which the caller starts.
	 * Back closes the dialog and interrupts the worker.
	 */
	public void showProgress(int messageId, Thread worker) {
		// Each call replaces the dialog and worker left by an earlier call.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(messageId));
		// Back does not cancel the dialog by itself; key presses go to BackKeyListener2 instead.
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new BackKeyListener2(this));
		progressDialog.show();
		workerThread = worker;
	}

	/**
	 * Closes the progress dialog from any thread; true if it was still showing, i.e. the user did
	 * not cancel it.
	 */
	public boolean dismissProgress() {
		// Copied to a local so that a concurrent showProgress swapping the field cannot change
		// which dialog is checked and dismissed.
		ProgressDialog dialog = progressDialog;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			return true;
		}
		return false;
	}

	public static Thread getWorkerThread(BaseActivity activity) {
		return activity.workerThread;
	}
}
