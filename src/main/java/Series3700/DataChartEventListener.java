/*
 * Callback interface for receiving DataChartEvent notifications from chart legend and table
 * components.
 */
package Series3700;

import java.util.EventListener;

public interface DataChartEventListener extends EventListener {
    void stateChanged(DataChartEvent event);
}
