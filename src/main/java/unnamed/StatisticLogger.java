/*
 * Records app events as JSON lines: logEvent queues an object with action, content and formatted
 * time, then starts a StatisticWriter that appends queued lines to logPath under fileLock.
 */
package unnamed;

import android.util.Log;

import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class StatisticLogger {
	public static final String logPath = ContentSplitter.getBaseDir() + "/Statistic";
	public static final ReentrantLock fileLock = new ReentrantLock();
	static final String tag = StatisticLogger.class.getSimpleName();
	/**
	 * Holds at most three events; put blocks the caller while three are waiting, until a writer
	 * takes one.
	 */
	static BlockingQueue eventQueue = new LinkedBlockingQueue(3);

	public static void logEvent(String action, Object content) {
		JSONObject event = new JSONObject();

		try {
			event.put("action", action);
			event.put("content", content);
			event.put("time", DateUtils.format(new Date()));
			eventQueue.put(event.toString());
		} catch (Exception e) {
			Log.e(tag, "On Event Failed.", e);
		}

		startWriter();
	}

	private static void startWriter() {
		new StatisticWriter().start();
	}
}
