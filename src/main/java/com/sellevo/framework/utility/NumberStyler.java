package com.sellevo.framework.utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class NumberStyler {

  private NumberStyler() {
    // don't allow instances
  }

  /**
   * Creates a number format using the given pattern, limited to
   * 12 integer digits.
   * <p/>
   * See the rules for the Java DecimalFormat class for the pattern syntax.
   *
   * @param pattern the DecimalFormat pattern
   * @return a number format using the pattern
   */
  public static NumberFormat createNumberFormat(String pattern) {
    NumberFormat format = NumberFormat.getInstance();
    if (format instanceof DecimalFormat) {
      ((DecimalFormat) format).applyPattern(pattern);
    }
    // Digits above the twelfth integer digit are dropped, not rounded.
    format.setMaximumIntegerDigits(12);
    return format;
  }

  /**
   * Get a NumberFormat object using the given pattern to turn numbers
   * into strings with a space as thousands separator
   *
   * @param pattern the notation for the local decimal format
   * @return a number format for formatting numbers for presentation to the user
   */
  public static NumberFormat createGroupedNumberFormat(String pattern) {
    NumberFormat format = NumberFormat.getInstance();
    if (format instanceof DecimalFormat) {
      DecimalFormat df = (DecimalFormat) format;
      df.applyPattern(pattern);
      // Other symbols follow the default locale; only the grouping separator is replaced with a
      // space.
      DecimalFormatSymbols dfs = new DecimalFormatSymbols();
      dfs.setGroupingSeparator(' ');
      df.setDecimalFormatSymbols(dfs);
      df.setGroupingUsed(true);
      df.setGroupingSize(3);
    }
    format.setMaximumIntegerDigits(12);
    format.setMaximumFractionDigits(9);
    return format;
  }

  /**
   * Round up val to the nearest 1-2-5 sequence term.
   *
   * @param val the float value to be adjusted
   * @return the nearest 1-2-5 sequence value greater than or equal to val
   */
  public static float oneTwoFive(float val) {
    return (float) oneTwoFive((double) val);
  }

  /**
   * Round up val to the nearest 1-2-5 sequence term.
   *
   * @param val the double value to be adjusted
   * @return the nearest 1-2-5 sequence value greater than or equal to val
   */
  public static double oneTwoFive(double val) {
    double[] multipliers = {1, 2, 5, 10, 20};
    return fitSequence(val, multipliers, 0.9);
  }

  /**
   * Round up val to the nearest term in a multiplier sequence.
   * For example, to round to the nearest 1-2-3 sequence term:
   * <p/>
   * NumberStyler.fitSequence(val, new double[] { 1, 2, 3, 10 }, 0.9)
   * <p/>
   * Note: The last value in multipliers[] should be greater than
   * 1/lower and less than multipliers[0']/lower, where multipliers[0']
   * is the smallest value in multipliers[] that is >= lower.
   *
   * @param val         the value to be adjusted
   * @param multipliers the multiplier values
   * @param lower       the smallest possible mantissa after multiplying val
   * @return the nearest multiplier sequence value greater than or equal to val,
   *         or val itself if it is not positive or no term fits
   */
  public static double fitSequence(double val, double[] multipliers, double lower) {
    double result = val;
    if (val > 0) {
      // normalize val to a mantissa in [1, 10)
      double basis = Math.pow(10, Math.floor(Math.log10(val)));
      double mantissa = val / basis;
      for (double multiplier : multipliers) {
        // With lower 0.9, oneTwoFive maps mantissas up to 1.8 to 2, up to 4.5 to 5, up to 9 to 10,
        // and the rest to 20. So 340 becomes 500.
        if (mantissa <= lower * multiplier) {
          result = multiplier * basis;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Round value to a value with few significant digits that lies within
   * the range [lower, upper].
   * Returns 0 if the range includes 0 or if the range lies close to 0
   * (the bound nearer to 0 is less than 5% of the other one).
   * Otherwise value is rounded down and up to 1, 2, ... precision significant
   * digits, trying the candidate closer to value first; the first candidate
   * inside the range is returned. If none fits, value is returned unchanged.
   *
   * @param value     the value to be rounded
   * @param lower     the lower bound of the range
   * @param upper     the upper bound of the range
   * @param precision the maximum number of significant digits to try
   * @return the rounded value
   */
  public static float prettifyValue(float value, float lower, float upper, int precision) {
    return (float) prettifyValue((double) value, (double) lower, (double) upper, precision);
  }

  /**
   * Round value to a value with few significant digits that lies within
   * the range [lower, upper].
   * Returns 0 if the range includes 0 or if the range lies close to 0
   * (the bound nearer to 0 is less than 5% of the other one).
   * Otherwise value is rounded down and up to 1, 2, ... precision significant
   * digits, trying the candidate closer to value first; the first candidate
   * inside the range is returned. If none fits, value is returned unchanged.
   *
   * @param value     the value to be rounded
   * @param lower     the lower bound of the range
   * @param upper     the upper bound of the range
   * @param precision the maximum number of significant digits to try
   * @return the rounded value
   */
  public static double prettifyValue(double value, double lower, double upper, int precision) {
    double newVal = value;
    // For example, a range of [1, 100] gives 0, because 1/100 is below 0.05.
    if (lower <= 0 && 0 <= upper) {
      newVal = 0.0; // range includes 0
    } else if (lower > 0 && (lower / upper < 0.05)) {
      newVal = 0.0; // range close to 0
    } else if (upper < 0 && (upper / lower < 0.05)) {
      newVal = 0.0; // range close to 0
    } else {
      double sign = (value < 0) ? -1 : 1;
      // For example, value 347 with range [300, 400] gives base 100 and testV 3.47. The first pass
      // tries 300 and then 400, and 300 fits. Each later pass adds one significant digit.
      double base = sign * Math.pow(10, Math.floor(Math.log10(Math.abs(value))));
      double step = base;
      double testV = Math.abs(value) / base;
      double testV1;
      double testV2;

      for (int p = 1; p <= precision; p++) {
        testV1 = sign * Math.floor(testV) * step;
        testV2 = sign * Math.ceil(testV) * step;
        double val1 = testV1;
        double val2 = testV2;
        // The candidate nearer to value is tried first.
        if (Math.abs(testV2 - value) < Math.abs(testV1 - value)) {
          val1 = testV2;
          val2 = testV1;
        }
        if (lower <= val1 && val1 <= upper) {
          newVal = val1;
          break;
        }
        if (lower <= val2 && val2 <= upper) {
          newVal = val2;
          break;
        }
        testV *= 10;
        step /= 10;
      }
    }

    return newVal;
  }
}
