/*
 * Makes a number spinner wrap from max back to min, and from min to max, stepping the optional
 * linked model once in the same direction at each wrap, as a carry does for seconds into minutes.
 * The size is (max - min) / inc + 1, so 0..59 with step 1 gives 60 and 0..55 with step 5 gives 12.
 * The wrapped values are the ints min and max, boxed as Integer.
 */
package Series3700;

import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class CyclingSpinnerNumberModel extends SpinnerNumberModel {

    int firstValue, lastValue;
    SpinnerModel linkedModel = null;
    int size;

    public CyclingSpinnerNumberModel(int initialVal, int min, int max, int inc) {
        super(initialVal, min, max, inc);
        firstValue = min;
        lastValue = max;
        size = (max - min) / inc + 1;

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
