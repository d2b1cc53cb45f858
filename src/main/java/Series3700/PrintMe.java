package Series3700;

import java.awt.print.PrinterException;

import javax.swing.JTextPane;

/**
 * Prints a text pane, such as the system report, through the JDK's print dialog.
 */
public class PrintMe {

    public void print(JTextPane pane) throws PrinterException {
        // Shows the print dialog and blocks until printing ends; a cancelled dialog returns
        // without printing and without an exception.
        pane.print();
    }
}
