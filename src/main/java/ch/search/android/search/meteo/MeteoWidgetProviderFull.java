/*
 * Full widget variant, passing true to select full charts, keys and alarm.
 */
package ch.search.android.search.meteo;

public class MeteoWidgetProviderFull extends MeteoWidgetProvider {
	public MeteoWidgetProviderFull() {
		super(true);
	}
}
