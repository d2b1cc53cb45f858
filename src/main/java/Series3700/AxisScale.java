/*
 * Holds a linear axis as start, range and stop, kept so that stop equals start plus range, and
 * divides it into a number of divisions for a per-division scale. The computeScale overloads
 * reduce data to a min and max and then fit the axis to them by mode. A call is skipped when its
 * min, max and mode all match the previous call. The setters reset the cached mode to 0, so the
 * next call recomputes unless it passes mode 0 with the same min and max. The format and parse
 * methods delegate to the current Units, and the NaN-checking overloads print "No Data" for NaN.
 */
package Series3700;

import com.sellevo.framework.utility.NumberStyler;
import com.sellevo.framework.utility.Units;

import java.util.List;
import java.util.ListIterator;

public class AxisScale
{
    /**
     * AUTOSCALE_OFF and AUTOSCALE_125 have no case in computeScale, so both fall into its default
     * 1-2-5 branch.
     */
    public static final int AUTOSCALE_OFF = 0;
    public static final int AUTOSCALE_FULL = 1;
    public static final int AUTOSCALE_TIGHT = 2;
    public static final int AUTOSCALE_125 = 3;

    private int autoscale = 0;
    private int divisions = 10;

    private float prevMin = 0;
    private float prevMax = 0;
    /**
     * -1 matches none of the mode constants, so the first computeScale call with any of those
     * modes computes even when min and max are both 0.
     */
    private int prevMode = -1;

    private float start = 0;
    private float range = 1;
    private float stop = 1;

    private Units units = Units.UNIT_NONE;

    private static final String NO_DATA = "No Data";

    public AxisScale()
    {
    }

    /**
     * Stop is derived rather than passed: start 2 and range 8 give stop 10.
     */
    public AxisScale(float start, float range, int divisions)
    {
        this.start = start;
        this.range = range;
        stop = this.start + this.range;
        this.divisions = divisions;
    }

    public void setStart(float value)
    {
        start = value;
        stop = this.start + range;
        prevMode = 0;
    }

    public float getStart()
    {
        return start;
    }

    public void setRange(float value)
    {
        range = value;
        stop = start + range;
        prevMode = 0;
    }

    public float getRange()
    {
        return range;
    }

    /**
     * Keeps start fixed and derives range from it, so start 2 and stop 5 give range 3.
     */
    public void setStop(float value)
    {
        this.stop = value;
        range = this.stop - start;
        prevMode = 0;
    }

    public float getStop()
    {
        return stop;
    }

    public float getCenter()
    {
        return start + 0.5f * range;
    }

    /**
     * Keeps range and shifts both ends: center 10 with range 4 gives start 8 and stop 12.
     */
    public void setCenter(float value)
    {
        this.start = value - 0.5f * range;
        this.stop = start + range;
        prevMode = 0;
    }

    /**
     * Scales the whole range from one division: 0.5 per division with 10 divisions gives range 5,
     * and start stays put.
     */
    public void setScalePerDiv(float value)
    {
        range = divisions * value;
        stop = start + range;
        prevMode = 0;
    }

    public float getScalePerDiv()
    {
        return range / divisions;
    }

    public int getDivisions()
    {
        return divisions;
    }

    public int getAutoscale()
    {
        return autoscale;
    }

    public void setAutoscale(int autoscale)
    {
        this.autoscale = autoscale;
    }

    public void setUnits(Units value)
    {
        units = value;
    }

    public Units getUnits()
    {
        return units;
    }

    public void computeScale(float min, float max, int mode)
    {
        // Skipping the recompute leaves start, range and stop exactly as the last call or setter
        // left them.
        if (min != prevMin || max != prevMax || mode != prevMode)
        {
            prevMin = min;
            prevMax = max;
            prevMode = mode;

            switch(mode)
            {
                case AUTOSCALE_FULL:
                    start = min;
                    stop = max;
                    range = stop - start;
                    break;

                case AUTOSCALE_TIGHT:
                    {
                        // The margin is 5% of the data span, so min 0 and max 100 give margin 5;
                        // each end goes to prettifyValue along with a bound widened outward by
                        // that margin.
                        float margin = (max - min) * 0.05f;
                        start = NumberStyler.prettifyValue(min, min - margin, min, 4);
                        stop = NumberStyler.prettifyValue(max, max, max + margin, 4);
                        range = stop - start;
                    }
                    break;

                default:
                    {
                        // 1-2-5 range centred on a prettified midpoint
                        range = NumberStyler.oneTwoFive(max - min);
                        // The midpoint comes from the raw data, so min 10 and max 90 give center
                        // 50, and the margin is 4.5% of the 1-2-5 range rather than of the data
                        // span.
                        float center = 0.5f * (max + min);
                        float margin = 0.045f * range;
                        // Subtracting half the range from the prettified midpoint keeps the data
                        // roughly centred on the axis.
                        start = NumberStyler.prettifyValue(center, center - margin, center + margin, 2) - 0.5f * range;
                        stop = start + range;
                    }
                    break;
            }
        }
    }

    /**
     * Scans values[start..stop] inclusive, with min and max seeded from values[start]. An empty
     * array throws, and stop must be below values.length.
     */
    public void computeScale(int start, int stop, float[] values, int mode)
    {
        float min = values[start];
        float max = min;

        for (int index = start; index <= stop; ++index)
        {
            float value = values[index];
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        computeScale(min, max, mode);
    }

    public void computeScale(int start, int stop, List<Number> values, int mode)
    {
        // Unlike the array form, an empty tail returns without changing the scale, and the loop
        // stops at the end of the list even if stop lies beyond it.
        ListIterator iterator = values.listIterator(start);

        if (iterator.hasNext())
        {
            float min = ((Number) iterator.next()).floatValue();
            float max = min;

            for (int index = start + 1; index <= stop && iterator.hasNext(); ++index)
            {
                float value = ((Number) iterator.next()).floatValue();
                min = Math.min(min, value);
                max = Math.max(max, value);
            }

            computeScale(min, max, mode);
        }
    }

    /**
     * The cached min, max and mode are copied too, so this axis also skips a computeScale call
     * with the inputs the source last saw.
     */
    public void setAxis(AxisScale value)
    {
        autoscale = value.autoscale;
        divisions = value.divisions;

        prevMin = value.prevMin;
        prevMax = value.prevMax;
        prevMode = value.prevMode;

        start = value.start;
        range = value.range;
        stop = value.stop;

        units = value.units;
    }

    @Override
    public boolean equals(Object object)
    {
        boolean isEqual = false;

        if (object instanceof AxisScale)
        {
            AxisScale axis = (AxisScale) object;
            // Stop is not compared because the setters and computeScale keep it equal to start
            // plus range.
            isEqual = autoscale == axis.autoscale && divisions == axis.divisions &&
                    start == axis.start && range == axis.range && units.equals(axis.units);
        }

        return isEqual;
    }

    @Override
    public int hashCode()
    {
        // Sums the same fields that equals compares, so equal axes give equal hash codes.
        return autoscale + divisions + Float.floatToIntBits(start) + Float.floatToIntBits(range) + units.hashCode();
    }

    public String format(int value)
    {
        return units.formatValue(value);
    }

    public String format(float value)
    {
        String result;

        if (Float.isNaN(value))
        {
            result = NO_DATA;
        }
        else
        {
            // A value under a millionth of the range prints as zero: with range 10, a value of
            // 1e-6 gives a ratio of 1e-7 and is formatted as 0.0.
            result = (range > 0) && (Math.abs(value/range) < 1.0e-6) ? units.formatValue(0.0) : units.formatValue(value);
        }

        return result;
    }

    public String format(double value)
    {
        return Double.isNaN(value) ? NO_DATA : units.formatValue(value);
    }

    public String formatDelta(int value)
    {
        return units.formatDelta(value);
    }

    public String formatDelta(float value)
    {
        return Float.isNaN(value) ? NO_DATA : units.formatDelta(value);
    }

    public String formatDelta(double value)
    {
        return Double.isNaN(value) ? NO_DATA : units.formatDelta(value);
    }

    /**
     * The result and the errorValue fallback both come from the current units' parseValue.
     */
    public double parseValue(String text, double errorValue)
    {
        return units.parseValue(text, errorValue);
    }

    public double parseDelta(String text, double errorValue)
    {
        return units.parseDelta(text, errorValue);
    }
}
