/*
 * A started service in which each start spawns a RefreshThread. The thread checks registration,
 * runs the sync tasks strictly one after another, and then stops the service for its own start id.
 * The channel type picks the task: product, headline and picture channels sync per channel, and
 * the rest sync per part through syncParts. The statistics upload and the log deletion both happen
 * while StatisticLogger.fileLock is held.
 */
package com.fenrenix.deeper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.entity.Dictionary;
import com.fenrenix.deeper.entity.Part;

import java.io.File;
import java.util.List;

import unnamed.ArticleSync;
import unnamed.CacheManager;
import unnamed.CategorySync;
import unnamed.ChannelDao;
import unnamed.ChannelSync;
import unnamed.ContactSync;
import unnamed.DictionaryHelper;
import unnamed.HeadlineSync;
import unnamed.MagicEntitySync;
import unnamed.PartRepository;
import unnamed.PartSync;
import unnamed.PictureSync;
import unnamed.ProviderSync;
import unnamed.RegisterSync;
import unnamed.SplashSync;
import unnamed.StatisticLogger;
import unnamed.SyncTask;
import unnamed.UpgradeSync;
import unnamed.VideoSync;
import unnamed.VoteSync;

/**
 * Background refresh: registers when there is no token, then syncs channels, parts, the channels'
 * content and categories, providers, splashes and the upgrade check, cleans and downloads content,
 * uploads the statistics log and announces the unread count. Each start runs one pass on a worker thread.
 */
public class DeeperService extends Service {

	private static final String TAG = DeeperService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		// Returns no binder, so clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start gets its own thread and start id, so overlapping starts run concurrent
		// passes; stopSelf(startId) stops the service only when it matches the latest start.
		new RefreshThread(this, startId).start();
		// The system does not restart the service after killing it; only the next explicit start
		// runs a new pass.
		return START_NOT_STICKY;
	}

	/**
	 * One pass of the background work; the service stops itself when the pass is done.
	 */
	static class RefreshThread extends Thread {

		final DeeperService service;
		final int startId;

		RefreshThread(DeeperService service, int startId) {
			this.service = service;
			this.startId = startId;
		}

		@Override
		public void run() {
			try {
				// Unregistered devices wait for the verify code, which restarts the service.
				if (RegisterSync.isRegistered())
					refresh();
			} catch (Exception e) {
				// Any exception ends the pass at that point, so later steps such as the statistics
				// upload and the notification are skipped for this start.
				Log.e(TAG, "Refresh failed.", e);
			}
			// This call sits outside the try, so the service is stopped even when the pass fails.
			service.stopSelf(startId);
		}

		private void refresh() {
			new ChannelSync().execute();
			new PartSync().execute();
			// The channels' content, so that their unread counts grow while the user is elsewhere.
			List<Channel> channels = ChannelDao.findAll();
			for (Channel channel : channels) {
				if (channel.type.equals(Channel.TYPE_PRODUCT))
					new CategorySync(channel.id).execute();
				else if (channel.type.equals(Channel.TYPE_HEADLINE))
					new HeadlineSync(channel.id).execute();
				else if (channel.type.equals(Channel.TYPE_PICTURE))
					new PictureSync(channel.id).execute();
				else
					syncParts(channel);
			}
			new ProviderSync().execute();
			new SplashSync().execute();
			new UpgradeSync().execute();

			CacheManager.refreshChannels();
			CacheManager.downloadAll();

			uploadStatistics();

			// Sums the numeric values of all channel update hints; for example, hints "3" and "5"
			// give 8. A non-numeric value throws NumberFormatException, which ends the pass before
			// any notification is scheduled.
			long count = 0;
			for (Object hint : DictionaryHelper.listSettingsByType(Dictionary.TYPE_CHANNEL_UPDATE_HINT))
				count += Long.parseLong(((Dictionary) hint).value);
			Deeper.notifier.scheduleNotification(Deeper.appContext, count);
		}

		private void syncParts(Channel channel) {
			// The type is compared once per part but is the same for every part; types not matched
			// below leave the channel's parts untouched.
			for (Object item : PartRepository.findPartsByChannel(channel.id)) {
				long partId = ((Part) item).id;
				if (channel.type.equals(Channel.TYPE_ARTICLE))
					new ArticleSync(partId).execute();
				else if (channel.type.equals(Channel.TYPE_VIDEO))
					new VideoSync(partId).execute();
				else if (channel.type.equals(Channel.TYPE_VOTE))
					new VoteSync(partId).execute();
				else if (channel.type.equals(Channel.TYPE_CONTACT))
					new ContactSync(partId).execute();
				else if (channel.type.equals(Channel.TYPE_MAGICENTITY))
					new MagicEntitySync(partId).execute();
			}
		}

		private void uploadStatistics() {
			File log = new File(StatisticLogger.logPath);
			// Without a log file there is nothing to upload, and the lock is never taken.
			if (!log.exists())
				return;
			StatisticLogger.fileLock.lock();
			try {
				// The file is deleted only when the upload reports success, so a failed upload
				// leaves the log for the next pass; the finally block releases the lock even if
				// the upload throws.
				if (SyncTask.uploadFile(log))
					log.delete();
			} finally {
				StatisticLogger.fileLock.unlock();
			}
		}
	}
}
