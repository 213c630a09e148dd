/*
 * Full widget variant: passes true to MeteoWidgetConfigure, selecting its preference prefix.
 */
package ch.search.android.search.meteo;

public class MeteoWidgetConfigureFull extends MeteoWidgetConfigure {

    public MeteoWidgetConfigureFull() {
        super(true);
    }

}
