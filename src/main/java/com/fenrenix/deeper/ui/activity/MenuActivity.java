/*
 * Supplies the shared options menu for the channel screens that extend this class. It overrides
 * createMenuItems to return six entries in this order: setting, favorites, assistant, help,
 * after-service phone and exit. Each entry pairs an icon and a label resource with a click
 * listener built on this activity.
 */
package com.fenrenix.deeper.ui.activity;

import com.fenrenix.deeper.R;

import java.util.ArrayList;

import unnamed.OpenSettingClickListener;
import unnamed.OpenFavoritesClickListener;
import unnamed.ShowDialogClickListener;
import unnamed.ShowHelpDialogClickListener;
import unnamed.DialPhoneClickListener;
import unnamed.ExitConfirmClickListener;
import unnamed.MenuItem;

public class MenuActivity extends BaseActivity {

	@Override
	protected ArrayList createMenuItems() {
		ArrayList items = new ArrayList();

		items.add(new MenuItem(R.drawable.option_setting,
				R.string.menu_setting, new OpenSettingClickListener(
						MenuActivity.this)));

		items.add(new MenuItem(R.drawable.option_collect, R.string.menu_collect,
				new OpenFavoritesClickListener(MenuActivity.this)));

		items.add(new MenuItem(R.drawable.option_push, R.string.menu_assistant,
				new ShowDialogClickListener(MenuActivity.this)));

		items.add(new MenuItem(R.drawable.option_help, R.string.menu_help,
				new ShowHelpDialogClickListener(MenuActivity.this)));

		items.add(new MenuItem(R.drawable.option_public,
				R.string.menu_afterservice, new DialPhoneClickListener(
						MenuActivity.this)));

		items.add(new MenuItem(R.drawable.option_exit, R.string.menu_exit,
				new ExitConfirmClickListener(MenuActivity.this)));

		return items;
	}

}
