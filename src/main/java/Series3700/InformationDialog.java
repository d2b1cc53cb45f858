/*
 * Small dialog that shows a single message label under a given title. It is not made modal, so
 * showing it does not block the caller. title and msg are read inside initComponents, so the
 * constructors assign them before calling it, and changing them later has no effect on the window.
 */
package Series3700;

public class InformationDialog extends javax.swing.JDialog {

    /**
     * Empty defaults, so the no-argument constructor opens an untitled dialog with a blank label.
     */
    private String title = "";
    private String msg = "";
    private int displayWidth = 650;
    private int displayHeight = 80;

    /** Creates new form InformationDialog */
    public InformationDialog() {
        initComponents();
    }

    public InformationDialog(String title) {
        this.title = title;
        initComponents();
    }

    public InformationDialog(String title, String msg) {
        this.title = title;
        this.msg = msg;
        initComponents();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lbl = new javax.swing.JLabel();

        setTitle(title);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setFont(Utility.Arial_10
        );
        setIconImage(Utility.KIcon.getImage()
        );
        setResizable(false);
        setSize(new java.awt.Dimension(displayWidth, displayHeight));
        // The single cell has no weights, so GridBagLayout keeps the label centred in the dialog.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        lbl.setFont(lbl.getFont());
        lbl.setText(msg);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        getContentPane().add(lbl, gridBagConstraints);

        java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog, for example at x = (1920-650)/2 = 635 and y = (1080-80)/2 = 500 on a
        // 1920x1080 screen.
        this.setBounds((dim.width-displayWidth)/2, (dim.height-displayHeight)/2, displayWidth, displayHeight);

    }// </editor-fold>//GEN-END:initComponents

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Demonstrates the dialog with a sample title and message.
                new InformationDialog("Data Table Limit Message", "Data Table exceeds 32K displayable limit.").setVisible(true);
            }
        });
    }
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JLabel lbl;
    // End of variables declaration//GEN-END:variables
}
