/*
 * Help window that shows HTML in a read-only editor pane with a Close button. The content comes
 * from the default page found among the class resources, from a full URL string, or from text
 * supplied directly. Every constructor must run initComponents first, because the loaders write
 * into editorPane, which is created there. A page that fails to load is reported on standard error
 * or to the logger, and the window still opens with an empty pane.
 */
package Series3700;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HelpObj extends javax.swing.JFrame {

    /**
     * Resolved by Class.getResource relative to this class's package, not to the working
     * directory.
     */
    private String HelpHTML = "Simple_Trigger.html";
    private int displayWidth = 500;
    private int displayHeight = 400;
    private final Logger logger = Logger.getLogger(HelpObj.class.getName());

    /** Creates new form HelpObj */
    public HelpObj() {
        initComponents();
        loadHelpHTML();
    }

    public HelpObj(String str) {
        initComponents();
        setTitle(str);
        loadHelpHTML();
    }

    public HelpObj(String fn, String str) {
        initComponents();
        setTitle(str);
        loadHelpHTML(fn);
    }

    /**
     * Puts the text into the pane as is, without loading any page.
     */
    public HelpObj(String str, StringBuffer sb) {
        initComponents();
        setTitle(str);
        editorPane.setText(sb.toString());
    }

    /**
     * Loads the default help page from the class resources.
     */
    private void loadHelpHTML() {
        // getResource returns null when no resource has that name, which leads to the "Couldn't
        // find file" branch.
        URL url = HelpObj.class.getResource(this.HelpHTML);

        if (url != null) {
            try {
                editorPane.setPage(url);
            } catch (IOException e) {
                System.err.println("Attempted to read a bad URL: " + url);
            }
        } else {
            System.err.println("Couldn't find file: " + this.HelpHTML);
        }
    }

    /**
     * fn must be an absolute URL such as a file: or jar: address. A bare file name makes the URL
     * constructor throw MalformedURLException, which the outer catch logs at INFO level.
     */
    public void loadHelpHTML(String fn) {
        try {
            URL url = new URL(fn);

            if (url != null) {
                try {
                    // I/O failures while reading the page are caught here and printed, so they
                    // never reach the outer catch.
                    editorPane.setPage(url);
                } catch (IOException e) {
                    System.err.println("Attempted to read a bad URL: " + url);
                }
            } else {
                System.err.println("Couldn't find file: " + this.HelpHTML);
            }
        } catch(Exception ex) {
            logger.log(Level.INFO, "Help file not found.");
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setIconImage(Utility.KIcon.getImage()
        );
        editorScroll = new javax.swing.JScrollPane();
        editorPane = new javax.swing.JEditorPane();
        btnPanel = new javax.swing.JPanel();
        btnClose = new javax.swing.JButton();

        editorPane.setEditable(false);
        editorPane.setFont(Utility.Arial_11
        );
        editorPane.setEditable(false);
        editorScroll.setViewportView(editorPane);

        getContentPane().add(editorScroll, java.awt.BorderLayout.CENTER);

        btnPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

        btnClose.setText("Close");
        java.awt.Insets inset = new java.awt.Insets(2,5,2,5);
        btnClose.setMargin(inset);
        btnClose.setPreferredSize(new java.awt.Dimension(80, 21));
        btnClose.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        btnPanel.add(btnClose);

        getContentPane().add(btnPanel, java.awt.BorderLayout.SOUTH);

        java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window. On a 1920x1080 screen it sits at x = (1920-500)/2 = 710 and y =
        // (1080-400)/2 = 340.
        this.setBounds((dim.width-displayWidth)/2, (dim.height-displayHeight)/2, displayWidth, displayHeight);
    }// </editor-fold>//GEN-END:initComponents

    private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCloseActionPerformed
        dispose();
    }//GEN-LAST:event_btnCloseActionPerformed

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new HelpObj().setVisible(true);
            }
        });
    }
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton btnClose;
    private javax.swing.JPanel btnPanel;
    private javax.swing.JEditorPane editorPane;
    private javax.swing.JScrollPane editorScroll;
    // End of variables declaration//GEN-END:variables
}
