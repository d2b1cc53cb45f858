// Stands in for the missing chart library com.ve.kavachart.chart: one (x, y) point of a dataset.
// Points are equal when their values are, so lists of points compare by value.
package com.ve.kavachart.chart;

public class Datum {

    private final double x;
    private double y;

    Datum(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Datum && Double.compare(x, ((Datum) o).x) == 0
                && Double.compare(y, ((Datum) o).y) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }
}
