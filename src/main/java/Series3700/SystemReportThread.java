/*
 * Thread that starts itself when constructed and checks a shared Vector about once a second,
 * appending "..." to a text pane each time. An empty Vector clears the text and calls
 * parent.finishGenReport. After 30 checks it empties the Vector, shows an error line and still
 * calls finishGenReport.
 */
package Series3700;

import java.util.Vector;

import javax.swing.JTextPane;

class SystemReportThread extends Thread {

  private SysConfigPanel parent;
  private Vector objects;
  private JTextPane textBox;
  private final int timeout = 30;
  private int counter = 0;

  public SystemReportThread(SysConfigPanel parent, Vector objects, JTextPane textBox) {
    this.parent = parent;
    this.objects = objects;
    this.textBox = textBox;
    start();
  }

  public void run() {
    while (counter < timeout) {
      if (objects.size() <= 0) { // if all of the objects are complete
        textBox.setText("");
        parent.finishGenReport();
        return;
      }
      else {
        try {
          Thread.sleep(1000);
          textBox.setText(textBox.getText() + "...");
          counter++;
        }
        catch (Exception e) {}
      }
    }
    objects.removeAllElements();
    textBox.setText("!Problem refreshing all channel information.");
    parent.finishGenReport();
  }
}
