/*
 * Lays out one DataChartLegend per dataset of a DataChart, left to right with no gaps, and acts as
 * the listener of every legend so it can relay color-change events to one outer listener. Datasets
 * come either from the chart's layer data or from the first chart's dataset array up to its first
 * null. With no datasets, the panel turns yellow and shows a single no-data entry that cannot be
 * clicked. The longest label seen is tracked so callers can size the panel with getMaxLegendWidth.
 */
package Series3700;

import com.ve.kavachart.chart.Dataset;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

public class DataChartLegendPanel extends JPanel implements DataChartEventListener {
    
    private DataChartEventListener listener = null;
    
    /**
     * Datasets in display order; getTotalLegend counts these, so the no-data entry is not
     * included.
     */
    ArrayList<Dataset> sets = new ArrayList<Dataset>(4);

    private int legendFontW;
    
    DataChart chart;

    Dataset dataset;
    
    String name;

    /**
     * Longest label text so far; it drives each entry's width and getMaxLegendWidth.
     */
    String maxLegendLabel = "";

    private boolean yMulti = false;

    public DataChartLegendPanel() {
        super();
        
        // Passing false with no datasets gives an empty panel: no legends and no no-data entry.
        initComponents(false);
    }
    
    public DataChartLegendPanel(DataChart ch, boolean yMul) {
        // Constructor
        super();
        
        chart = ch;
        yMulti = yMul;
                        
        for (Dataset d: ch.getLayerChartAllData()) {
            sets.add(d);
        }
        
        initComponents(sets.size() == 0);
    }
    
    public DataChartLegendPanel(DataChart ch) {
        // Constructor
        super();
        
        chart = ch;
        
        Dataset[] ds = ch.getDataChart0().getDatasets();
        
        // The first null slot ends the list, so datasets after it are not shown.
        for (int i=0; i<ds.length; i++) {
            Dataset d = ds[i];

            if (d == null) {
                break;
            }
            
            sets.add(d);
        }

        initComponents(sets.size() == 0);
    }

    private void initComponents(boolean noDs) {

        this.setBackground(Color.WHITE);
        
        // Left alignment with zero gaps puts entries edge to edge, wrapping when the width runs
        // out.
        this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        if( true == noDs )
        {
            Color c = Color.black;
            this.setBackground(Color.YELLOW);
            String noDataText = "NO DATA MATCHES FOR CHANNEL/FUNCTION SELECTIONS";
            if (noDataText.length() > maxLegendLabel.length()) {
                maxLegendLabel = noDataText;
            }
            DataChartLegend label = new DataChartLegend(c, noDataText, null);
            label.setDataChartEventListener(this);
            legendFontW = label.getFontWidth();
            // Width is characters × (font width - 3), with no icon width added; for example, 47
            // characters at a 'W' width of 11 give 47 × 8 = 376 pixels.
            label.setPreferredSize(new Dimension(noDataText.length()*(legendFontW - 3),DataChartLegend.HEIGHT));            
            
            this.add(label);
        
        }
        
        for (int i = 0; i < sets.size(); i++) {
            Dataset d = sets.get(i);

            Color c = d.getGc().getLineColor();
            String name = d.getName();
            
            // maxLegendLabel grows during the loop, so each entry is sized from the longest label
            // so far; for labels "ab" then "abcd", the first entry is 20 + 2 × (w - 3) wide and
            // the second 20 + 4 × (w - 3).
            if (name.length() > maxLegendLabel.length()) {
                maxLegendLabel = name;
            }
            
            DataChartLegend label = new DataChartLegend(c, name, d);
            label.setDataChartEventListener(this);
            legendFontW = label.getFontWidth();
            label.setPreferredSize(new Dimension(label.getIconWidth() + maxLegendLabel.length()*(legendFontW - 3), DataChartLegend.HEIGHT));            
            
            this.add(label);
        }
    }    
            
    public int getTotalLegend() {
        return sets.size();
    }
    
    public int getMaxLegendWidth() {
        // Uses the full character width, so the result is 3 pixels per character wider than an
        // entry sized from the same label; legendFontW stays 0 if no entry was created.
        return (DataChartLegend.WIDTH + DataChartLegend.GAP + maxLegendLabel.length()*legendFontW);
    }
    
    public void stateChanged(DataChartEvent evt) {
        // Legend events are passed on unchanged, so the outer listener sees the legend as the
        // source.
        fireStateChanged(evt);    
    }        

    public void setDataChartEventListener(DataChartEventListener l) {
        listener = l;
    }
    
    private void fireStateChanged(DataChartEvent evt) {
        if (listener != null) {
            listener.stateChanged(evt);
        }
    }
    
}
