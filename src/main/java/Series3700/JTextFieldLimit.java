/*
 * Text document that rejects any insertion which would push its length past a fixed limit, and can
 * uppercase accepted text.
 */
package Series3700;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

//helper class to limit the number of input characters for jtextfields
final class JTextFieldLimit extends PlainDocument {
    private final int limit;
    private boolean toUppercase = false;

    JTextFieldLimit(int limit) {
        super();
        this.limit = limit;
    }

    JTextFieldLimit(int limit, boolean uppercase) {
        super();
        this.limit = limit;
        this.toUppercase = uppercase;
    }

    @Override
    public void insertString
    (int offset, String  str, AttributeSet attr)
            throws BadLocationException {

        if (str == null) return;

        // Rejects the whole insertion rather than truncating it: with limit 4 and 3 characters
        // present, pasting "ab" gives 5 > 4, and nothing is inserted.
        if ((getLength() + str.length()) <= limit) {
            if (toUppercase) str = str.toUpperCase();
            super.insertString(offset, str, attr);
        }
    }
}
