/*
 * Makes a list spinner wrap around. Stepping past the last value returns the first, and stepping
 * before the first returns the last. Each wrap also steps the optional linked model once in the
 * same direction, like a carry. For values {"a","b","c"}, pressing next on "c" gives "a" and
 * advances the linked model.
 */
package Series3700;

import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;

public class CyclingSpinnerListModel extends SpinnerListModel {

    /**
     * Cached ends of the list used at the wraps, since the superclass returns null there. Each
     * array element is expected to be non-null.
     */
    Object firstValue;
    Object lastValue;
    SpinnerModel linkedModel = null;
    int size;

    public CyclingSpinnerListModel(Object[] values) {
        super(values);
        firstValue = values[0];
        lastValue = values[values.length - 1];
        size = values.length;

    }

    public void setLinkedModel (SpinnerModel model) {
        linkedModel = model;

    }
    @Override
    public Object getNextValue() {
        Object value = super.getNextValue();
        if (value == null) {
            value = firstValue;
            if (linkedModel != null) {
                linkedModel.setValue(linkedModel.getNextValue());
            }
        }
        return value;
    }

    @Override
    public Object getPreviousValue() {
        Object value = super.getPreviousValue();
        if (value == null) {
            value = lastValue;
            if (linkedModel != null) {
                linkedModel.setValue(linkedModel.getPreviousValue());
            }
        }
        return value;
    }

    public int getSize() {
        return size;
    }
}
