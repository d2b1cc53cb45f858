/*
 * Tabbed pane using ATabbedPaneUI; the count constructor passes the tab total and shows borders
 * when it exceeds two.
 */
package Series3700;

import javax.swing.JTabbedPane;

class ATabbedPane extends JTabbedPane {

    public static int totalTabs = 3;

    public ATabbedPane() {
        setUI((ATabbedPaneUI) ATabbedPaneUI.createUI(this));
    }

    public ATabbedPane(int total) {
        this.totalTabs = total;
        setUI((ATabbedPaneUI) ATabbedPaneUI.createUI(this, this.totalTabs, total > 2));
    }
}
