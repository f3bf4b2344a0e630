/*
 * Builds the app's main tab screen. It loads the stored channels, sorts them with
 * ChannelIndexComparator and gives each channel of a known type a tab, whose content is the
 * activity chosen by getActivityClass. With more than four channels the fourth tab opens
 * ChannelsActivity instead, and showChannel later swaps a chosen channel into that slot.
 * updateUnreadBadge maps a channel id to its tab position and posts the badge change to the UI
 * thread; onResume and onNewIntent run it for every channel. After startup a delayed message goes
 * to DeeperHandler: what 1 until the protocol is agreed, afterwards what 2 carrying a saved
 * upgrade notice.
 */
package com.fenrenix.deeper.ui.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Channel;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AgreeClickListener;
import unnamed.BitmapUtils;
import unnamed.BlockingKeyListener;
import unnamed.ChannelDao;
import unnamed.ChannelIndexComparator;
import unnamed.ChannelsTabClickListener;
import unnamed.DeeperHandler;
import unnamed.DeviceInfo;
import unnamed.StreamUtils;
import unnamed.UnreadBadgeUpdater;
import unnamed.UpgradeCancelClickListener;
import unnamed.UpgradeOpenClickListener;

public class DeeperActivity extends TabActivity {

	private static final String TAG = DeeperActivity.class.getSimpleName();
	/**
	 * The More tab. It is set only when there are more than four channels, and showChannel writes
	 * its content, so showChannel must not run while this is null.
	 */
	public TabHost.TabSpec channelsTabSpec;
	/**
	 * Channels in tab order after the sort in onCreate; updateUnreadBadge relies on this order to
	 * work out tab positions.
	 */
	private List channels;
	/**
	 * Created with the instance, so it exists before onCreate posts its delayed messages.
	 */
	private Handler handler = new DeeperHandler(this);

	/**
	 * Uses the same flag and the same "channel-id" and "channel-type" extras as the tab intents
	 * built in onCreate, so a channel put into the More slot starts its activity the same way.
	 */
	private Intent buildChannelIntent(Channel channel, Class clazz) {
		Intent intent = new Intent(this, clazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle extras = new Bundle();
		extras.putLong("channel-id", channel.id);
		extras.putString("channel-type", channel.type);
		intent.putExtras(extras);
		return intent;
	}

	/**
	 * Not cancelable, and keys go to BlockingKeyListener, so the dialog is left through its agree
	 * button rather than by a tap outside. If protocol.txt cannot be read, the error is logged and
	 * the dialog still shows with the layout's own text.
	 */
	private void showProtocolDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.deeper_protocol_title));
		builder.setCancelable(false);
		View view = LayoutInflater.from(this).inflate(R.layout.protocol, null);
		TextView textView = (TextView) view.findViewById(R.id.deeper_help_tip);
		try {
			// Carriage returns are removed so text saved with CRLF endings shows one line break
			// per line.
			textView.setText(StreamUtils.readString(getAssets().open("protocol.txt")).replaceAll("\r", ""));
		} catch (IOException e) {
			Log.e(TAG, "Load protocol failed!" + e.getMessage());
		}
		builder.setView(view);
		builder.setPositiveButton(getResources().getString(R.string.deeper_protocol_agree_button), new AgreeClickListener(this));
		builder.setOnKeyListener(new BlockingKeyListener(this));
		builder.create().show();
	}

	private void showUpgradeDialog(JSONObject upgrade) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.deeper_upgrade_title));
		// Reads current version, an arrow and the offered version, then the description on a new
		// line; optString gives an empty string for a missing key.
		builder.setMessage(DeviceInfo.getVersionName() + "->" + upgrade.optString("version") + "\n" + upgrade.optString("desc"));
		builder.setPositiveButton(getResources().getString(R.string.deeper_upgrade_open_button), new UpgradeOpenClickListener(this, upgrade));
		builder.setNegativeButton(getResources().getString(R.string.deeper_upgrade_cancel_button), new UpgradeCancelClickListener(this));
		builder.create().show();
	}

	/**
	 * Returns null for any other type; callers skip null, so such channels get no tab.
	 * channel.type must not be null.
	 */
	private Class getActivityClass(Channel channel) {
		Class clazz = null;
		if (channel.type.equals("headline")) {
			clazz = HeadlinesActivity.class;
		} else if (channel.type.equals("article")) {
			clazz = ArticlesActivity.class;
		} else if (channel.type.equals("picture")) {
			clazz = PicturesActivity.class;
		} else if (channel.type.equals("product")) {
			clazz = CategoryActivity.class;
		} else if (channel.type.equals("video")) {
			clazz = VideosActivity.class;
		} else if (channel.type.equals("contact")) {
			clazz = ContactsActivity.class;
		} else if (channel.type.equals("vote")) {
			clazz = VotesActivity.class;
		} else if (channel.type.equals("magicEntity")) {
			clazz = MagicEntitysActivity.class;
		}
		return clazz;
	}

	/**
	 * Does nothing with more than four channels, since only the first three then keep their own
	 * tabs. Example: channels headline, an unknown type, video; for the video id, index becomes 1
	 * after headline, drops to 0 and rises to 1 after the unknown one, so the badge goes on tab 1.
	 */
	public void updateUnreadBadge(long channelId) {
		if (channels.size() > 4) {
			return;
		}
		int index = 0;
		Channel channel = null;
		for (Iterator iterator = channels.iterator(); iterator.hasNext(); index++) {
			Channel current = (Channel) iterator.next();
			if (current.id != channelId) {
				// a channel of an unknown type has no tab, so it takes no position
				if (getActivityClass(current) == null)
					index--;
				continue;
			}
			channel = current;
			break;
		}

		if (channel == null) {
			Log.d(TAG, channelId + " no exist!");
			return;
		}
		// runOnUiThread runs the update at once on the UI thread and posts it otherwise, so
		// callers on any thread change the badge views safely.
		runOnUiThread(new UnreadBadgeUpdater(this, channelId, index));
	}

	/**
	 * Going to tab 0 first matters because TabHost ignores setCurrentTab for the tab already
	 * shown; switching straight to 3 would keep the old content. Unknown types are ignored.
	 */
	public void showChannel(Channel channel) {
		Class clazz = getActivityClass(channel);
		if (clazz != null) {
			Intent intent = buildChannelIntent(channel, clazz);
			channelsTabSpec.setContent(intent);
			getTabHost().setCurrentTab(0);
			getTabHost().setCurrentTab(3);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs);
		TextView titleView = (TextView) findViewById(R.id.screen_title);
		String appTitle = getResources().getString(R.string.deeper_title);
		String spacedTitle;
		// Put a space between the characters of the title
		if (appTitle != null) {
			int start = 0;
			spacedTitle = "";
			// Example: "ABC" builds "A", then "A B", then "A B C"; no space follows the last
			// character, and an empty title stays empty.
			for (int end = 1; end <= appTitle.length(); end++) {
				spacedTitle += appTitle.substring(start, end);
				if (end != appTitle.length()) {
					spacedTitle += " ";
				}
				start++;
			}
		} else {
			spacedTitle = "";
		}
		titleView.setText(spacedTitle);
		TabHost tabHost = getTabHost();
		tabHost.setup(getLocalActivityManager());
		channels = ChannelDao.findAll();
		Collections.sort(channels, new ChannelIndexComparator(this));
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Turns pixels into density-independent units: at 240 dpi it is 160/240, about 0.667.
		float ratio = 160F / metrics.densityDpi;
		Iterator iterator = channels.iterator();
		int index = 0;
		do {
			if (!iterator.hasNext()) {
				break;
			}
			Channel channel = (Channel) iterator.next();
			// Every channel gets a tab when there are at most four. Otherwise the fourth slot
			// becomes the channel list tab and the loop stops, so there are never more than four
			// tabs. index counts the tabs, so a channel of an unknown type takes no slot.
			if (index != 3 || channels.size() <= 4) {
				Class clazz = getActivityClass(channel);
				if (clazz != null) {
					TabHost.TabSpec spec = tabHost.newTabSpec(channel.title);
					View view = getLayoutInflater().inflate(R.layout.channel_header, null);
					TextView title = (TextView) view.findViewById(R.id.channel_title);
					title.setText(channel.title);
					TextView subtitle = (TextView) view.findViewById(R.id.channel_subtitle);
					subtitle.setText(channel.subtitle);
					// getTextSize is in pixels and setTextSize takes scaled units, so the size is
					// converted with ratio and shrunk by a quarter: a 30 px title at 240 dpi
					// becomes 30 × 0.667 × 0.75 = 15.
					title.setTextSize((title.getTextSize() * ratio * 3F) / 4F);
					subtitle.setTextSize((ratio * subtitle.getTextSize() * 3F) / 4F);
					title.setPadding(0, title.getPaddingTop() * 4 / 4, 0, 0);
					spec.setIndicator(view);
					Intent intent = new Intent(this, clazz);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle extras = new Bundle();
					extras.putLong("channel-id", channel.id);
					extras.putString("channel-type", channel.type);
					intent.putExtras(extras);
					spec.setContent(intent);
					tabHost.addTab(spec);
					// Incremented only when a tab was added, which keeps index equal to the number
					// of tabs so far.
					index++;
				}
				continue;
			}
			// With more than four channels the fourth tab opens the channel list
			channelsTabSpec = tabHost.newTabSpec(getString(R.string.channels_title));
			View view = getLayoutInflater().inflate(R.layout.channel_header, null);
			TextView title = (TextView) view.findViewById(R.id.channel_title);
			title.setText(getString(R.string.channels_title));
			TextView subtitle = (TextView) view.findViewById(R.id.channel_subtitle);
			subtitle.setText(getString(R.string.more_channels_subtitle));
			title.setTextSize((title.getTextSize() * ratio * 3F) / 4F);
			subtitle.setTextSize((ratio * subtitle.getTextSize() * 3F) / 4F);
			title.setPadding(0, title.getPaddingTop() * 4 / 4, 0, 0);
			channelsTabSpec.setIndicator(view);
			Intent intent = new Intent(this, ChannelsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			channelsTabSpec.setContent(intent);
			tabHost.addTab(channelsTabSpec);
			break;
		} while (true);
		TabWidget tabWidget = tabHost.getTabWidget();
		tabHost.setCurrentTab(0);
		// Tab 3 is the More tab only with more than four channels; its clicks go to
		// ChannelsTabClickListener.
		if (channels.size() > 4) {
			tabWidget.getChildAt(3).setOnClickListener(new ChannelsTabClickListener(this));
		}
		// 58 dp in pixels, truncated to an int: 87 at 240 dpi. Every tab view gets this height.
		int originalHeight = (int) (58F * (metrics.densityDpi / 160F));
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			Log.d("TabWidget", tabWidget.getChildAt(i).getLayoutParams().height + "");
			tabWidget.getChildAt(i).getLayoutParams().height = originalHeight * 4 / 4;
		}

		// The content frame is padded at the bottom by the tab height, and the tab bar background
		// is rescaled to it; the background must be a BitmapDrawable or the cast fails.
		int height = tabWidget.getChildAt(0).getLayoutParams().height;
		FrameLayout tabHostFrameLayout = (FrameLayout) findViewById(android.R.id.tabcontent);
		tabHostFrameLayout.setPadding(0, 0, 0, height);
		BitmapDrawable background = (BitmapDrawable) tabWidget.getBackground();
		Bitmap bitmap = background.getBitmap();
		tabWidget.setBackgroundDrawable(BitmapUtils.createScaledDrawable(bitmap, bitmap.getWidth(), height));
		// Both dialogs are reached through the handler after one second rather than shown here; an
		// upgrade notice is only offered once the protocol has been agreed.
		if (!Deeper.preferences.getBoolean("Deeper-Agreed", false)) {
			Message message = new Message();
			message.what = 1;
			handler.sendMessageDelayed(message, 1000L);
		} else {
			String upgrade = Deeper.preferences.getString("Deeper-Upgrade", "");
			if (upgrade != null && upgrade.length() != 0)
				try {
					JSONObject jsonObject = new JSONObject(upgrade);
					Message message = new Message();
					message.what = 2;
					message.obj = jsonObject;
					handler.sendMessageDelayed(message, 1000L);
				} catch (JSONException e) {
					Log.e(TAG, "Build upgrade json failed! ", e);
					SharedPreferences.Editor editor = Deeper.preferences.edit();
					editor.remove("Deeper-Upgrade");
					editor.commit();
				}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getTabHost().setCurrentTab(0);
		Long channelId;
		// The update clause calls updateUnreadBadge after each channel's id is read, so every
		// channel's badge is refreshed.
		for (Iterator iterator = channels.iterator(); iterator.hasNext(); updateUnreadBadge(channelId.longValue())) {
			Channel channel = (Channel) iterator.next();
			channelId = Long.valueOf(channel.id);
		}

		Log.d(TAG, "new intent");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Long channelId;
		// Same per-channel badge refresh as onNewIntent, run after the analytics resume call.
		for (Iterator iterator = channels.iterator(); iterator.hasNext(); updateUnreadBadge(channelId.longValue())) {
			Channel channel = (Channel) iterator.next();
			channelId = Long.valueOf(channel.id);
		}

		Log.d(TAG, "resume");
	}

	/**
	 * Static bridges that let code outside the class open the private dialogs.
	 */
	public static void showProtocolDialog(DeeperActivity activity) {
		activity.showProtocolDialog();
	}

	public static void showUpgradeDialog(DeeperActivity activity, JSONObject upgrade) {
		activity.showUpgradeDialog(upgrade);
	}



}
