/*
 * Shows a LineChart in a Swing panel and can print it as a single page. The constructor that takes
 * a dataset sets up the axes: the x axis is titled "reading number" and starts at 1, and the y
 * axis is titled "Volts", is formatted by INST.readingFormatter, and has 10 grid lines. The
 * no-argument constructor creates the chart without axes or a dataset. addDataset adds series
 * later and asks Swing to repaint. paint, update and print all draw through drawGraph, so the
 * screen and the printed page use the same drawing.
 */
package Series3700;

import com.ve.kavachart.chart.Axis;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.LineChart;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JPanel;

public class dataLineChart extends JPanel implements Printable{
    
    private LineChart chart;
    private Dataset data;
    private Axis xAxis, yAxis;

    /** Creates a new instance of dataLineChart with no dataset instantialized*/
    public dataLineChart() {
    	chart = new LineChart();
    }
    
    /** Creates a new instance of dataLineChart */
    public dataLineChart(Dataset inDataSet) {
    	chart = new LineChart();
    	
    	data = inDataSet;
    	// A null dataset is skipped, so the chart starts empty and gets its series through
    	// addDataset.
    	if(data !=null){chart.addDataset(data);}
    	
    	xAxis = new Axis();
    	xAxis.setIsXAxis(true);
    	xAxis.setAxisStart(1);
    	xAxis.setSide(0);
    	xAxis.setLabelFont(new Font("Arial", Font.PLAIN, 10));
    	xAxis.setTitleFont(new Font("Arial", Font.BOLD, 12));
    	xAxis.setTitleString("reading number");
    	xAxis.setTitleRotated(false);
    	xAxis.setGridVis(true);
    	xAxis.setAutoScale(true);
    	chart.setXAxis(xAxis);
    	chart.setXAxisVisible(true);
    	
    	yAxis = new Axis();
    	yAxis.setIsXAxis(false);
    	yAxis.setLabelFormat(INST.readingFormatter);
        yAxis.setAutoScale(true);
    	yAxis.setLabelFont(new Font("Arial", Font.PLAIN, 10));
    	yAxis.setTitleFont(new Font("Arial", Font.BOLD, 12));
    	yAxis.setTitleString("Volts");
    	yAxis.setTitleRotated(true);
    	yAxis.setGridVis(true);
    	yAxis.setNumGrids(10);
    	yAxis.setMinTickVis(true);
    	chart.setYAxis(yAxis);
    	chart.setYAxisVisible(true);
    	
    	chart.setXOffset(1);    
    	chart.setLegendVisible(true);
    	
    }
    
    /**
     * Draws the whole chart with drawGraph instead of the superclass painting. A null Graphics
     * draws nothing.
     */
    public void paint (Graphics g){
    	if(g != null) {
    		getSize();
            chart.drawGraph(g);
    	}
    }
    
    /**
     * Calls paint directly, skipping the default update that clears the background first.
     */
    public void update(Graphics g){
        paint(g);
    }

    public void addDataset(Dataset inDataSet){
    	chart.addDataset(inDataSet);
    	this.invalidate();
    	this.repaint();
    }

    public int print(Graphics g, PageFormat pf, int pi) throws PrinterException {

        // Only page index 0 exists; any higher index ends the print job after one page.
        if (pi >= 1) {
            return Printable.NO_SUCH_PAGE;
        }
        Graphics2D g2d = (Graphics2D) g;
        // Moves the origin to the printable area so the chart is not cut off by the page margins.
        g2d.translate(pf.getImageableX(),
                      pf.getImageableY());
        paint(g2d);
            return Printable.PAGE_EXISTS;
        }


    /**
     * Shows the page setup dialog and then the print dialog. Printing runs only when the user
     * confirms. Any exception from printing is caught here and not reported.
     */
    public void chartPrint(){
        PrinterJob pj = PrinterJob.getPrinterJob();
        pj.setPrintable(this);
        pj.pageDialog(pj.defaultPage());  
        if(pj.printDialog()){
            try{
                pj.print();
            }catch(Exception PrintException){}
        }

    }
    

}
