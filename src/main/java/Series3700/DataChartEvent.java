/*
 * Carries a chart event from a source object: an integer type code plus optional int values, a
 * color or a message. Each constructor sets only its own fields and leaves the rest at Java
 * defaults, so getValue and getValue2 return 0, and getColor and getMessage return null, whenever
 * they were not supplied.
 */
package Series3700;

import java.awt.Color;
import java.util.EventObject;

public class DataChartEvent extends EventObject {
    private int eventType;
    private int value;
    private int value2;
    private String message;
    private Color color_to_use;

    public DataChartEvent (Object obj, int type) {
        super(obj);
        this.eventType = type;
    }
    /**
     * This form leaves eventType at 0, which matches none of the event codes in
     * DataChartConstants, since those start at 1.
     */
    public DataChartEvent (Object obj, String msg) {
        super(obj);
        message = msg;
    }
    public DataChartEvent(Object obj, int type, int value) {
        super(obj);
        this.eventType = type;
        this.value = value;
    }
    public DataChartEvent(Object obj, int type, Color color) {
        super(obj);
        this.eventType = type;
        this.color_to_use = color;
    }
    public DataChartEvent(Object obj, int type, int value, int value2) {
        super(obj);
        this.eventType = type;
        this.value = value;
        this.value2 = value2;
    }
    public DataChartEvent(Object obj, int type, String msg) {
        super(obj);
        this.eventType = type;
        this.message = msg;
    }
    /**
     * Get the event type for this event
     *
     * @return Event type as int constant
     */
    public int getEventType() {
        return eventType;
    }
    public int getValue() {
        return value;
    }
    public int getValue2() {
        return value2;
    }
    public Color getColor() {
        return color_to_use;
    }
    public String getMessage() {
        return message;
    }
}
