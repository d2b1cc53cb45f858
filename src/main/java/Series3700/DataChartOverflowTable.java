/*
 * Dialog listing up to 50 overflow readings in a four-column, read-only table: buffer index, the x
 * value formatted by the X-axis setting, the formatted reading, and the channel. It listens for
 * DataChartEvents: type 31 fills empty rows from the overflow list, and types 18 and 32 clear the
 * filled rows. Closing by button or window close disposes the dialog and sends event type 30 to
 * its registered listeners, last added first. populateTable reads the list while holding the
 * static overflow_sync_object lock.
 */
package Series3700;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class DataChartOverflowTable extends JDialog implements DataChartEventListener {
    
    /**
     * Bit field: bit 8 turns on timestamp formatting and the bits in 0xf0 pick the format; the
     * default 136 = 128 + 8 selects the full timestamp format.
     */
    private int XAxisData = 136;
    
    // Data Chart Event Listener
    private final transient EventListenerList dataChartListeners = new EventListenerList();  

    /**
     * Holds the caller's list by reference; rows are read by list index, so it may hold at most 50
     * entries, the model's row count.
     */
    private ArrayList<ReadingBufferEntryMember> overflowData50 = new ArrayList<ReadingBufferEntryMember>();
        
    private DefaultTableModel tModel = new DefaultTableModel();
    private String[] tableHeader = {"Buffer Index", "Timestamp/Index", "Data Value", "Channel"};  
    /**
     * Fifty all-null rows; a null in column 0 marks a row as empty for both populateTable and
     * clearTable.
     */
    private Object[][] modelObjects = new Object[50][tableHeader.length];
    
    public DataChartOverflowTable(Frame owner) {
        super(owner);
        initComponents();
    }

    public DataChartOverflowTable(Frame owner, ArrayList<ReadingBufferEntryMember> data, int XAxisData) {
        super(owner);
        this.XAxisData = XAxisData;
        overflowData50 = data;
        initComponents();
        
        // Rows are filled from the given data right away, so the dialog opens already populated.
        populateTable(overflowData50.size());
    }

    public DataChartOverflowTable(Dialog owner) {
        super(owner);
        initComponents();
    }

    private void btnCloseActionPerformed(ActionEvent e) {
        this.dispose();

        // Notify listeners
        DataChartEvent evt = new DataChartEvent(this, 30);
        // Listeners get event type 30 only after the dialog is disposed.
        fireStateChanged(evt);    

    }

    private void thisWindowClosing(WindowEvent e) {
        this.dispose();

        // Notify listeners
        DataChartEvent evt = new DataChartEvent(this, 30);
        fireStateChanged(evt);    
    }

    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
    private void initComponents() {
        dialogPane = new JPanel();
        contentPanel = new JPanel();
        scrollPane = new JScrollPane();
        table = new JTable();
        buttonBar = new JPanel();
        btnClose = new JButton();

        //======== this ========
        setTitle("Overflow Data (up to 50)");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                thisWindowClosing(e);
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setLayout(new BorderLayout());

            //======== contentPanel ========
            {
                contentPanel.setLayout(new BorderLayout());

                //======== scrollPane ========
                {
                    
                    //---- table ----
                    for (int i = 0; i < 50; i++)
                    {
                        // The model is backed by modelObjects, with fixed column classes and no
                        // editable cells; setValueAt from code still works, because isCellEditable
                        // only limits user edits.
                        tModel = new DefaultTableModel(modelObjects, tableHeader)
                        {
                            Class[] columnTypes = new Class[] {
                                Integer.class, String.class, String.class, String.class
                            };
                            final boolean[] canEdit = new boolean[] {
                                false, false, false, false
                            };

                            @Override
                            public Class<?> getColumnClass(int columnIndex) {
                                // Column 0 is typed Integer, which JTable renders right-aligned by
                                // default; that is why column 0 gets a left-aligned renderer
                                // below.
                                return columnTypes[columnIndex];
                            }

                            @Override
                            public boolean isCellEditable(int rowIndex, int columnIndex) {
                                return canEdit[columnIndex];
                            }
                        };
                    }
                    table.setModel(tModel);
                    scrollPane.setViewportView(table);
                    
                    // Column widths are fractions of this width: for 450, Buffer Index gets 225 ×
                    // 0.36 = 81, Channel gets 225 × 0.64 = 144, and each middle column gets 450 ×
                    // 0.36 = 162.
                    int sPW = scrollPane.getPreferredSize().width - scrollPane.getVerticalScrollBar().getWidth();
                    DefaultTableColumnModel cm = (DefaultTableColumnModel) table.getColumnModel();
                    double bufIdxWt = 0.36;
                    DefaultTableCellRenderer dRender = new DefaultTableCellRenderer();
                    for (int i = 0; i < tableHeader.length; i++)
                    {
                        TableColumn col = cm.getColumn(i);
                        switch (i)
                        {
                            case 3:
                                col.setPreferredWidth((int) ((sPW/2) * (1.0 - bufIdxWt)));
                                col.setResizable(false);
                                break;
                            case 0:
                                col.setPreferredWidth((int) ((sPW/2) * bufIdxWt));
                                // Overrides the default right alignment of the Integer column.
                                dRender.setHorizontalAlignment(SwingConstants.LEFT);
                                col.setResizable(false);
                                col.setCellRenderer(dRender);
                                break;
                            case 1:
                            case 2:
                                col.setPreferredWidth((int) (sPW * bufIdxWt));
                                col.setResizable(false);
                                break;
                        }
            
                    }
                }
                contentPanel.add(scrollPane, BorderLayout.CENTER);
            }
            dialogPane.add(contentPanel, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
                buttonBar.setLayout(new GridBagLayout());
                ((GridBagLayout)buttonBar.getLayout()).columnWidths = new int[] {0, 80};
                ((GridBagLayout)buttonBar.getLayout()).columnWeights = new double[] {1.0, 0.0};

                //---- btnClose ----
                btnClose.setText("Close");
                btnClose.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnCloseActionPerformed(e);
                    }
                });
                buttonBar.add(btnClose, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // pack sizes the dialog to its preferred layout before it is centered on the owner.
        pack();
        setLocationRelativeTo(getOwner());
    }

    // JFormDesigner - End of component initialization  //GEN-END:initComponents

    private JPanel dialogPane;
    private JPanel contentPanel;
    private JScrollPane scrollPane;
    private JTable table;
    private JPanel buttonBar;
    private JButton btnClose;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
    
    private void populateTable (int size) {
        ReadingBufferEntryMember d = null;
        
        // Guard access to the overflow data
        synchronized (DataChartOverflowTable.overflow_sync_object) {
            for (int i = 0; i < size; i++) {
                // Fill only rows that are still empty
                if (tModel.getValueAt(i, 0) == null) {
                    d = overflowData50.get(i);
                
                    tModel.setValueAt(d.index, i, 0);
                    tModel.setValueAt(formatbyXAxisData(d.x), i, 1);
                    tModel.setValueAt(INST.readingFormatter.format(d.y), i, 2);
                    tModel.setValueAt(d.channel, i, 3);
                }
            }
        }
        
        // force to refresh
        table.invalidate();
        table.repaint();
    }
    
    private String formatbyXAxisData (double value) {
            // Format according to selected X Axis
            if ((XAxisData & 8) == 8) {
                switch (XAxisData & 0xf0) {
                    case 16:
                        // The double is boxed because Format.format takes an Object.
                        return DataChart.TSRelFormatter.format((Double)value);
                    case 32:
                        return DataChart.TSSecFormatter.format((Double)value);
                    case 64:
                        // The value is taken as epoch milliseconds, truncated to long.
                        return DataChart.TSFormatter.format(new Date((long)value));
                    case 128:
                        return DataChart.defaultTSFullFormatter.format(new Date((long)value));
                    default:
                        INST.readingFormatter.format(value);
                        break;
                }
            }

        // At most two decimals with trailing zeros dropped: 3.14159 becomes "3.14" and 2.50
        // becomes "2.5".
        return new DecimalFormat("0.##").format((double)value);
    }

    /**
    * Add a data chart event listener.
    *
    * @param listener  data chart event listener
    **/
   public void addDataChartEventListener(DataChartEventListener listener) {
       dataChartListeners.add(DataChartEventListener.class, listener);
   }
   
   /**
    * Remove a data chart event listener.
    *
    * @param listener  data chart event listener
    **/
   public void removeDataChartEventListener(DataChartEventListener listener) {
       dataChartListeners.remove(DataChartEventListener.class, listener);
   }

   private void fireStateChanged(DataChartEvent evt) {
       // Notify listeners, last added first
       Object[] listeners = dataChartListeners.getListenerList();

       // EventListenerList stores class and listener pairs in one array, so the loop steps back
       // two at a time from the last pair and checks the class slot.
       for (int i = listeners.length - 2; i >= 0; i -= 2) {
           if (listeners[i] == DataChartEventListener.class) {
               ((DataChartEventListener) listeners[i+1]).stateChanged(evt);
           }
       }
   }

   public void stateChanged(DataChartEvent evt) {
       int m = evt.getEventType();
       // Only types 31, 18 and 32 are handled; other event types are ignored.
       if (m == 31) {
           populateTable(overflowData50.size());
       } else if ((m == 18) || (m == 32)) {
           clearTable();
       }
   }
   
   public void clearTable () {
       int i;
       // Stops at the first empty row, because populateTable fills rows contiguously from row 0.
       for (i = 0; i < tModel.getRowCount(); i++) {
           if (tModel.getValueAt(i, 0) == null) {
               break;
           }

           tModel.setValueAt(null, i, 0);
           tModel.setValueAt(null, i, 1);
           tModel.setValueAt(null, i, 2);
           tModel.setValueAt(null, i, 3);
       }
   }

   /**
    * A single lock for all instances, guarding reads of the overflow list.
    */
   public static final Object overflow_sync_object = new Object();

}
