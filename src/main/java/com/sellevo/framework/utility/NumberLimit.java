/*
 * Clamps a value into a range, or with inclusion off pushes it out of an open range, then passes
 * the result through an optional chain of sublimits. A NaN bound is ignored, so the default
 * instance returns values unchanged.
 */
package com.sellevo.framework.utility;

public class NumberLimit {

  private boolean inclusion = true;
  private double min = Double.NaN;
  private double max = Double.NaN;
  private NumberLimit sublimit;

  public NumberLimit() {

  }

  public NumberLimit(double min, double max) {
    this.min = min;
    this.max = max;
  }

  public NumberLimit(double min, double max, NumberLimit sublimit) {
    this.min = min;
    this.max = max;
    this.sublimit = sublimit;
  }

  public NumberLimit(double min, double max, boolean inclusion, NumberLimit sublimit) {
    this.min = min;
    this.max = max;
    this.inclusion = inclusion;
    this.sublimit = sublimit;
  }

  public NumberLimit(double min, double max, boolean inclusion) {
    this.min = min;
    this.max = max;
    this.inclusion = inclusion;
  }

  public void setMin(double min) {
    this.min = min;
  }

  public double getMin() {
    return min;
  }

  public void setMax(double max) {
    this.max = max;
  }

  public double getMax() {
    return max;
  }

  public void setInclusion(boolean inclusion) {
    this.inclusion = inclusion;
  }

  public boolean isInclusion() {
    return inclusion;
  }

  public void setSublimit(NumberLimit sublimit) {
    this.sublimit = sublimit;
  }

  public NumberLimit getSublimit() {
    return this.sublimit;
  }

  public double limit(double val) {
    double result = val;
    if (inclusion) {
      if (!Double.isNaN(min) && result < min) {
        result = min;
      }
      if (!Double.isNaN(max) && result > max) {
        result = max;
      }
    } else {
      // A value strictly between the bounds moves to the nearer one, ties going to max: with 0 and
      // 10, 4 becomes 0 and 5 becomes 10.
      if ((min < result) && (result < max)) {
        result = (val - min < max - val) ? min : max;
      }
    }
    // The sublimit runs after this limit, so it decides when the two ranges disagree.
    return (sublimit == null) ? result : sublimit.limit(result);
  }

  public int limit(int val) {
    double result = val;
    if (inclusion) {
      if (!Double.isNaN(min) && result < min) {
        result = min;
      }
      if (!Double.isNaN(max) && result > max) {
        result = max;
      }
    } else {
      if ((min < result) && (result < max)) {
        result = (val - min < max - val) ? min : max;
      }
    }
    // The cast truncates toward zero, so clamping 5 to a max of 2.7 yields 2.
    return (sublimit == null) ? (int) result : (int) sublimit.limit(result);
  }
}
