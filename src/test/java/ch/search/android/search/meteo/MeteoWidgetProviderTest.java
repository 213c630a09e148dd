/*
 * Robolectric tests of the meteo widget providers. The update helper places a widget through the
 * shadow AppWidgetManager and stores its place and dark mode in the preferences under the
 * provider's prefix and the widget id. It then runs onUpdate and waits until the progress view is
 * no longer visible. The tests check the chart bitmap's width and one corner pixel, the intent a
 * tap starts, the error text, the retry alarm, and the hourly alarm that enabling the provider
 * sets. SearchServer is started before each test and answers the widget's requests, except where a
 * different RequestQueue is put on SearchApp.
 */
package ch.search.android.search.meteo;

import static ch.search.android.search.tel.Calls.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch.search.android.search.MainActivity;
import ch.search.android.search.R;
import ch.search.android.search.SearchApp;
import ch.search.android.search.Robot;
import ch.search.android.search.util.LangUtil;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import standin.SearchServer;

/**
 * The widget draws the chart that the server's stand-in computes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeteoWidgetProviderTest {
    private Application app;
    /**
     * Shadow of the application's AppWidgetManager; it hands out widget ids and keeps the views
     * that providers push, which getViewFor reads back after each update.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        // Started before every test so that the requests a provider makes during onUpdate have a
        // server to answer them.
        SearchServer.start();
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /**
     * Places one widget of the provider's class and writes its place under prefix+id and its dark
     * mode under prefix+"darkmode_"+id. It runs onUpdate for that single id and returns the views
     * only once loading has finished, so callers see either a chart or an error.
     */
    private View update(MeteoWidgetProvider provider, String location, String darkmode) throws InterruptedException {
        int widget = widgets.createWidget(provider.getClass(), R.layout.meteo_widget);
        // The prefix depends on whether the provider is the full variant; the background-location
        // test passes false for its minimal widget, so keys written here and there must follow the
        // same flag.
        String prefix = MeteoWidgetProvider.getPrefsPrefix(provider instanceof MeteoWidgetProviderFull);
        // commit() writes synchronously, so both values are stored before onUpdate reads them.
        LangUtil.getPrefs(app).edit().putString(prefix + widget, location).putString(prefix + "darkmode_" + widget, darkmode).commit();
        provider.onUpdate(app, AppWidgetManager.getInstance(app), new int[]{widget});
        // await idles the main looper so that posted view updates arrive, polling up to 500 times
        // at 20 ms intervals before failing with a timeout.
        await(() -> widgets.getViewFor(widget).findViewById(R.id.meteo_widget_progress).getVisibility() != View.VISIBLE);
        return widgets.getViewFor(widget);
    }

    /**
     * Expects the chart ImageView to hold a BitmapDrawable; with no drawable or any other kind,
     * the casts or getBitmap call fail.
     */
    private static Bitmap chart(View view) {
        return ((BitmapDrawable) ((ImageView) view.findViewById(R.id.meteo_widget_chart)).getDrawable()).getBitmap();
    }

    @Test
    public void theWidgetDrawsTheChartOfItsPlace() throws Exception {
        // Full widget in dark mode; its chart is 320 pixels wide, against 160 for the minimal
        // widget in the other tests.
        View view = update(new MeteoWidgetProviderFull(), "Bern", "dark");
        assertEquals(View.GONE, view.findViewById(R.id.meteo_widget_error).getVisibility());
        Bitmap chart = chart(view);
        assertEquals(320, chart.getWidth());
        // The pixel two in from the bottom-right corner must match the dark background colour
        // given here; the light test checks the same spot against 0xFFFFFFFF.
        assertEquals("dark", 0xFF202124, chart.getPixel(chart.getWidth() - 2, chart.getHeight() - 2));

        // A click on the widget root must start MainActivity with data of the form
        // //meteo/widget/true/<digits>/Bern/<digits>, which the regular expression checks.
        view.findViewById(R.id.meteo_widget).performClick();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        assertTrue(tapped.getDataString(), tapped.getDataString().matches("//meteo/widget/true/\\d+/Bern/\\d+"));
    }

    @Test
    public void grantingBackgroundLocationInTheAppUpdatesTheWidgets() throws Exception {
        // Placed without any onUpdate call, so its chart stays empty until something else updates
        // it.
        int widget = widgets.createWidget(MeteoWidgetProviderMinimal.class, R.layout.meteo_widget);
        LangUtil.getPrefs(app).edit().putString(MeteoWidgetProvider.getPrefsPrefix(false) + widget, "Lugano").commit();
        // MainActivity opened with this data must start an activity for result; answering it with
        // RESULT_OK must then update the already placed widget without a direct onUpdate call.
        MainActivity activity = Robot.start(new Intent().setData(Uri.parse("//meteo_background_location_permission/1")));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        await(() -> ((ImageView) widgets.getViewFor(widget).findViewById(R.id.meteo_widget_chart)).getDrawable() != null);
        assertEquals(160, chart(widgets.getViewFor(widget)).getWidth());
    }

    @Test
    public void theMinimalWidgetDrawsTheChartOfTheCurrentLocation() throws Exception {
        // With an empty place stored, the minimal widget draws the chart for the position set
        // through Robot.locate.
        Robot.locate(46.01, 8.96);
        Bitmap chart = chart(update(new MeteoWidgetProviderMinimal(), "", "light"));
        assertEquals(160, chart.getWidth());
        assertEquals("light", 0xFFFFFFFF, chart.getPixel(chart.getWidth() - 2, chart.getHeight() - 2));
    }

    @Test
    public void anUnknownPlaceShowsTheServersErrorAndARetryIsScheduled() throws Exception {
        // An unknown place yields the server's error text verbatim and a retry alarm. The alarm's
        // intent carries ACTION_AUTO_UPDATE and a retries count of 1.
        View view = update(new MeteoWidgetProviderFull(), "Atlantis", "system");
        TextView error = view.findViewById(R.id.meteo_widget_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("unknown place Atlantis", error.getText().toString());
        // peekNextScheduledAlarm returns the next alarm without removing it; its PendingIntent's
        // saved intent is what would be sent when it fires.
        ShadowAlarmManager.ScheduledAlarm retry = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Intent retryIntent = shadowOf(retry.operation).getSavedIntent();
        assertEquals(MeteoWidgetProvider.ACTION_AUTO_UPDATE, retryIntent.getAction());
        assertEquals(1, retryIntent.getIntExtra("retries", 0));
    }

    @Test
    public void aPageInPlaceOfTheChartShowsTheNetworkMessageAndARetryIsScheduled() throws Exception {
        // a network whose proxy answers every request with its own page
        RequestQueue proxied = new RequestQueue(new NoCache(), request -> new NetworkResponse(200,
                "<html>log in to the network</html>".getBytes(StandardCharsets.UTF_8), false, 0, Collections.emptyList()));
        // The queue has to be started before its dispatchers take requests; it is stopped after
        // the update so its threads do not outlast the test.
        proxied.start();
        // Replaces the queue the widget sends through, so every request answers with status 200
        // and an HTML body instead of chart data.
        SearchApp.mRequestQueue = proxied;
        View view = update(new MeteoWidgetProviderFull(), "Bern", "system");
        proxied.stop();
        TextView error = view.findViewById(R.id.meteo_widget_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The expected text joins the network-failure and tap-to-retry strings with " - ". An
        // unreadable body therefore counts as a network failure, not as a server error like the
        // unknown place, yet it still schedules a first retry.
        assertEquals(app.getString(R.string.meteo_widget_network_failure) + " - " + app.getString(R.string.meteo_widget_tap_to_retry), error.getText().toString());
        Intent retry = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(1, retry.getIntExtra("retries", 0));
    }

    @Test
    public void placedWidgetsAreUpdatedHourly() {
        // One placed widget, then onEnabled. The scheduled alarm repeats every 60 * 60 * 1000 =
        // 3,600,000 ms and fires a broadcast rather than starting an activity or service.
        widgets.createWidget(MeteoWidgetProviderFull.class, R.layout.meteo_widget);
        new MeteoWidgetProviderFull().onEnabled(app);
        ShadowAlarmManager.ScheduledAlarm hourly = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(60 * 60 * 1000, hourly.interval);
        assertTrue(shadowOf(hourly.operation).isBroadcast());
    }
}
