/*
 * Keeps weather widgets on the home screen up to date. Each widget id maps to a location string in
 * shared preferences, and updateAppWidget turns that string into a chart URL. When the string is
 * empty it uses the device's last known position instead. It then fetches the image on the app's
 * Volley queue and shows the bitmap or an error text. A repeating alarm per variant sends
 * ACTION_AUTO_UPDATE back to the provider, which runs onUpdate again, and a failed fetch schedules
 * up to two more broadcasts that carry a "retries" count.
 */
package ch.search.android.search.meteo;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import ch.search.android.search.MainActivity;
import ch.search.android.search.R;
import ch.search.android.search.SearchApp;
import ch.search.android.search.permissions.LocationBackgroundPermission;
import ch.search.android.search.util.BestLocationListener;
import ch.search.android.search.util.LangUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MeteoWidgetProvider extends AppWidgetProvider {
	/**
	 * Set by the subclass; it picks the preference key prefix, the target class of alarm and retry
	 * broadcasts, and the URL's full=1/0 parameter.
	 */
	private final boolean mFull;
	private final String  mFullDebugString;
	/**
	 * Taken from the incoming broadcast's "retries" extra (0 when absent) and passed to every
	 * widget update that onUpdate starts.
	 */
	private int           mRetries;

	public MeteoWidgetProvider(boolean full) {
		super();

		mFull = full;
		mFullDebugString = mFull ? "full" : "non-full";
		mRetries = 0;
		// Gives the two variants different request codes, 1338 for full and 1337 for minimal, so
		// cancelling one variant's alarm leaves the other's alone.
		ALARM_ID = 1337 + (mFull ? 1 : 0);
	}

	/**
	 * Ids are looked up for the concrete subclass, so full and minimal widgets are counted
	 * separately.
	 */
	public int[] getActiveWidgetIds(Context context) {
		return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context.getPackageName(), getClass().getName()));
	}

	/**
	 * super.onReceive runs before mRetries is read, so standard widget updates see the previous
	 * field value and only the auto-update path uses the incoming count. ACTION_AUTO_UPDATE
	 * refreshes every active widget of this variant, not only the ids in the intent's extra.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		mRetries = intent.getIntExtra("retries", 0);
		String action = intent.getAction();
		if (action != null) {
			LangUtil.ED("onReceived " + mFullDebugString + ":" + action);
			switch (action) {
				case Intent.ACTION_MY_PACKAGE_REPLACED:
				case Intent.ACTION_BOOT_COMPLETED:
					startAlarm(context);
					break;
				case ACTION_AUTO_UPDATE:
					onUpdate(context, AppWidgetManager.getInstance(context), getActiveWidgetIds(context));
					break;
			}
		}
	}

	/**
	 * A widget with no stored entry under prefix plus id is skipped. An empty stored string is not
	 * skipped, and updateAppWidget then uses the device position.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		LangUtil.ED("onUpdate " + mFullDebugString);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		final SharedPreferences prefs = LangUtil.getPrefs(context);

		for (int appWidgetId : appWidgetIds) {
			LangUtil.ED("onUpdate: updating widget " + appWidgetId + " full: " + mFull + " retries: " + mRetries);

			String prefsLoc = prefs.getString(getPrefsPrefix(mFull) + appWidgetId, null);
			if (prefsLoc != null) {
				updateAppWidget(context, appWidgetManager, appWidgetId, prefsLoc, mFull, false, mRetries);
			} else {
				LangUtil.ED("ignoring " + appWidgetId);
			}
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		SharedPreferences prefs = LangUtil.getPrefs(context);
		for (int appWidgetId : appWidgetIds) {
			LangUtil.ED("onDeleted: widget " + appWidgetId);
			// Removes the widget's location key, so a later broadcast for this id is skipped in
			// onUpdate.
			prefs.edit().remove(getPrefsPrefix(mFull) + appWidgetId).apply();
		}
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		// Arms the repeating refresh alarm when this variant becomes enabled.
		startAlarm(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// Cancels this variant's alarm once it is disabled.
		stopAlarm(context);
	}

	public static final String ACTION_AUTO_UPDATE = "AUTO_UPDATE";

	/**
	 * Shows the progress indicator at once, then resolves a location on a background thread and
	 * starts the Volley request on the main looper. Every path ends in updateView or
	 * scheduleRetries.
	 */
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String prefsLoc, boolean full, boolean ignoreLocal, int retries) {
		LangUtil.ED("updating widget " + appWidgetId + " full: " + full + " location: " + prefsLoc + " force: " + ignoreLocal);
		SharedPreferences prefs = LangUtil.getPrefs(context);

		final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.meteo_widget);

		String lang = LangUtil.getLangOverride(context);
		// A language override selects a localized image, e.g. lang "de" gives
		// //meteo/images/widget.de.png.
		String urlbase = LangUtil.isEmpty(lang) ? "//meteo/images/widget.png" : "//meteo/images/widget." + lang + ".png";
		boolean darkmode = SearchApp.darkModeEnabled(context);
		// Per-widget theme setting: "light" and "dark" override the app setting; any other value,
		// including the default "system", keeps SearchApp.darkModeEnabled.
		String darkmodepref = prefs.getString(getPrefsPrefix(full) + "darkmode_" + appWidgetId, "system");
		if ("light".equals(darkmodepref)) {
			darkmode = false;
		} else if ("dark".equals(darkmodepref)) {
			darkmode = true;
		}
		final String darkmodeParam = darkmode ? "1" : "0";

		// Show the progress indicator and the tap action while loading
		views.setViewVisibility(R.id.meteo_widget_progress, View.VISIBLE);
		setPendingIntent(context, views, full, appWidgetId, prefsLoc);
		appWidgetManager.updateAppWidget(appWidgetId, views);

		// Without a configured location the current position is used
		BestLocationListener bestlocation = new BestLocationListener(context);
		Location lastLocation = bestlocation.getLastKnownLocation();
		// The listener is registered only when no location is stored and none is cached, so the
		// background wait below can let a fix arrive.
		if (LangUtil.isEmpty(prefsLoc) && lastLocation == null) {
			bestlocation.register();
		}
		// A single-use executor keeps the sleep off the main thread; shutdown below lets its
		// thread end once the task finishes.
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(() -> {
			MeteoData data = new MeteoData();
			final int dpi = context.getResources().getDisplayMetrics().densityDpi;

			String url = null;
			if (LangUtil.isEmpty(prefsLoc)) {
				Location location = lastLocation;
				if (location == null) {
					// Waits 5 s for the listener registered above, then reads again; unregister
					// runs under the same condition that registered it.
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						// interrupted!
					}
					location = bestlocation.getLastKnownLocation();
					bestlocation.unregister();
				}

				if (location != null) {
					url = LangUtil.U(context, urlbase, "latlon", location.getLatitude() + "," + location.getLongitude(), "accuracy", location.getAccuracy() + "", "full", full ? "1" : "0", "dpi", dpi + "", "darkmode", darkmodeParam);
				} else {
					// No URL is built; the error text makes the main-thread step skip the request
					// and go to updateView.
					url = null;
					data.error = context.getText(R.string.location_unavailable) + " - " + context.getText(R.string.meteo_widget_tap_to_retry);

				}
			} else {
				// A stored location is sent as q, with both the local and prog sections requested.
				url = LangUtil.U(context, urlbase, "sections", "local,prog", "q", prefsLoc, "full", full ? "1" : "0", "dpi", dpi + "", "darkmode", darkmodeParam);
			}
			data.url = url;

			if (LangUtil.isEmpty(data.error)) {
				LangUtil.ED("widget + " + appWidgetId + ": loading url " + data.url);
			}

			// The rest runs on the main looper, where the Volley request is queued.
			handler.post(() -> {
				// A location failure while background location permission is missing also posts
				// the permission notification, on every such failed update.
				if (!LangUtil.isEmpty(data.error)) {
					if (!LocationBackgroundPermission.hasPermission(context)) {
						backgroundLocationPermissionNotification(context);
					}
				}
				if (!LangUtil.isEmpty(data.error)) {
					updateView(context, appWidgetManager, appWidgetId, prefsLoc, full, retries, data);
					return;
				}

				Request<String> imageRequest = SearchApp.mRequestFactory.getRequest(data.url, (@NonNull String response) -> {
					LangUtil.ED("got response from " + data.url);
					try {
						// Latin-1 maps each character 0–255 to one byte, so this recovers the raw
						// image bytes when the response string holds one byte per character.
						final byte[] bytes = response.getBytes("latin1");
						data.chart = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					} catch (UnsupportedEncodingException e) {
						LangUtil.ED("unsupported encoding latin1");
					}
					if (data.chart == null) {
						LangUtil.ED("NO CHART");
						// A failing server answers with a text body "error: <message>". The
						// message is shown in the widget; any other body shows the network message.
						if (!LangUtil.isEmpty(response) && response.startsWith("error: ")) {
							data.error = response.substring("error: ".length());
						} else {
							data.error = context.getText(R.string.meteo_widget_network_failure) + " - " + context.getText(R.string.meteo_widget_tap_to_retry);
						}
					}
					updateView(context, appWidgetManager, appWidgetId, prefsLoc, full, retries, data);
				}, (@NonNull VolleyError error) -> {
					// On a transport failure the progress indicator is hidden on the views built
					// above, and the retry schedule starts with no error text shown.
					views.setViewVisibility(R.id.meteo_widget_progress, View.INVISIBLE);
					appWidgetManager.updateAppWidget(appWidgetId, views);

					LangUtil.ED("error getting " + data.url);

					scheduleRetries(context, full, appWidgetId, retries);
				});
				// A 5 s timeout with 2 Volley-level retries and backoff multiplier 1 keeps each
				// attempt at 5 s; these attempts are separate from the alarm-based retries.
				imageRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1f));
				SearchApp.mRequestQueue.add(imageRequest);
			});
		});
		executor.shutdown(); // the thread ends after the task
	}

	public static void updateView(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String prefsLoc, boolean full, int retries, MeteoData data) {
		final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.meteo_widget);
		views.setViewVisibility(R.id.meteo_widget_progress, View.INVISIBLE);

		// Null data is treated like a network failure.
		String err = data == null ? context.getText(R.string.meteo_widget_network_failure) + " - " + context.getText(R.string.meteo_widget_tap_to_retry) : data.error;

		if (LangUtil.isEmpty(err)) {
			views.setViewVisibility(R.id.meteo_widget_error, View.GONE);
		} else {
			views.setViewVisibility(R.id.meteo_widget_error, View.VISIBLE);
			views.setTextViewText(R.id.meteo_widget_error, err);
		}

		setPendingIntent(context, views, full, appWidgetId, prefsLoc);
		appWidgetManager.updateAppWidget(appWidgetId, views);

		// On success the same views object, which already holds the error visibility and tap
		// action, is sent again with the chart added; any error leads to scheduleRetries.
		if (data != null && LangUtil.isEmpty(data.error)) {
			setPendingIntent(context, views, full, appWidgetId, prefsLoc);
			views.setImageViewBitmap(R.id.meteo_widget_chart, data.chart);
			appWidgetManager.updateAppWidget(appWidgetId, views);

			LangUtil.ED("finished updating widget " + appWidgetId);
		} else {
			scheduleRetries(context, full, appWidgetId, retries);
		}
	}

	/**
	 * retries 0 schedules retries 1 in an 8–18 s window; retries 1 schedules retries 2 in 5–10 min
	 * (20–30 s in debug); 2 or more schedules nothing. ELAPSED_REALTIME does not wake the device.
	 */
	public static void scheduleRetries(Context context, boolean full, int appWidgetId, int retries) {
		int retryCount = 2;
		if (retries < retryCount) {
			Intent intent = new Intent(context, full ? MeteoWidgetProviderFull.class : MeteoWidgetProviderMinimal.class);
			intent.setAction(ACTION_AUTO_UPDATE);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
			intent.putExtra("retries", retries + 1);
			// Request code 0 and an intent that matches apart from its extras mean a newer retry
			// replaces one still pending for the same variant.
			PendingIntent alarm = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (retries == 0) {
				am.setWindow(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 8000, 10000, alarm);
				LangUtil.ED("schedule first retry for widget: " + appWidgetId + " in 8 - 18 seconds");
			} else {
				if (SearchApp.DEBUG) {
					am.setWindow(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 20000, 10000, alarm);
					LangUtil.ED("schedule second retry for widget: " + appWidgetId + " in 20 - 30 seconds");
				} else {
					am.setWindow(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 300000, 300000, alarm);
					LangUtil.ED("schedule second retry for widget: " + appWidgetId + " in 5 - 10 min");
				}
			}
		}
	}

	/**
	 * The URI carries variant, widget id and location, where a null location appears as "null".
	 * The random number makes each intent differ from earlier ones, so FLAG_CANCEL_CURRENT does
	 * not cancel a tap action already given to a widget.
	 */
	private static void setPendingIntent(Context context, RemoteViews views, boolean full, int appWidgetId, String prefsLoc) {
		// Tapping the widget opens MainActivity
		Intent intent = new Intent(context, MainActivity.class);
		intent.setData(Uri.parse("//meteo/widget/" + full + "/" + appWidgetId + "/" + prefsLoc + "/" + new Random().nextInt(1000000)));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.meteo_widget, pendingIntent);
	}

	/**
	 * Used for location keys (prefix + id) and theme keys (prefix + "darkmode_" + id), e.g.
	 * meteo_widget_full_42.
	 */
	public static String getPrefsPrefix(boolean full) {
		return "meteo_widget_" + (full ? "full_" : "minimal_");
	}

	/**
	 * Carries results from the background task to the main-thread callbacks; an empty error means
	 * success so far, and chart stays null until a response decodes.
	 */
	private static class MeteoData {
		public String url;
		public String error;
		public Bitmap chart;
	}

	/**
	 * The fixed notification id makes repeated failures replace one notification rather than
	 * stack; tapping it opens MainActivity with a distinct URI, and auto-cancel removes it.
	 */
	private static void backgroundLocationPermissionNotification(Context context) {
		Intent myIntent = new Intent(context, MainActivity.class);
		myIntent.setData(Uri.parse("//meteo_background_location_permission/" + new Random().nextInt(1000000)));
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		String title = context.getResources().getString(R.string.permission_needed);
		Notification notification =
				new NotificationCompat.Builder(context, "ch.search.android.search.permission_needed")
						.setSmallIcon(R.drawable.stat_notify_error)
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))
						.setTicker(title)
						.setWhen(System.currentTimeMillis())
						.setContentTitle(title)
						.setContentText(context.getResources().getString(R.string.widget_permission_text))
						.setContentIntent(PendingIntent.getActivity(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
						.setAutoCancel(true)
						.build();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(-889271554, notification);
	}





	/**
	 * startAlarm and stopAlarm build this intent identically, so the cancel matches the alarm set
	 * earlier.
	 */
	private PendingIntent getAutoUpdateIntent(Context context) {
		Intent i = new Intent(context, mFull ? MeteoWidgetProviderFull.class : MeteoWidgetProviderMinimal.class);
		i.setAction(MeteoWidgetProvider.ACTION_AUTO_UPDATE);
		return PendingIntent.getBroadcast(context, ALARM_ID, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	int ALARM_ID;
	public void startAlarm(Context context) {
		LangUtil.ED("startAlarm " + mFullDebugString + " " + ALARM_ID);
		Context appContext = context.getApplicationContext();
		// One hour between refreshes, or two minutes in debug builds; the first one is due one
		// interval from now.
		int FREQUENCY_MS = (SearchApp.DEBUG ? 2 : 60) * 60 * 1000;

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MILLISECOND, FREQUENCY_MS);
		PendingIntent pending = getAutoUpdateIntent(appContext);

		AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		// Cancelling first leaves a single repeating alarm, even though boot and package
		// replacement call this again.
		am.cancel(pending);

		// No alarm is set when this variant has no widgets. RTC uses wall-clock time without
		// waking the device, and the inexact repeat lets the system batch it.
		if (getActiveWidgetIds(appContext).length > 0) {
			am.setInexactRepeating(
					AlarmManager.RTC,
					cal.getTimeInMillis(),
					FREQUENCY_MS,
					pending);
		}
	}

	public void stopAlarm(Context context) {
		LangUtil.ED("stopAlarm " + mFullDebugString + " " + ALARM_ID);
		Context appContext = context.getApplicationContext();

		AlarmManager manager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		// Cancels this variant's pending auto-update alarm.
		manager.cancel(getAutoUpdateIntent(appContext));
	}
}
