/*
 * Shows a small, fixed-size, non-resizable dialog centred on the screen, with the given text as
 * its title and as a label over an indeterminate progress bar. Both constructors end in
 * initComponents, so the title must be stored before it runs; the no-argument form leaves the
 * title empty. The dialog ignores the window's close button, so whoever shows it must hide or
 * dispose it.
 */
package Series3700;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class ProgressDialog extends JDialog
{
    private String title = "";
    private int displayWidth = 280;
    private int displayHeight = 80;
    private JProgressBar bar;
    private JLabel lbl;

    public ProgressDialog()
    {
        initComponents();
    }

    public ProgressDialog(String _title)
    {
        title = _title;
        initComponents();
    }

    /**
     * Builds the dialog: a title label above an indeterminate progress bar, centered on the screen.
     */
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        lbl = new JLabel();
        bar = new JProgressBar();

        setTitle(title);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Clicking the close button does nothing; the dialog goes away only when code hides or
        // disposes it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setFont(Utility.Arial_10);
        setIconImage(Utility.KIcon.getImage());
        setResizable(false);
        setSize(new java.awt.Dimension(displayWidth, displayHeight));

        getContentPane().setLayout(new java.awt.GridBagLayout());

        lbl.setFont(lbl.getFont());
        lbl.setText(title);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        getContentPane().add(lbl, gridBagConstraints);

        bar.setIndeterminate(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        // Adds 220 pixels to the bar's preferred width so it spans most of the 280-pixel-wide
        // window.
        gridBagConstraints.ipadx = 220;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(bar, gridBagConstraints);

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Sets position and size together, replacing the earlier setSize; on a 1920 by 1080 screen
        // the top-left corner lands at (820, 500).
        setBounds((dim.width - displayWidth) / 2, (dim.height - displayHeight) / 2, displayWidth, displayHeight);
    }

    /**
     * Creates and shows a SetupDialog on the Swing event-dispatch thread.
     */
    public static void main(String args[])
    {
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                SetupDialog sDialog = new SetupDialog();
                sDialog.setVisible(true);
            }
        });
    }
}
