/*
 * A Timber tree that appends SDK-tagged, non-debug log lines to a text file per user and per day
 * under the app's files directory, and removes old files. log hands each accepted message to
 * logToFile on an RxJava IO-scheduler thread, so callers never wait for disk writes. logToFile is
 * synchronized, so writes from several IO threads take turns on the shared file. When a write
 * creates a new day's file, reduceFilesIfNeeded sorts the directory newest first with
 * FileComparator and deletes every entry after the seventh.
 */
package ch.quaberen.mobile.android.sdk.logging;

import android.content.Context;
import android.util.Log;

import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.UserCredentialsRepository;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Timber tree that writes quaberen SDK log messages into one log file per day.
 */
public class FileLoggingTree extends Timber.Tree {

    public static final String LOG_FILE_DIRECTORY = "logs";
    /**
     * Maximum number of daily log files that are kept.
     */
    private static final int MAX_FILE_COUNT = 7;
    private UserCredentialsRepository userCredentialsRepository;
    private Context context;

    public FileLoggingTree(UserCredentialsRepository userCredentialsRepository, Context context) {
        this.userCredentialsRepository = userCredentialsRepository;
        this.context = context;
    }

    /**
     * Only tags containing the prefix that Logger adds pass, and a null tag is rejected before
     * contains could throw.
     */
    @Override
    protected boolean isLoggable(String tag, int priority) {
        //Do not log debug statements
        return priority != Log.DEBUG && tag != null && tag.contains(Logger.QUABEREN_SDK_LOG_TAG_PREFIX);
    }

    @Override
    protected void log(final int priority, final String tag, final String message, final Throwable t) {
        // logToFile catches its own exceptions, so this completable is expected to finish normally
        // even when the write fails.
        Completable.fromAction(() -> logToFile(priority, tag, message, t))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private synchronized void logToFile(int priority, String tag, String message, Throwable throwable) {
        // Logger.d logs at DEBUG priority, which isLoggable rejects, so these diagnostic lines
        // never feed back into this tree.
        Logger.d("Logging into file on thread: %s", Thread.currentThread().getName());
        try {
            //Use username and date to name the log file
            String dateStringForFile;
            File logFile;
            boolean isNewFile = false;
            File dir = new File(context.getFilesDir(), LOG_FILE_DIRECTORY);
            Logger.d("Log file directory is: %s", dir.getPath());
            // If creating the directory fails, createNewFile below throws and the catch block ends
            // the call.
            if (!dir.exists()) {
                dir.mkdir();
            }

            //Detailed log message is stored in file
            dateStringForFile =
                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            // The line timestamp goes down to milliseconds, while the file name uses only the day,
            // so every message from one calendar day in the default locale's format lands in the
            // same file.
            String dateStringForLog =
                    new SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS", Locale.getDefault()).format(new Date());
            // For example, user "user1" gives "user1_" followed by the yyyy-MM-dd date and ".txt".
            String fileName = userCredentialsRepository.getUsername() + "_" +  dateStringForFile + ".txt";
            logFile = new File(context.getFilesDir(), LOG_FILE_DIRECTORY + File.separator + fileName);

            // createNewFile returns true only when this call created the file, which is the first
            // message for that user and day, and only that case triggers pruning below.
            isNewFile = logFile.createNewFile();

            if (logFile.exists()) {
                // The stream is opened in append mode so earlier lines of the day are kept, and
                // try-with-resources closes it after each message.
                try (OutputStream fileOutputStream = new FileOutputStream(logFile, true)) {
                    fileOutputStream.write((dateStringForLog + " " + tag + ": " + message + "\n").getBytes());
                }
            }

            //Check if file limit has been surpassed
            if (isNewFile) {
                reduceFilesIfNeeded(dir);
            }
        } catch (Exception e) {
            Logger.d(e, "Error while logging into file");
        }
    }

    /**
     * Keeps the MAX_FILE_COUNT newest files in dir, counting files of all users together; for
     * example, nine files sorted newest first lose indices 7 and 8.
     */
    private void reduceFilesIfNeeded(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            int listLength = files.length;
            // After this sort, every index from MAX_FILE_COUNT on holds an older file.
            Arrays.sort(files, new FileComparator());
            if (listLength > MAX_FILE_COUNT) {
                for (int i = MAX_FILE_COUNT; i < listLength; i++) {
                    Logger.d("Delete File: %s", files[i].getName());
                    files[i].delete();
                }
            }
        }
    }
}
