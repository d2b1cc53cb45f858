/*
 * Opens a window that shows a dataLineChart in a scroll pane, with Close and Print buttons below
 * it. A constructor creates the chart, makes it the scroll pane's view through chartPanel, and
 * then builds the frame. Later datasets go straight to the chart through addDataset.
 */
package Series3700;

import com.ve.kavachart.chart.Dataset;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BufferChart extends JFrame {

    private dataLineChart chart;
    
    private int displayWidth = 660;
    private int displayHeight = 560;
    /**
     * Creates new form BufferChart
     */
    public BufferChart() {
        chart = new dataLineChart();
        // dataLineChart is assigned to a JPanel field, so it is a JPanel subtype; this replaces
        // the empty panel from the field initializer before initComponents puts chartPanel into
        // the scroll pane.
        chartPanel = chart;
        initComponents();
    }


    public BufferChart(Dataset dataset) {

        // With a null dataset no chart is created. The frame then shows the empty placeholder
        // panel, and Print does nothing.
        if (dataset != null){
            chart = new dataLineChart(dataset);
            chartPanel = chart;
        }//  End if if.
        initComponents();
    }
    
    
    private JButton btnCloseConfig;
    private JPanel btnPanel;
    private JButton btnPrint;
    /**
     * The field initializer runs before the constructor body, so this panel is the view only when
     * no chart replaced it.
     */
    private JPanel chartPanel = new JPanel();
    private JScrollPane chartScroll;
    
    
    private void initComponents() {

        chartScroll = new JScrollPane();
        btnPanel = new JPanel();
        btnCloseConfig = new JButton();
        btnPrint = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Data Plot");

        setIconImage(Utility.KIcon.getImage());
        chartScroll.setBackground(new java.awt.Color(255, 255, 255));
        chartScroll.setViewportView(chartPanel);

        getContentPane().add(chartScroll, java.awt.BorderLayout.CENTER);

        btnPanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 20, 5));

        btnPanel.setPreferredSize(new java.awt.Dimension(0, 35));
        btnCloseConfig.setText("Close");
        btnCloseConfig.setMargin(new java.awt.Insets(2, 5, 2, 5));
        btnCloseConfig.setPreferredSize(new java.awt.Dimension(55, 22));

        btnCloseConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseConfigActionPerformed(evt);
            }
        });

        btnPanel.add(btnCloseConfig);

        btnPrint.setText("Print");
        btnPrint.setMargin(new java.awt.Insets(2, 5, 2, 5));
        btnPrint.setMaximumSize(new java.awt.Dimension(55, 22));
        btnPrint.setMinimumSize(new java.awt.Dimension(55, 22));
        btnPrint.setPreferredSize(new java.awt.Dimension(55, 22));
        btnPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });

        btnPanel.add(btnPrint);

        getContentPane().add(btnPanel,java.awt.BorderLayout.SOUTH);

        java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Places the fixed 660 by 560 window a quarter of the spare screen space from the top
        // left. Example: on a 1920 by 1080 screen x is (1920 - 660) / 4 = 315 and y is (1080 -
        // 560) / 4 = 130.
        this.setBounds((dim.width - displayWidth) / 4, (dim.height - displayHeight) / 4, displayWidth, displayHeight);

    }
    
    private void btnPrintActionPerformed(ActionEvent evt) {
        // Guards the case where a null dataset left the frame without a chart.
        if (chart!= null)
            chart.chartPrint();
    }
    
    private void btnCloseConfigActionPerformed(java.awt.event.ActionEvent evt) {                              
           this.dispose();
    }
    /**
     * Relies on a chart having been created by the constructor.
     */
    public void addDataset(Dataset dataset){
        chart.addDataset(dataset);
    }
   
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new BufferChart().setVisible(true);
            }
        });
    }
}
