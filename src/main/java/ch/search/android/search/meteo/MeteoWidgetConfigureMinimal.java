/*
 * Minimal widget variant: passes false to MeteoWidgetConfigure, selecting its preference prefix.
 */
package ch.search.android.search.meteo;

public class MeteoWidgetConfigureMinimal extends MeteoWidgetConfigure {

    public MeteoWidgetConfigureMinimal() {
        super(false);
    }

}
