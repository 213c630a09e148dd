/*
 * Bundles SDK-wide operations over injected services and the app's files directory. Info-message
 * fetching is forwarded unchanged, and the connection-state call becomes a Completable that fails
 * only for API error code 104. The "logs" folder under context.getFilesDir() can be sized for
 * display or uploaded. sendLogData relies on the private readLogFiles, which joins every file in
 * that folder into one string, oldest first, and hands it to the event service as a LOG_INFO
 * event. Both log methods measure the same folder through FileUtil, so the size shown and the size
 * limit checked before upload refer to the same data.
 */
package ch.quaberen.mobile.android.sdk.core;

import android.content.Context;

import ch.quaberen.mobile.android.sdk.api.BaseService;
import ch.quaberen.mobile.android.sdk.api.exception.APIException;
import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.connection.ConnectionStateService;
import ch.quaberen.mobile.android.sdk.gps.event.service.EventService;
import ch.quaberen.mobile.android.sdk.infomessage.InfoMessage;
import ch.quaberen.mobile.android.sdk.infomessage.service.InfoMessageService;
import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.storage.database.model.Event;
import ch.quaberen.mobile.android.sdk.utils.helper.FileUtil;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class CoreService extends BaseService {

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; the product is computed in int arithmetic, where it fits,
     * and then widened to long.
     */
    private static final long _5MB = 5 * 1024 * 1024; // 5MB
    /**
     * Limit checked in readLogFiles: a logs folder whose total size is at or below this value is
     * sent in full, and a larger one is replaced by a short size notice.
     */
    private static final long MAX_LOG_DATA_SIZE = _5MB;

    private ConnectionStateService connectionStateService;
    private InfoMessageService infoMessageService;
    private EventService eventService;
    private Context context;

    /**
     * Collaborators are stored as given; context is dereferenced by both log methods (getFilesDir,
     * size formatting), so it has to be non-null before they run.
     */
    public CoreService(
            ServiceWrapper serviceWrapper,
            ConnectionStateService connectionStateService,
            InfoMessageService infoMessageService,
            EventService eventService,
            Context context
    ) {
        super(serviceWrapper);
        this.connectionStateService = connectionStateService;
        this.infoMessageService = infoMessageService;
        this.eventService = eventService;
        this.context = context;
    }

    public Single<InfoMessage> fetchInfoMessage() {
        return infoMessageService.fetchInfoMessage();
    }

    /**
     * Calls the state-service to check if the current sdk-version is outdated.
     */
    public Completable isSdkVersionSupported() {
        // Subscribes to getState inside the emitter. A successful response completes. An
        // APIException with error code 104 is passed on as the error. Every other failure,
        // including non-API exceptions, also completes, so callers see an error only for that one
        // code.
        return Completable.create(emitter -> connectionStateService.getState()
                .subscribe(stateResponse -> emitter.onComplete(),
                        throwable -> {
                            if (((throwable instanceof APIException) &&
                                    ((APIException) throwable).getAPIError().getErrorCode() == 104)) {
                                // Outdated SDK-Version
                                if (!emitter.isDisposed()) {
                                    // The disposed check keeps an error from reaching a subscriber
                                    // that has already gone away.
                                    emitter.onError(throwable);
                                }
                            } else {
                                // Ignore other errors
                                emitter.onComplete();
                            }

                        })).compose(this::applySchedulers);
    }

    /**
     * Sums the sizes of everything in the logs folder through FileUtil and turns the byte count
     * into a human-readable, locale-dependent string with Android's Formatter.
     */
    public String getEstimatedLogSize() {
        long logSizeBytes = FileUtil.getFileOrFolderSize(new File(context.getFilesDir(), "logs"));
        Logger.d("Log directory size is: %d Bytes", logSizeBytes);

        return android.text.format.Formatter.formatFileSize(context, logSizeBytes);
    }

    /**
     * The file reading runs on the io scheduler and results arrive on the Android main thread. The
     * joined text is placed under the "logInfo" property of a new LOG_INFO event stamped with the
     * current time, and that event is sent immediately. If reading fails, the error reaches the
     * subscriber and no event is sent.
     */
    public Completable sendLogData() {
        return readLogFiles().flatMapCompletable(logData -> {
            Event event = new Event();
            event.setType(Event.EventType.LOG_INFO);
            event.setCreatedTimestamp(new Date());
            event.setDescription("sending log data");

            HashMap<String, String> properties = new HashMap<String, String>();
            properties.put("logInfo", logData);
            event.setProperties(properties);

            return eventService.sendEventImmediately(event);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits either the full log text or, when the folder is too large, a notice such as "Log data
     * too big (6 MB)".
     */
    private Single<String> readLogFiles() {
        return Single.create(emitter -> {
            try {
                File logDirectory = new File(context.getFilesDir(), "logs");
                long logSizeBytes = FileUtil.getFileOrFolderSize(logDirectory);

                StringBuilder text = new StringBuilder();

                // The comparison is <=, so a folder of exactly 5,242,880 bytes is still read; at 6
                // MB only the size notice is produced.
                if (logSizeBytes <= MAX_LOG_DATA_SIZE) {
                    File[] logFiles = logDirectory.listFiles();
                    if (logFiles == null) {
                        // listFiles returns null when the folder does not exist or cannot be
                        // listed; an empty array makes the result an empty string.
                        logFiles = new File[0]; // no logs folder yet
                    }

                    // Sort Log-Files by modify date, oldest first
                    Arrays.sort(logFiles, (o1, o2) -> Long.compare(o1.lastModified(), o2.lastModified()));

                    // Each line is appended with '\n', so files are joined back to back and every
                    // line, including a file's last one, ends with a newline.
                    for (File logFile : logFiles) {
                        Logger.d("Read file: %s", logFile.getName());
                        BufferedReader br = new BufferedReader(new FileReader(logFile));
                        String line;

                        while ((line = br.readLine()) != null) {
                            text.append(line);
                            text.append('\n');
                        }

                        br.close();
                    }
                } else {
                    // Log directory is exceeding 5MB
                    String logSizeReadable = getEstimatedLogSize();
                    text.append("Log data too big (");
                    text.append(logSizeReadable);
                    text.append(")");
                }

                String logDataString = text.toString();

                // The whole payload is written to the debug log, which may be up to about 5 MB of
                // text.
                Logger.d("Log-String: %s", logDataString);

                if (!emitter.isDisposed()) {
                    emitter.onSuccess(logDataString);
                }
            } catch (Exception e) {
                // Any exception aborts the whole read; text gathered so far is discarded and the
                // exception goes to the subscriber.
                Logger.e(e, "Error reading log file");

                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        });
    }
}
