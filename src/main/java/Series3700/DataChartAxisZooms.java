package Series3700;

import java.util.ArrayList;

/** DataChart Zooming. */
public class DataChartAxisZooms {
	/**  Default x zoom values. */
	private double [] xZoom = new double[2];
	/**  Default Y zoom values one for each Y axis. */
	private ArrayList<double []> yZoom = new ArrayList<double []> (4);

  public DataChartAxisZooms() {}

	/** Constructor.
	 * @param x   The X zoom double [] of min,max values.
	 * @param y   The Y zoom ArrayList of min,max value double[].
	 */
	public DataChartAxisZooms(double [] x, ArrayList<double []> y) {
		// The arrays are stored as given, not copied, so later changes by the caller show up here.
		xZoom = x;
		yZoom = y;
	}

	/** Expand chart by certain percent of current extents.
	 * @param zoom - extents.
	 * @param percent - expansion.
	 */
	public void expandZoom(DataChartAxisZooms zoom, double percent) {
		double xRange = zoom.getXRange();
		double [] xZ = zoom.getXZoom();
		// Each side is widened by percent of the range, so the total range grows by 2*percent. For
		// example, [0,10] with 0.1 becomes [-1,11].
		this.xZoom[0] = xZ[0] - xRange * percent;
		this.xZoom[1] = xZ[1] + xRange * percent;
		// The Y list is rebuilt from zoom, so this object ends up with as many Y axes as zoom has.
		double[] yRanges = zoom.getYRanges();
		ArrayList<double []> expanded = new ArrayList<double []> (yRanges.length);

		for (int i=0; i < yRanges.length; ++i) {
			expanded.add(zoom.getExpandYRange(i, percent));
		}
		yZoom.clear();
		yZoom.addAll(expanded);
	}

	/** Get the x axis zoom value's.
	 * @return double [] - minimum and maximum range.
	 */
	public double[] getXZoom() { return xZoom; }

	/**Set the x axis zoom value's.
	 * @param xZm - minimum and maximum range.
	 */
	public void  setXZoom(double[]xZm)    { xZoom[0] = xZm[0]; xZoom[1] = xZm[1]; }
	/** Get the x range.
	 * @return double -  x range.
	 */
	public double  getXRange()             { return xZoom[1] - xZoom[0]; }
	/** Get the current set of y zoom values for every data channel.
	 * @return ArrayList<double []> - array of zoom value set for each Y axis.
	 */
	public ArrayList<double []> getYZoom() { return yZoom; }

	/** Replace the set of Y axis zoom values.
	 * @param yZm - Y zoom values, range minimum and maximum for each Y axis.
	 */
	public void setYZoom(ArrayList<double []>yZm) { yZoom = yZm; }

	/** Get the range values for every y axis.
	 * @return double [] - array Y axis range values.
	 */
	public double [] getYRanges() {
		// If reading an entry fails, that range stays 0 and the loop continues.
		double [] yr = new double[getTotal()];
		for (int i=0;i < yr.length; ++i){
      try {
        double [] yZm = yZoom.get(i);
        yr[i] = yZm[1] - yZm[0];
      }
      catch (Exception e) {
        e.printStackTrace();
        System.out.println("yZoom" + yZoom.size());
      }
		}
		return yr;
	}

  public double [] getExpandYRange(int yidx, double percent) {
    double[] diff = new double[2];
    // For an index outside the list, or one whose read fails, this returns {0,0}.
    if (yidx < getTotal()) {
      try {
        double [] yZm = yZoom.get(yidx);
        double range = yZm[1] - yZm[0];
        diff[0] = yZm[0] - range * percent;
        diff[1] = yZm[1] + range * percent;
      }
      catch (Exception e) {
        e.printStackTrace();
        System.out.println("yZoom" + yZoom.size());
      }
    }
    return diff;
	}

	/** Adds a new Y axis to collection.
	 * @param yZm new double [] - min max Y axis to add.
	 */
	public void addYZoom(double[] yZm)    {
    // Unlike the constructor and setYZoom(ArrayList), this stores a copy, so later changes to the
    // caller's array don't affect it.
    double[] newYZm = new double[yZm.length];
    System.arraycopy(yZm, 0, newYZm, 0, newYZm.length);
    yZoom.add(newYZm);
  }

	public void setYZoom(double[] yZm)    { yZoom.clear(); addYZoom(yZm); }

	/** Get the total number of y axis.
	 * @return int - total number of Y axis.
	 */
	public int getTotal()         { return yZoom.size(); }

  public void clear() {
    // The X array is replaced rather than zeroed, so an array obtained earlier from getXZoom no
    // longer tracks this object.
    xZoom = new double[2];
    yZoom.clear();
  }
}
