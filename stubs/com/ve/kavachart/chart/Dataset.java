// Stands in for the missing chart library com.ve.kavachart.chart: a named series holding the live,
// ascending list of its points and its colours.
package com.ve.kavachart.chart;

import java.util.Vector;

public class Dataset {

    private String name;
    private final Vector<Datum> data = new Vector<Datum>();
    private final Gc gc;

    /** An empty series; it takes the first palette colour. */
    public Dataset() {
        gc = new Gc(Globals.PALETTE[0]);
    }

    /** The series (x[i], y[i]); x must be ascending. Its colour comes from the globals' palette. */
    public Dataset(String name, double[] x, double[] y, Globals globals) {
        this.name = name;
        for (int i = 0; i < x.length; i++) {
            data.add(new Datum(x[i], y[i]));
        }
        gc = new Gc(globals.colorFor(name));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The live list: points added or removed here are points of the series. */
    public Vector<Datum> getData() {
        return data;
    }

    public Datum getDataElementAt(int i) {
        return data.elementAt(i);
    }

    public void addDatum(Datum d) {
        data.add(d);
    }

    public double[] getXValues() {
        Datum[] p = points();
        double[] v = new double[p.length];
        for (int i = 0; i < p.length; i++) {
            v[i] = p[i].getX();
        }
        return v;
    }

    public double[] getYValues() {
        Datum[] p = points();
        double[] v = new double[p.length];
        for (int i = 0; i < p.length; i++) {
            v[i] = p[i].getY();
        }
        return v;
    }

    public Gc getGc() {
        return gc;
    }

    /** A snapshot of the points, safe while another thread appends. */
    Datum[] points() {
        return data.toArray(new Datum[0]);
    }

    /** Series are equal when their names and points are. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Dataset)) {
            return false;
        }
        Dataset d = (Dataset) o;
        return (name == null ? d.name == null : name.equals(d.name)) && data.equals(d.data);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + data.hashCode();
    }
}
