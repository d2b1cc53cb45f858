/*
 * Combo box that installs ABasicComboBoxUI, giving it the square right-edge arrow layout.
 */
package Series3700;

import javax.swing.JComboBox;

class AJComboBox extends JComboBox {

    public AJComboBox() {
        setUI(new ABasicComboBoxUI());
    }
}
