/*
 * Drains StatisticLogger's shared event queue into the statistics file, one line per event,
 * appending to the existing content.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;

final class StatisticWriter extends Thread {
    public void run() {
        // Only one writer touches the file at a time; a writer that waits here may find the queue
        // already emptied by the one before it.
        StatisticLogger.fileLock.lock();
        FileWriter writer = null;

        try {
            File file = new File(StatisticLogger.logPath);
            if(!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            writer = new FileWriter(file.getAbsolutePath(), true);

            while(!StatisticLogger.eventQueue.isEmpty()) {
                String event = (String) StatisticLogger.eventQueue.take();
                writer.append(event + "\n");
                Log.d(StatisticLogger.tag, "Write Log - " + event);
            }
        } catch (Exception e) {
            Log.e(StatisticLogger.tag, "Write file failed. ", e);
        } finally {
            if(writer != null) {
                StreamUtils.closeQuietly(writer);
            }
        }

        StatisticLogger.fileLock.unlock();
    }
}
