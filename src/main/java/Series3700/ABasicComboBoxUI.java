/*
 * Lays out a combo box with a square arrow button, as tall as the inner height, pinned to the
 * right edge, and the editor in the current-value rectangle.
 */
package Series3700;

import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicComboBoxUI;

class ABasicComboBoxUI extends BasicComboBoxUI {

    int arrowButtonSize = 0;

    public ABasicComboBoxUI() {
    }

    @Override
    protected LayoutManager createLayoutManager() {
        return new RRComboBoxLayoutManager();
    }

    public class RRComboBoxLayoutManager extends ComboBoxLayoutManager {

        public RRComboBoxLayoutManager() {
        }

        @Override
        public void layoutContainer(Container superContainer) {
            // Only an AJComboBox can use this layout; other containers throw ClassCastException.
            AJComboBox cb = (AJComboBox) superContainer;
            int width = cb.getWidth();
            int height = cb.getHeight();

            Insets ins = getInsets();
            // Square arrow button filling the inner height.
            int buttonHeight = height - (ins.top + ins.bottom);

            System.out.println(width + " B " + buttonHeight);

            if (arrowButton != null) {
                // For example width 120, height 24 and insets of 2 top and bottom give a 20 by 20
                // button at x 100, y 2.
                arrowButton.setBounds(width - buttonHeight, ins.top, buttonHeight, buttonHeight);
            }
            if (editor != null) {
                Rectangle cvb = rectangleForCurrentValue();
                editor.setBounds(cvb);
            }
        }
    }
}
