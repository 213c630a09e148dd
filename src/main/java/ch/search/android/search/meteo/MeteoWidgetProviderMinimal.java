/*
 * Minimal widget variant, passing false to select minimal charts, keys and alarm.
 */
package ch.search.android.search.meteo;

public class MeteoWidgetProviderMinimal extends MeteoWidgetProvider {
	public MeteoWidgetProviderMinimal() {
		super(false);
	}
}
