package ch.search.android.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ch.search.android.search.meteo.MeteoWidgetConfigureBackgroundLocation;
import ch.search.android.search.meteo.MeteoWidgetProvider;
import ch.search.android.search.meteo.MeteoWidgetProviderFull;
import ch.search.android.search.meteo.MeteoWidgetProviderMinimal;
import ch.search.android.search.permissions.BasePermission;
import ch.search.android.search.permissions.LocationPermission;
import ch.search.android.search.permissions.PhoneStatePermission;
import ch.search.android.search.permissions.PostNotificationPermission;
import ch.search.android.search.tel.CallScreeningService;
import ch.search.android.search.tel.CallcenterDB;
import ch.search.android.search.tel.IncomingCallReceiver;
import ch.search.android.search.tel.Search;
import ch.search.android.search.tel.TelEntry;
import ch.search.android.search.util.AndroidAppInterface;
import ch.search.android.search.util.BestLocationListener;
import ch.search.android.search.util.CalUtil;
import ch.search.android.search.util.LangUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * The only WebView of the activity; almost every method checks it for null before use and goes
	 * through loadUrl or execJavascript.
	 */
	private WebView wv;
	public Handler mHandler;
	private Context mContext;
	private Activity mActivity;
	/**
	 * Request code for the background location screen; onActivityResult matches it to re-register
	 * location and refresh both meteo widget kinds.
	 */
	private static final int BACKGROUND_LOCATION_PERMISSION_REQUEST_ID = 3;
	/**
	 * Preference key of the startup counter that registerStartup increments; the rate dialog is
	 * offered when it reaches exactly 20.
	 */
	public static final String STARTUPCOUNT_KEY = "startupcount2";
	/**
	 * Preference key holding the epoch milliseconds of the last registered startup; onStart
	 * compares it against a one hour window, and setting it to 0 forces the next registration.
	 */
	public static final String STARTUPTIMESTAMP_KEY = "startuptimestamp";
	/**
	 * Preference key holding the version code seen at the last registered startup; a mismatch with
	 * SearchApp.VERSIONCODE forces registration in onStart.
	 */
	public static final String STARTUPVERSION_KEY = "startupversion";
	/**
	 * Two-letter language taken from own-domain page URLs, or empty when the device language
	 * applies; it selects the localized start, settings and meteo URLs.
	 */
	public String langOverride = "";
	/**
	 * When true, openInExternalBrowser keeps foreign hosts inside the WebView; visiting any
	 * own-domain URL clears it again.
	 */
	public boolean temporarilyAllowExternalDomains = false;
	private BestLocationListener locationListener;
	/**
	 * When true, insets are applied as padding even with gesture navigation, so native elements
	 * are not covered; changed through setNativeInsets.
	 */
	private boolean nativeInsets = false;
	private SwipeRefreshLayout swiperefresh;

	/**
	 * Role request started from the settings page: a rejection always disables both services and
	 * the settings page is reloaded afterwards.
	 */
	private static final int CALLSCREENINGROLE_WITH_SETTINGS_REQUEST_ID = 1;
	/**
	 * Role request started from the first-start dialog: a rejection disables the services only if
	 * the mandatory phone permission is also missing, and no settings reload follows.
	 */
	private static final int CALLSCREENINGROLE_WITHOUT_SETTINGS_REQUEST_ID = 2;
	/**
	 * Role request made for the JavaScript interface; its result is reported back to the page with
	 * the call and request ids saved beforehand.
	 */
	private static final int CALLSCREENINGROLE_APP_INTERFACE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Logs whether this is a fresh start or a recreation with saved state.
		LangUtil.ED("onCreate: " + savedInstanceState);

		// show debug parameters in activity title
		if (SearchApp.DEBUG && !LangUtil.isEmpty(LangUtil.getDebugParamsAndHost(this))) {
			// Debug builds show the debug parameters and host in the title bar; substring(1) drops
			// the first character of the returned string.
			setTitle("DEBUG: " + LangUtil.getDebugParamsAndHost(this).substring(1));
		} else {
			// requestWindowFeature must run before setContentView below, otherwise the platform
			// rejects it; so this title choice has to come first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// Setup app notification channel (Android 8+)
		setupNotificationChannel(this);

		// mContext and mActivity point to this same activity and are used by the anonymous clients
		// and lambdas below.
		mHandler = new Handler();
		mContext = this;
		mActivity = this;
		setContentView(R.layout.webview);

		// find webview in layout
		this.wv = findViewById(R.id.web_view);
		// Transparent background, so whatever lies behind the WebView in the layout shows until
		// the page paints.
		wv.setBackgroundColor(0);

		// SwipeToReload
		swiperefresh = findViewById(R.id.swiperefresh);
		swiperefresh.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Pull-to-refresh reloads the current page; onPageFinished later stops the
						// spinner with setRefreshing(false).
						wv.reload();
					}
				}
		);

		// Draws behind the system bars; onApplyWindowInsets then decides whether to pad the layout
		// or hand the insets to the page.
		WindowCompat.enableEdgeToEdge(getWindow());
		ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), this::onApplyWindowInsets);

		/* BEGIN Progress */
		final ProgressBar progress = findViewById(R.id.progress_bar);
		/* END Progress */

		/* BEGIN Location */
		locationListener = new BestLocationListener(this);
		/* END Location */

		/* Setup up webview app communication */
		langOverride = LangUtil.getLangOverride(this);
		// Exposes the bridge object to page JavaScript as window.AndroidAppInterface; it shares
		// the location listener and the WebView with this activity.
		wv.addJavascriptInterface(new AndroidAppInterface(this, locationListener, wv), "AndroidAppInterface");

		/* BEGIN Location Permission Dialogs Support */
		wv.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, final int newProgress) {
				// Maps page progress 0..100 onto 5..100 so the bar never looks empty: 0 gives 5,
				// 50 gives (int)47.5 + 5 = 52, 100 gives 95 + 5 = 100.
				progress.setProgress((int) (0.95 * newProgress) + 5);
				// The bar hides only when loading is complete at 100.
				progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// only the own pages get the location
				callback.invoke(origin, isSearchChHost(Uri.parse(origin).getHost()), false);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				// Native dialog in place of the WebView default; returning true tells the WebView
				// the alert is handled, and the result must be resolved so the page's script
				// continues.
				new android.app.AlertDialog.Builder(MainActivity.this)
						.setMessage(message)
						.setPositiveButton("OK",
								(dialog, which) -> {
									dialog.dismiss();
									result.confirm();
								})
						.setOnDismissListener(
								(dialog) ->
										result.cancel())
						.setOnCancelListener(
								(dialog) ->
										result.cancel())
						.create()
						.show();
				// Dismiss and cancel listeners also resolve the result, so closing the dialog by
				// back press or outside touch still unblocks the page.
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				// Confirm dialog: OK resolves to true in page JavaScript, the cancel button and
				// any other way of closing resolve to false.
				new android.app.AlertDialog.Builder(MainActivity.this)
						.setMessage(message)
						.setPositiveButton("OK",
								(dialog, which) -> {
									dialog.dismiss();
									result.confirm();
								})
						.setNegativeButton(MainActivity.this.getText(R.string.cancel),
								(dialog, which) -> {
									dialog.dismiss();
									result.cancel();
								})
						.setOnDismissListener(
								(dialog) ->
										result.cancel())
						.setOnCancelListener(
								(dialog) ->
										result.cancel())
						.create()
						.show();
				return true;
			}
		});
		/* END Location Permission Dialogs Support */


		/* Start custom webviewclient */
		final Activity activity = this;
		// Custom client that intercepts navigation: special schemes and hosts become native
		// intents, everything else loads in the WebView.
		WebViewClient webviewClient = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LangUtil.ED("page finished: " + url);
				if (SearchApp.DEBUG) {setTitle(url.startsWith("https://") ? url.substring(8) : url);}

				// The push token is synced after every finished page, not only at startup.
				SearchApp.syncPushNotificationToken(getApplicationContext());

				// Cookies set in pages or by setDetectserviceCookie are kept in memory until
				// flushed; flushing here writes them to storage so they survive a process kill.
				CookieManager.getInstance().flush(); // trigger cookie persist to device storage
				swiperefresh.setRefreshing(false); // stop the refreshing indicator
				// On the payment provider's page a JavaScript flag is set so the page's script can
				// take the app intent path that shouldOverrideUrlLoading handles below.
				if (url.contains("datatrans.com")) {
					LangUtil.ED("set twintHookActivated = true in js");
					view.loadUrl("javascript:window.twintHookActivated = true;");
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					LangUtil.ED("shouldOverrrideUrlLoading " + url);
					// A URISyntaxException from malformed URLs jumps to the catch below and leaves
					// the URL to default WebView handling.
					URI uri = new URI(url);
					// Null path or host become empty strings, so the startsWith, equals and
					// matches calls below never see null.
					String path = LangUtil.valOrEmpty(uri.getPath());
					String host = LangUtil.valOrEmpty(uri.getHost());
					LangUtil.ED("shouldOverrrideUrlLoading "+ " path: " + path + " host: " + host);

					// handle twint intent
					if (url.startsWith("intent://")) {
						if (url.contains("ch.twint.action.TWINT_PAYMENT")) {
							// Takes the text after "S.code=" up to the next ";"; for
							// "...;S.code=ABC;end" the code is "ABC".
							String code = url.substring(url.indexOf("S.code=") + 7);
							code = code.substring(0, code.indexOf(";"));
							Intent twintIntent = new Intent();
							twintIntent.setAction("ch.twint.action.TWINT_PAYMENT");
							twintIntent.putExtra("code", code);
							twintIntent.putExtra("startingOrigin", "EXTERNAL_WEB_BROWSER");
							// If no payment app can handle the action, an app store search is
							// opened; if that fails too, the generic intent handler below still
							// runs.
							if (LangUtil.startActivityIfPossible(activity, twintIntent)) {
								return true;
							}
							Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=twint&c=apps"));
							if (LangUtil.startActivityIfPossible(activity, marketIntent)) {
								return true;
							}
						} else if (url.contains("ch.twint.action.TWINT_UOF_REGISTRATION")) {
							// Same extraction and store fallback as the payment branch above, for
							// the registration action.
							String code = url.substring(url.indexOf("S.code=") + 7);
							code = code.substring(0, code.indexOf(";"));
							Intent twintIntent = new Intent();
							twintIntent.setAction("ch.twint.action.TWINT_UOF_REGISTRATION");
							twintIntent.putExtra("code", code);
							twintIntent.putExtra("startingOrigin", "EXTERNAL_WEB_BROWSER");
							if (LangUtil.startActivityIfPossible(activity, twintIntent)) {
								return true;
							}
							Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=twint&c=apps"));
							if (LangUtil.startActivityIfPossible(activity, marketIntent)) {
								return true;
							}
						}
						// generic android intent handler
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						if (intent != null) {
							// only allow browsable activities to be opened from web content
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setComponent(null);
							intent.setSelector(null);
							wv.stopLoading();
							PackageManager packageManager = mContext.getPackageManager();
							// If no activity matches, the page-supplied browser_fallback_url extra
							// is loaded in the WebView instead; either way the URL is consumed.
							ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
							if (info != null) {
								mContext.startActivity(intent);
							} else {
								String fallbackUrl = intent.getStringExtra("browser_fallback_url");
								loadUrl(fallbackUrl);
							}
							return true;
						}
					}

					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);

					// Only own-domain URLs update the language: a path ending in ".de.html",
					// ".fr.html", ".it.html" or ".en.html" sets it, any other own path clears it.
					if (isSearchChHost(host)) {
						String newLangOverride = "";
						if (path.matches(".*\\.(de|fr|it|en)\\.html")) {
							// The code sits 7 to 5 characters from the end: "/index.fr.html" has
							// length 14, so substring(7, 9) gives "fr".
							newLangOverride = path.substring(path.length() - 7, path.length() - 5);
							// A language equal to the device language is stored as empty, so
							// default URLs stay without a language suffix.
							if (newLangOverride.equals(Locale.getDefault().getLanguage())) {
								newLangOverride = "";
							}
						}
						// HANDLE LANGUAGE SWITCH
						if (!langOverride.equals(newLangOverride)) {
							// new language override set in URL
							langOverride = newLangOverride;
							// Stored so LangUtil.getLangOverride restores it on the next onCreate.
							preferences.edit().putString("langoverride", langOverride).apply();
							LangUtil.ED("store new language override: " + langOverride);
						}
					}

					// PHONE DIALING URL
					if (url.startsWith("tel:")) {
						// ACTION_DIAL opens the dialer with the number filled in and does not
						// place the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						LangUtil.startActivityIfPossible(activity, intent);
						return true;
					// SETTINGS URL
					} else if (url.startsWith("app://settings/set")) {
						LangUtil.ED("settings set: " + url + " Query: " + uri.getQuery());
						Uri settingsUri = Uri.parse(url);
						// This loop only logs the query keys; the real values come from
						// LangUtil.getUrlParams below.
						for (String k : settingsUri.getQueryParameterNames()) {
							LangUtil.ED("key: " + k);
						}
						Map<String,String> paramMap = LangUtil.getUrlParams(url);
						for (String k : paramMap.keySet()) {
							String v = paramMap.get(k);
							LangUtil.ED("settings set k=" + k + " v=" + v);
							if ("detectservice".equals(k) || "anticallcenter".equals(k)) {
								// Only the value "1" enables; any other value, including an empty
								// one, disables.
								boolean enabled = v.equals("1");
								// always reset notification rules when the user has changes settings
								preferences.edit().putBoolean(k, enabled)
										.putInt("dnd_permission_notifications", 0)
										.putInt("overdraw_permission_notifications", 0)
										.apply();
								// Enabling the detection service needs the call screening role;
								// without role support on the device the switch is turned back off
								// and the page reloaded so it matches the stored value.
								if ("detectservice".equals(k)) {
									if (enabled) {
										if (CallScreeningService.callScreeningServiceAvailable(mContext)) {
											requestCallScreeningRole();
										} else {
											preferences.edit().putBoolean("detectservice", false).apply();
											loadUrl(getSettingsUrl()); // make sure to reload the settings, their are now out of sync with the stored settings (detect + anticallcenter false)
											setDetectserviceCookie(mContext);
										}
									} else {
										// when detectservice is disabled, anticallcenter must also be disabled
										preferences.edit().putBoolean("anticallcenter", false).apply();
										setDetectserviceCookie(mContext);
									}
								} else if ("anticallcenter".equals(k)) {
									// Enabling the call center filter also requests the role when
									// possible, checks the do-not-disturb access permission and
									// schedules a refresh of the call center list.
									if (enabled) {
										if (CallScreeningService.callScreeningServiceAvailable(mContext)) {
											requestCallScreeningRole();
										}
										// check and fix permissions
										CallScreeningService.getNotificationPolicyAccessPermissionFromUser(mContext, true);
										// make sure the callcenter list is up to date
										IncomingCallReceiver.scheduleRefresh(mContext);
									}
									setDetectserviceCookie(mContext);
								}
							} else if ("detectservice_gravity".equals(k)) {
								// Stores the display position and shows a sample toast with
								// placeholder caller data so the user sees where detection toasts
								// will appear.
								preferences.edit().putString(k, v).apply();
								// show a toast to as a preview
								String[] detectserviceValues = { "Muster Max", "Teststr. 42", "4242 Lachen" };
								Toast toast = CallScreeningService.createToast(mContext, preferences, detectserviceValues);
								toast.show();
							} else if ("serverType".equals(k) || "debug_params".equals(k)) {
								// "serverType" is lowercased to "servertype", the key that
								// getSettingsUrl and the debug menu read and write; "debug_params"
								// stays unchanged.
								preferences.edit().putString(k.toLowerCase(Locale.GERMAN), v).apply();
								// clear callcenter preferences
								preferences.edit().putLong("callcenter_info_request_time", 0).putInt("callcenterdb_sql_time", 0).putLong(STARTUPTIMESTAMP_KEY, 0).apply();
								registerStartup(); // request reload of the settings and the callcenter list
							} else {
								LangUtil.ED("unknown setting: " + k);
							}
						}
						// All keys of one URL are applied before a single settings reload.
						loadUrl(getSettingsUrl());
						return true;
					} else if (url.equals("app://settings")) {
						loadUrl(getSettingsUrl());
						return true;
					} else if (host.equals("search.example") && path.startsWith("/app") && url.matches(".*/settings(\\.\\w\\w\\.html)?")) {
						loadUrl(getSettingsUrl(path.replaceFirst("^/app[^/]*/", "/")));
						return true;
					} else if (host.equals("search.example") && path.startsWith("/app") && url.matches(".*/about(\\.\\w\\w\\.html)?")) {
						// The about page gets the release date as a query parameter and uses the
						// same /app... path rewrite as the settings case.
						loadUrl(LangUtil.U(mContext, "//app" + path.replaceFirst("^/app[^/]*/", "/"), "release_date", SearchApp.RELEASE_DATE));
						return true;
					// ADD CONTACT URL
					} else if (url.startsWith("app://tel/addcontact")) {
						Map<String, String> urlParams = LangUtil.getUrlParams(url);
						final String id = urlParams.get("id");
						// The contact is looked up asynchronously by id; the callback may not run
						// on the UI thread, so adding the contact is posted to it.
						if (!LangUtil.isEmpty(id)) {
							// search tel entry with given id
							new Search(MainActivity.this).getTelEntry(id, (TelEntry entry) -> {
								if (entry == null) {
									LangUtil.EE("tel entry with id " + id + " was not found");
								} else {
									// create contact on the ui thread
									MainActivity.this.runOnUiThread(() -> ContactAccessor.addContact(entry, MainActivity.this));
								}
							});
						}
						return true;
					// SHARING URL
					} else if (url.startsWith("app://share")) {
						// Shares the current page title and URL as plain text through the system
						// chooser.
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, wv.getTitle());
						intent.putExtra(Intent.EXTRA_TEXT, wv.getUrl());
						startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_via)));
						return true;
					// TRY TO DISPLAY MAP ROUTE GPX
					} else if (isSearchChHost(host) && path.contains("track.gpx")) {
						// download the gpx and show in navigation app
						LangUtil.ED("try to view gpx file " + url + " in external app");
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(url), "application/gpx+xml");
						intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
						if (LangUtil.startActivityIfPossible(activity, intent)) {
							return true;
						}
						LangUtil.ED("no app found, open dowload page in external browser");
						Intent downloadintent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("track.gpx","download_track.php")));
						if (LangUtil.startActivityIfPossible(activity, downloadintent)) {
							return true;
						}
					// OPEN ALL OTHER URLS
					} else if (openInExternalBrowser(host, path)) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							if (LangUtil.startActivityIfPossible(activity, intent)) {
							return true;
						}
					} else if (path.endsWith("calendar.ics")) {
						// open calendar entries with the calendar app
						Map<String, String> params = LangUtil.getUrlParams(url);
						if (params.get("start") != null && params.get("end") != null && params.get("summary") != null && params.get("description") != null) {
							String description = params.get("description");
							if (params.get("url") != null) {
								description += "\n" + params.get("url");
							}
							try {
								Intent intent = CalUtil.addCalEntryIntent(params.get("summary"), description, params.get("location"), params.get("start"), params.get("end"));
								if (LangUtil.startActivityIfPossible(activity, intent)) {
									return true;
								}
							} catch (ParseException e) {
								// Dates that CalUtil cannot parse are only logged and the URL
								// falls through to default loading.
								LangUtil.ED(LangUtil.getStackTraceAsString(e));
							}
						}

					}
				} catch (URISyntaxException e) {
					// fall back to the default handling
				}
				// The default client returns false, so the WebView itself loads any URL not
				// consumed above.
				return super.shouldOverrideUrlLoading(view, url);
			}

			// Decides which URLs leave the WebView: own hosts stay inside except the listed
			// exceptions, foreign hosts leave unless temporarilyAllowExternalDomains is set.
			public boolean openInExternalBrowser(String host, String path) {
				// keep own domains in app
				if (isSearchChHost(host)) {
					temporarilyAllowExternalDomains = false;
					if (path.contains("download_track.gpx")) {
						return true;
					}
					// open ad, blog and xmas subdomains externally
					String[] forbiddenPrefixes = new String[] { "ad.", "blog.", "xmas." };
					for (String forbiddenPrefix : forbiddenPrefixes) {
						if (host.startsWith(forbiddenPrefix)) {
							return true;
						}
					}
					// open /r/ and /s/ paths externally
					String[] pathElements = path.split("/");
					// support /r/ and /s/ and /zh/r/ and /zh/s/ paths
					if (((pathElements.length >= 2 && (pathElements[1].equals("r") || pathElements[1].equals("s")))
							|| (pathElements.length >= 3 && (pathElements[2].equals("r") ||  pathElements[2].equals("s"))))
							&& !path.contains("searchch://")) {
						return true;
					}
					return false;
				// keep external domains in app while they are temporarily allowed
				} else if (temporarilyAllowExternalDomains) {
					return false;
				} else {
					return true;
				}
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			// Only main frame errors replace the page, with the bundled offline page for the
			// current language; failed subresources such as images are ignored.
			@Override
			public void onReceivedError(WebView view,WebResourceRequest request,WebResourceError error) {
				if (request.isForMainFrame()) {
					LangUtil.ED("webviewerror: " + error.getErrorCode() + " url:" + request.getUrl() + " mainframe:" + request.isForMainFrame() + " description:" + error.getDescription());
					wv.loadUrl("file:///android_asset/disconnected_" + LangUtil.getLangCode(activity) + ".html");
				}
			}
		};
		/* End custom webviewclient */
		wv.setWebViewClient(webviewClient);

		// set javascript detectservice cookie (reachable from own domains)
		setDetectserviceCookie(mContext);

		// load default URL
		loadUrl(getStartUrl());

		// needed to display window menu
		try {
			// The flag is read by reflection because it may not be accessible; a missing field is
			// ignored and an inaccessible one only logged.
			getWindow().addFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
		} catch (NoSuchFieldException e) {
			// Ignore, should be there
		} catch (IllegalAccessException e) {
			LangUtil.ED("Could not access FLAG_NEEDS_MENU_KEY");
		}

		// detectservice confirmation dialog
		confirmDetectService();
	}

	/**
	 * Null-safe wrapper used for every navigation in this class; a call before the WebView exists
	 * is ignored.
	 */
	public void loadUrl(String url) {
		if (wv != null) {
			wv.loadUrl(url);
		}
	}

	public String getStartUrl() {
		// "startURL" is removed when the user backs out of the app, so the next launch normally
		// starts at the default URL.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		return prefs.getString("startURL", getDefaultUrl());
	}

	public String getDefaultUrl() {
		String url = "//www";
		if (!LangUtil.isEmpty(langOverride)) {
			// LangUtil.U turns the "//www" form into a full URL; with langOverride "fr" the path
			// is "//www/index.fr.html".
			url = "//www/index." + langOverride + ".html";
		}
		url = LangUtil.U(mContext, url);
		return url;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		if (SearchApp.DEBUG) {
			inflater.inflate(R.menu.debug_menu, menu);
		}
		// Called directly so the forward item is enabled right after inflation.
		onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (wv != null) {
			if (wv.canGoForward()) {
				// The item is taken by position, so the order in the menu resource matters; this
				// method only enables it and never disables it.
				menu.getItem(1).setEnabled(true);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_reload) {
			if (wv != null) {
				String url = wv.getUrl();
				if (!LangUtil.isEmpty(url)) {
					// Reloads by loading the current URL again instead of calling reload.
					loadUrl(url);
				}
			}
			return true;
		} else if (id == R.id.menu_forward) {
			if (wv != null) {
				if (wv.canGoForward()) {
					wv.goForward();
					invalidateOptionsMenu();
				}
			}
			return true;
		} else if (id == R.id.menu_external_browser) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String url = wv.getUrl();
			if (!LangUtil.isEmpty(url)) {
				intent.setData(Uri.parse(url));
				LangUtil.startActivityIfPossible(this, intent);
			}
			return true;
		} else if (id == R.id.menu_settings) {
			if (wv != null) {
				String url = getSettingsUrl();
				loadUrl(url);
			}
			return true;
		} else if (id == R.id.menu_backtolive) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// commit writes synchronously, so getStartUrl and the next settings page read the live
			// values right away.
			prefs.edit().putString("servertype", "live").putString("debug_params", "").commit(); // set synchronously
			if (wv != null) {
				String url = getStartUrl();
				loadUrl(url);
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history; at the first page it clears startURL and finishes the
		// activity instead of leaving it in the background.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wv != null && wv.canGoBack()) {
				wv.goBack();
				invalidateOptionsMenu();
			} else {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
				// Written synchronously because the process may end soon after finish.
				prefs.edit().remove("startURL").commit(); // set synchronously
				this.finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LangUtil.ED("onPause");
		// Location updates and WebView timers stop while the activity is not visible and restart
		// in onResume.
		locationListener.unregister();
		if (wv != null) {
			wv.onPause();
			wv.pauseTimers();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LangUtil.ED("onNewIntent");
		// Replacing the intent lets the handlers below and onPostResume read the new URI; each
		// handler clears it after use.
		this.setIntent(intent);
		// The boolean argument is not read by either handler.
		handleGeoIntent(true);
		handleSearchchIntent(true);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		LangUtil.ED("onRestart");
		// Tells a page using jQuery that the app came back to the front; the window.$ test skips
		// pages without it.
		execJavascript("(window.$ && $(window).trigger({ type:'sl_app_activate' }))"); // trigger appactivate event
	}

	@Override
	public void onStart() {
		super.onStart();
		LangUtil.ED("onStart");
		// handle startup sequence
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		long lastStartTimestamp = preferences.getLong(STARTUPTIMESTAMP_KEY, 0);
		// Example: last registration 30 minutes ago with the same version code skips, 61 minutes
		// ago registers again; a new version code always registers.
		if (preferences.getInt(STARTUPVERSION_KEY, 0) != SearchApp.VERSIONCODE || lastStartTimestamp + 3600 * 1000 <= System.currentTimeMillis()) {
			// register startup for a new version or if it has not been registered in the last hour
			registerStartup();
		}
		// check the call screening role and permissions
		if (preferences.getBoolean("detectservice", false)) {
			// When detection is on, a granted role leads to permission checks; a missing role is
			// requested again on every start.
			if (CallScreeningService.callScreeningServiceAvailable(mContext)) {
				if (CallScreeningService.callScreeningServiceEnabled(mContext)) {
					CallScreeningService.checkOverdrawPermission(mContext);
					CallScreeningService.getPhoneStatePermission(this);
				} else {
					requestCallScreeningRole();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LangUtil.ED("onResume");
		if (wv != null) {
			wv.onResume();
			wv.resumeTimers();
		}
		// register location listener
		locationListener.register();
	}

	@Override
	protected void onPostResume() {
		// Geo and searchch URIs are checked first; each clears the intent when it consumes it, so
		// intentUri below is read only afterwards.
		handleGeoIntent(false);
		handleSearchchIntent(false);
		// handle intent uris
		Uri intentUri = LangUtil.getIntentUri(this);
		super.onPostResume();
		LangUtil.ED("onPostResume");
		Intent intent = this.getIntent();
		Bundle extras = null;
		// handle possible intents
		if (intent != null) {
			extras = intent.getExtras();
			String shortcut = (extras == null ? null : extras.getString("shortcut"));
			// Home screen shortcuts carry a path in the "shortcut" extra; it is loaded, the intent
			// cleared, and URI handling is skipped.
			if (!LangUtil.isEmpty(shortcut)) {
				loadUrl(LangUtil.U(mContext, "//" + shortcut));
				this.setIntent(null);
				return;
			}
		}
		if (intentUri != null) {
			LangUtil.ED("intent:", intentUri.getHost(), intentUri.getPath());
			if ("tel".equals(intentUri.getHost())) {
				// start tel activity and search number
				if (intentUri.getPath().startsWith("/call_notification")) {
					String num = (extras == null ? null : extras.getString("num")); // search
					LangUtil.ED("call notification, num: " + num);
					if (!LangUtil.isEmpty(num)) {
						loadUrl(LangUtil.U(mContext, "//tel", "tel", num, "singleasdetail", "1"));
					}
				}
			} else if ("meteo".equals(intentUri.getHost())) { // meteo widget intent
				if (intentUri.getPath().startsWith("/widget/")) {
					LangUtil.ED("meteo widget intent");
					// "/widget/true/12/8000" splits into ["", "widget", "true", "12", "8000"]:
					// medium is true, widgetId 12, location "8000"; "/widget/false/7" has no
					// location, so the device location is used.
					String[] path = intentUri.getPath().split("/");
					if (path.length >= 4) {
						boolean medium = path[2].equals("true");
						int widgetId = -1;
						try {
							widgetId = Integer.parseInt(path[3]);
						} catch (NumberFormatException e) {
							// path[3] is not numeric
						}
						// get optional location param
						String location = path.length > 4 ? path[4] : "";
						// A non-numeric id stays -1 and the intent is ignored.
						if (widgetId >= 0) {
							// trigger a widget update
							final Context widgetContext = getApplicationContext();
							AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(widgetContext);
							// The widget is refreshed first, then the meteo page opens for the
							// same location.
							MeteoWidgetProvider.updateAppWidget(widgetContext, appWidgetManager, widgetId, location, medium, true, 0);
							LangUtil.ED("Starting meteo with location: " + location);
							// open live meteo
							String url = "//meteo";
							if (!LangUtil.isEmpty(langOverride)) {
								url = "//meteo/index." + langOverride + ".html";
							}
							String urlWithLocation = LangUtil.U(mContext, url);
							if (LangUtil.isEmpty(location)) {
								// use device location
								Location loc = locationListener.getLastKnownLocation();
								if (loc != null) {
									urlWithLocation = LangUtil.U(mContext, url, "latlon", loc.getLatitude() + "," + loc.getLongitude());
								}
							} else {
								// open location
								urlWithLocation = LangUtil.U(mContext, url, "plz_ort", location);
							}
							// Reloads when the target equals the shown URL, because loading the
							// same URL again may not refresh it.
							if (urlWithLocation.equals(wv.getUrl())) {
								wv.reload();
							} else {
								loadUrl(urlWithLocation);
							}
						}
					}
				}
			} else if ("oev".equals(intentUri.getHost())) {
				// Path and query of oev URIs are carried over to the own oev page.
				String urlWithLocation = LangUtil.U(mContext, "//oev" + intentUri.getPath() + (intentUri.getQuery() == null ? "" : "?" + intentUri.getQuery()));
				loadUrl(urlWithLocation);
			} else if ("app".equals(intentUri.getHost())) {
				if (intentUri.getPath().startsWith("/getNotificationPolicyAccessPermissionFromUser")) {
					CallScreeningService.getNotificationPolicyAccessPermissionFromUser(this, true);
					loadUrl(getSettingsUrl());
				}
				// Both app paths are checked independently, so one URI could match both tests.
				if (intentUri.getPath().startsWith("/getPhonePermissionsFromUser")) {
					if (CallScreeningService.callScreeningServiceAvailable(mContext)) {
						requestCallScreeningRole();
					} else {
						// toggle back to false - permission denied
						PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("detectservice", false).apply();
						loadUrl(getSettingsUrl()); // make sure to reload the settings, their are now out of sync with the stored settings (detect + anticallcenter false)
						setDetectserviceCookie(mContext);
					}
				}
			} else if ("location_permission".equals(intentUri.getHost())) {
				// runAfter requests the location permission and registers the listener once it is
				// accepted; a denial changes nothing.
				LocationPermission locationPermission = new LocationPermission(mActivity);
				locationPermission.runAfter(mActivity, new BasePermission.OnPermissionCallback() {
					@Override
					public void onPermissionsAccepted() {
						locationListener.register();
					}
					@Override
					public void onPermissionsDenied() { }
				});
			} else if ("meteo_background_location_permission".equals(intentUri.getHost())) {
				LangUtil.ED("trying to get background location permission...");
				Intent configureBackgroundLocationIntent = new Intent();
				configureBackgroundLocationIntent.setClass(mContext, MeteoWidgetConfigureBackgroundLocation.class);
				// The result arrives in onActivityResult under
				// BACKGROUND_LOCATION_PERMISSION_REQUEST_ID.
				startActivityForResult(configureBackgroundLocationIntent, BACKGROUND_LOCATION_PERMISSION_REQUEST_ID);
			}
			// remove intent for once next resume
			this.setIntent(null);
		}
	}

	/**
	 * Stores the start time and version, increments the start counter, offers the rate dialog on
	 * start 20 and checks for a call center list update.
	 */
	private void registerStartup() {
		boolean showRateMeDialog = false;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Written first, so a failure later in this method still counts as a registration for the
		// one hour window in onStart.
		preferences.edit().putLong(STARTUPTIMESTAMP_KEY, System.currentTimeMillis()).apply();
		int count = preferences.getInt(STARTUPCOUNT_KEY, 0) + 1;
		if (preferences.getInt(STARTUPVERSION_KEY, 0) != SearchApp.VERSIONCODE) {
			// startup for new app version (installed new version or first installation)
			preferences.edit().putInt(STARTUPVERSION_KEY, SearchApp.VERSIONCODE).apply();
		}
		preferences.edit().putInt(STARTUPCOUNT_KEY, count).apply();
		LangUtil.ED("App starts: " + count);
		// Only the exact value 20 triggers, so the dialog appears at most once per counter run.
		if (count == 20) {
			showRateMeDialog = true;
		}
		// show rate me dialog
		if (showRateMeDialog) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
			PackageManager packageManager = getPackageManager();
			List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, 0);
			// The dialog is shown only if some app can open the store link; "never" only
			// dismisses, as the counter has already passed 20.
			if (resolves.size() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.rateme_title).setMessage(R.string.rateme_body)
						.setPositiveButton(R.string.rateme_button_now, (dialog, which) -> {
							startActivity(intent);
							dialog.dismiss();
						})
						.setNegativeButton(R.string.rateme_button_never, (dialog, which) -> dialog.dismiss());
				AlertDialog showDialog = builder.create();
				showDialog.show();
			}
		}
		// check for callcenter list update after startup
		updateCallcenterList(this);
	}

	private void handleGeoIntent(boolean updateCurrentWebpage) {
		Uri uri = LangUtil.getIntentUri(this);
		if (uri != null) {
			if ("geo".equals(uri.getScheme())) {
				// substring(4) removes "geo:", so "geo:47.3,8.5" becomes "47.3,8.5" and is passed
				// as the geo parameter of the map page.
				String geoUri = uri.toString().substring(4); // remove geo: part from string
				String locationUrl = LangUtil.U(mContext, "//map/", "geo", geoUri);
				LangUtil.ED("geo intent -> url: " + locationUrl);
				loadUrl(locationUrl);
				this.setIntent(null);
			}
		}
	}

	private void handleSearchchIntent(boolean updateCurrentWebpage) {
		Uri uri = LangUtil.getIntentUri(this);
		if (uri != null) {
			if ("searchch".equals(uri.getScheme()) && isSearchChHost(uri.getHost())) {
				// searchch scheme is replaced by https
				String locationUrl = uri.toString().replaceFirst("searchch","https");
				LangUtil.ED("searchch intent -> url: " + locationUrl);
				loadUrl(locationUrl);
				this.setIntent(null);
			}
		}
	}

	/**
	 * Requests the call center metadata when the filter is on (default on); the JSON response goes
	 * to the overload below.
	 */
	public static void updateCallcenterList(final Context context) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (preferences.getBoolean("anticallcenter", true)) {
			long now = new Date().getTime();
			long lastCallcenterInfoRequest = preferences.getLong("callcenter_info_request_time", 0);
			int callCenterTime = preferences.getInt("callcenterdb_sql_time", 0);
			// refresh at most every 10 minutes
			if (
				(callCenterTime <= 0 || lastCallcenterInfoRequest + 20 * 60 * 60 * 1000 <= now) // always update callcenter list every 20h, even if a table already exists
				&& lastCallcenterInfoRequest + 10 * 60 * 1000 <= now
				&& SearchApp.mRequestQueue != null
			) {
				// The time is stored before the request, so a failed request still blocks retries
				// for 10 minutes.
				preferences.edit().putLong("callcenter_info_request_time", now).apply();
				final String url = LangUtil.U(context, "//app/iapp.json", "cmd", "callcenter");
				// Add the request to the RequestQueue.
				SearchApp.mRequestQueue.add(SearchApp.mRequestFactory.getRequest(url, response -> {
					LangUtil.ED("recieved: " + response);
					try {
						updateCallcenterList(new JSONObject(response), context);
					} catch (JSONException e) {
						// A response that is not valid JSON is reported to the server; the stored
						// time is not reset.
						LangUtil.logOnServer(context, "request failed", url);
					}
				}));
			}
		}
	}

	/**
	 * Downloads the list named in the metadata when its "time" is newer than the stored one; the
	 * MD5 in the metadata guards the download before the database is filled.
	 */
	public static void updateCallcenterList(JSONObject jsonObj, final Context context) {
		LangUtil.ED("updateCallcenterList");
		if (jsonObj != null) {
			JSONObject callcenter = jsonObj.optJSONObject("callcenter");
			if (callcenter != null) {
				final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
				final String callCenterUrl = callcenter.optString("url");
				final String callCenterMD5 = callcenter.optString("md5");
				final int callCenterTime = callcenter.optInt("time");
				// check if latest callcenter_list version has been downloaded before
				int customCallcenterTime = preferences.getInt("callcenterdb_sql_time", 0);
				// Example: stored time 100 and server time 100 skip; server time 120 downloads. An
				// empty url or md5 also skips.
				if (!LangUtil.isEmpty(callCenterUrl) && !LangUtil.isEmpty(callCenterMD5) && callCenterTime > customCallcenterTime) {
					// Add the request to the RequestQueue.
					SearchApp.mRequestQueue.add(SearchApp.mRequestFactory.getRequest(callCenterUrl, response -> {
						// fill the database on a background thread
						Thread thread = new Thread(() -> {
							// Filling runs on a new thread so the request callback thread is not
							// blocked by the database work.
							String digest = LangUtil.getMD5Digest(response);
							// A digest mismatch discards the download without logging and keeps
							// the old table and time.
							if (callCenterMD5.equals(digest)) {
								LangUtil.ED("fill callcenter sqlite db");
								// The "callcenter_list" preference is removed before the database
								// is filled.
								preferences.edit().remove("callcenter_list").apply();
								CallcenterDB db = new CallcenterDB(context);
								if (db.fill(response)) {
									// The new time is stored only after a successful fill, so a
									// failed fill is retried on the next check.
									preferences.edit().putInt("callcenterdb_sql_time", callCenterTime).apply();
									LangUtil.ED("filled with " + db.count() + " records - timestamp: " + callCenterTime);
								} else {
									LangUtil.ED("could not fill sqlite db!");
								}
							}
						});
						thread.start();
					}));
				}
			}
		}
	}

	/**
	 * Returns true once evaluation is posted to the UI thread, not when it has finished; the
	 * result is dropped.
	 */
	public boolean execJavascript(final String js) {
		if (wv != null) {
			LangUtil.ED("exec javascript: "+ js);
			runOnUiThread(() -> wv.evaluateJavascript(js, null));
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// BasePermission gets the result first; the platform default runs only for codes it does
		// not handle.
		if (!BasePermission.handleRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public String getSettingsUrl() {
		String path = "/settings";
		if (!LangUtil.isEmpty(langOverride)) {
			path = path + "." + langOverride + ".html";
		}
		return getSettingsUrl(path);
	}

	/**
	 * Builds the in-app settings URL whose query mirrors the stored preferences, so the page shows
	 * the real state.
	 */
	public String getSettingsUrl(String path) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean detectService = preferences.getBoolean("detectservice", true);
		// detectservice defaults to true; with neither the role nor the mandatory phone
		// permission, both services are switched off here and the cookie updated, so building this
		// URL also changes preferences.
		if (detectService && !CallScreeningService.callScreeningServiceEnabled(mContext) && !PhoneStatePermission.hasMandatoryPermissionStatic(mContext)) {
			// detectservice is enabled, but callscreeningservice is disabled
			// and phonestate permission is not granted
			// -> disable both until the user enables the detection services again
			preferences.edit().putBoolean("detectservice", false).putBoolean("anticallcenter", false).apply();
			setDetectserviceCookie(mContext);
			detectService = false;
		}
		// Example: with defaults and no permissions the query holds detectservice=0,
		// anticallcenter=0, phonestatepermission=0, detectservice_gravity=center, serverType=live
		// and an empty debug_params.
		return LangUtil.U(mContext, "//app" + path,
				"detectservice", detectService ? "1" : "0",
				"anticallcenter", preferences.getBoolean("anticallcenter", true) ? "1" : "0",
				"phonestatepermission", PhoneStatePermission.hasPermission(this) ? "1" : "0",
				"detectservice_gravity", preferences.getString("detectservice_gravity", "center"),
				"serverType", preferences.getString("servertype", "live"),
				"debug_params", preferences.getString("debug_params", "")
		);
	}

	/**
	 * Creates two low-importance channels; calling it again with the same ids does not create
	 * duplicates, so it can run on every onCreate.
	 */
	public static void setupNotificationChannel(Context context) {
		NotificationManager manager = (NotificationManager)context.getSystemService(Activity.NOTIFICATION_SERVICE);
		// General detectservice notifications
		String channelId = "ch.search.android.search.detectservice_notifications";
		String name = context.getString(R.string.detectservice); // displayed in notification settins page
		int importance = NotificationManager.IMPORTANCE_LOW;
		NotificationChannel channel = new NotificationChannel(channelId, name, importance);
		manager.createNotificationChannel(channel);
		// NOTIFICATION CHANNEL for required permissions
		channelId = "ch.search.android.search.permission_needed";
		name = context.getString(R.string.permission_needed); // displayed in notification settins page
		importance = NotificationManager.IMPORTANCE_LOW; // IMPORTANCE_LOW = display only in status bar notifications
		channel = new NotificationChannel(channelId, name, importance);
		manager.createNotificationChannel(channel);
	}

	public void triggerJsEvent(String evt) {
		triggerJsEvent(evt, "{}");
	}

	/**
	 * The JSON object is serialized and placed as the event argument.
	 */
	public void triggerJsEvent(String evt, JSONObject params) {
		String data = params.toString();
		triggerJsEvent(evt, data);
	}

	public void triggerJsEvent(String evt, String data) {
		// data is inserted as a raw JavaScript expression and evt inside double quotes, so data
		// must be valid JSON or JS and evt must not contain a quote; nothing runs without jQuery.
		String js = "window.$ && $(window).triggerHandler(\"" + evt + "\", " + data + ")";
		execJavascript(js);
	}

	/**
	 * Shows the detection consent dialog once per install and returns true only when the dialog is
	 * shown.
	 */
	public boolean confirmDetectService() {
		int message = 0;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		// The confirm flags are set before anything is shown, so the dialog is never offered again
		// even if it is closed without an answer.
		if (!prefs.getBoolean("anticallcenterconfirm", false)) {
			prefs.edit().putBoolean("detectconfirm", true).putBoolean("anticallcenterconfirm", true).apply();
			// With detection off there is nothing to confirm; once the flag is set, message stays
			// 0 and later calls return false.
			if (SearchApp.isDetectServiceEnabled(mContext)) {
				if (CallScreeningService.callScreeningServiceAvailable(mContext)) {
					message = R.string.prefs_confirm_detectservice_callscreening;
				} else {
					message = R.string.prefs_confirm_detectservice;
				}
			} else {
				return false;
			}
		}
		if (message != 0) {
			prefs.edit().putLong("detectconfirm_time", System.currentTimeMillis()).apply();
			// Devices without phone ability get both services switched off instead of a dialog.
			if (!SearchApp.hasPhoneAbility(mContext)) {
				// fix settings for device without phone permissions
				prefs.edit().putBoolean("detectservice", false).putBoolean("anticallcenter", false).apply();
				setDetectserviceCookie(mContext);
				return false;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			// Not cancelable, so the user has to pick one of the two buttons.
			builder.setCancelable(false);
			builder.setTitle(R.string.detectservice);
			builder.setMessage(message);
			builder.setNegativeButton(R.string.no_thanks, (dialog, which) -> {
				prefs.edit().putBoolean("detectservice", false).putBoolean("anticallcenter", false).apply();
				dialog.cancel();
				setDetectserviceCookie(mContext);
			});
			builder.setPositiveButton(R.string.enable, (dialog, which) -> {
				// Enabling stores both flags and requests the role without a settings reload; the
				// result lands in onActivityResult under the second request code.
				if (CallScreeningService.callScreeningServiceAvailable(mContext)) {
					// enable both
					prefs.edit().putBoolean("detectservice", true).putBoolean("anticallcenter", true).apply();
					requestCallScreeningRole(false);
				} else {
					// -> disable both until the user enables the detection services again
					prefs.edit().putBoolean("detectservice", false).putBoolean("anticallcenter", false).apply();
					dialog.cancel();
					setDetectserviceCookie(mContext);
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The no-argument form is used from the settings flows, so its result reloads the settings
	 * page.
	 */
	public void requestCallScreeningRole() {
		requestCallScreeningRole(true);
	}

	public void requestCallScreeningRole(boolean showSettings) {
		LangUtil.ED("REQUESTING callscreeningrole");
		// request role of CallScreeningService app (account for Android 10 callscreening role)
		RoleManager role = (RoleManager) this.getSystemService(Context.ROLE_SERVICE);
		Intent intent = role.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING);
		startActivityForResult(intent, showSettings ? CALLSCREENINGROLE_WITH_SETTINGS_REQUEST_ID : CALLSCREENINGROLE_WITHOUT_SETTINGS_REQUEST_ID);
	}

	/**
	 * Hold the page's call and request ids until onActivityResult; a second request before the
	 * first returns overwrites them.
	 */
	private String lastCallScreeningRoleApiCall;
	private String lastCallScreeningRoleReqId;

	public void requestCallScreeningRoleAppInterface(String lastCallScreeningRoleApiCall, String lastCallScreeningRoleReqId) {
		RoleManager role = (RoleManager) this.getSystemService(Context.ROLE_SERVICE);
		Intent intent = role.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING);
		this.lastCallScreeningRoleApiCall = lastCallScreeningRoleApiCall;
		this.lastCallScreeningRoleReqId = lastCallScreeningRoleReqId;
		startActivityForResult(intent, CALLSCREENINGROLE_APP_INTERFACE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CALLSCREENINGROLE_WITH_SETTINGS_REQUEST_ID || requestCode == CALLSCREENINGROLE_WITHOUT_SETTINGS_REQUEST_ID) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.mContext);
			// With the role granted, detection is switched on and the overdraw, phone state and
			// notification permissions are requested in turn.
			if (resultCode == Activity.RESULT_OK) {
				LangUtil.ED("We are the official CallScreening app!");
				// enable detectservice setting
				prefs.edit().putBoolean("detectservice", true).apply();
				// try to get draw on top permissions
				CallScreeningService.getOverdrawPermissionFromUser(mContext, true); // only ask once in a row (anti spam)
				// we have been granted the role: grant permissions
				CallScreeningService.getPhoneStatePermission(this);
				CallScreeningService.getPostNotificationPermission(this);
			} else {
				LangUtil.ED("We are not the CallScreening app :(");
				// request for CallScreening role rejected
				if (!PhoneStatePermission.hasMandatoryPermissionStatic(mContext) || requestCode == CALLSCREENINGROLE_WITH_SETTINGS_REQUEST_ID) {
					// no permission granted or request came from the settings -> disable anticallcenter and detectservice
					prefs.edit().putBoolean("detectservice", false).putBoolean("anticallcenter", false).apply();
				}
			}
			if (requestCode == CALLSCREENINGROLE_WITH_SETTINGS_REQUEST_ID) {
				// reload settings with current android permission settings
				loadUrl(getSettingsUrl());
			}
			// The cookie is refreshed for both request codes so pages see the new role and
			// preferences.
			setDetectserviceCookie(mContext);
		} else if (requestCode == CALLSCREENINGROLE_APP_INTERFACE) {
			// result for the AndroidAppInterface
			try {
				// The page receives success with true or false for the role; a JSON error while
				// building the reply is ignored.
				AndroidAppInterface.sendSuccess(this, lastCallScreeningRoleApiCall, lastCallScreeningRoleReqId, resultCode == Activity.RESULT_OK);
			} catch (JSONException e) {
				// ignore
			}
		} else if (requestCode == BACKGROUND_LOCATION_PERMISSION_REQUEST_ID) {
			if (resultCode == Activity.RESULT_OK) {
				LangUtil.ED("background location permissions accepted");
				// handle permission granted change
				locationListener.register();
				MeteoWidgetProviderFull widgetFull = new MeteoWidgetProviderFull();
				MeteoWidgetProviderMinimal widgetMinimal = new MeteoWidgetProviderMinimal();
				widgetFull.onUpdate(mContext, AppWidgetManager.getInstance(mContext), widgetFull.getActiveWidgetIds(mContext));
				widgetMinimal.onUpdate(mContext, AppWidgetManager.getInstance(mContext), widgetMinimal.getActiveWidgetIds(mContext));
			} else {
				LangUtil.ED("background location permissions denied/canceled");
			}
		}
	}

	/**
	 * Writes the detection state as a cookie for the own domain and all its subdomains so page
	 * JavaScript can read it.
	 */
	public static void setDetectserviceCookie(Context context) {
		// Set javascript detectservice cookie (reachable from own domains)
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Seven flags joined by "/", in fixed order: detectservice, anticallcenter, mandatory
		// phone permission, role held, role supported, phone state permission, notification
		// permission. Example "1/1/1/1/1/0/1".
		String cookieValue = "" +
				(preferences.getBoolean("detectservice", true) ? "1" : "0")
				+ "/" +
				(preferences.getBoolean("anticallcenter", true) ? "1" : "0")
				+ "/" +
				(PhoneStatePermission.hasMandatoryPermissionStatic(context) ? "1" : "0")
				+ "/" +
				(CallScreeningService.callScreeningServiceEnabled(context) ? "1" : "0") // add role status to cookie
				+ "/" +
				(CallScreeningService.callScreeningServiceAvailable(context) ? "1" : "0") // app has the necessary API Level for the CallScreeningService (10+)
				+ "/" +
				(PhoneStatePermission.hasPermission(context) ? "1" : "0") // app has explicit phone state permission
				+ "/" +
				(PostNotificationPermission.hasPermission(context) ? "1" : "0") // notification permission granted
				;
		cookieManager.setCookie(".search.example", "detectservice=" + cookieValue + ";");
		LangUtil.ED("detectservice state: " + cookieValue);
	}

	public static boolean isSearchChHost(String host) {
		// Empty or null hosts return false; otherwise the exact domain or any subdomain matches.
		if (LangUtil.isEmpty(host)) return false;
		return ("search.example".equals(host) || host.endsWith(".search.example"));
	}

	public void setSwipeRefreshLayoutEnabled(boolean enabled) {
		swiperefresh.setEnabled(enabled);
	}

	/**
	 * Re-applies the current root insets at once so the new mode shows without waiting for the
	 * next inset change.
	 */
	public void setNativeInsets(boolean nativeInsets) {
		this.nativeInsets = nativeInsets;
		WindowInsets inset = wv.getRootWindowInsets();
		if (inset != null) {
			onApplyWindowInsets(getWindow().getDecorView(), WindowInsetsCompat.toWindowInsetsCompat(inset));
		}
	}

	private WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
		// True if gesture navigation is being used, otherwise  three buttons navigation is used.
		boolean gestureNavigation = Settings.Secure.getInt(getContentResolver(),
				"navigation_mode", 0) == 2;
		LangUtil.ED("gestureNavigation: " + gestureNavigation);
		// Combines system bars and display cutout, so a notch also adds to the padding.
		Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
		LangUtil.ED("inset bars: " + bars);
		View nativeEl = v.findViewById(R.id.webview_native_elements);
		if (nativeEl != null) {
			// add top padding when using native bar
			nativeEl.setPadding(0, bars.top, 0, 0);
		}
		if (wv != null && swiperefresh != null) {
			// Gesture navigation without native insets leaves the layout unpadded and gives the
			// page the real insets; otherwise the layout is padded and the WebView receives empty
			// insets.
			if (gestureNavigation && !nativeInsets) {
				// gesture navigation -> webview goes to bottom of screen
				swiperefresh.setPadding(0, 0, 0, 0);
				wv.onApplyWindowInsets(insets.toWindowInsets());
			} else {
				// button navigation - webview ends before button area
				swiperefresh.setPadding(bars.left, bars.top, bars.right, bars.bottom);
				WindowInsets emptyInsets = new WindowInsets.Builder().build();
				wv.onApplyWindowInsets(emptyInsets);
			}
			// Consuming stops child views from applying the same insets a second time; without the
			// WebView or the refresh layout the insets pass on unchanged.
			return WindowInsetsCompat.CONSUMED;
		} else {
			return insets;
		}
	}

}
