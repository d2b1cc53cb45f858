/*
 * Pairs a text fragment and its position with the style it has now and the style it should have,
 * and reports whether the two match.
 */
package Series3700;

import javax.swing.text.AttributeSet;

public class Token {
    private int position;
    private String content;
    private AttributeSet currentStyle;
    private AttributeSet desiredStyle;

    public Token (int position, String content, AttributeSet currentStyle, AttributeSet desiredStyle) {
        this.position = position;
        this.content = content;
        this.currentStyle = currentStyle;
        this.desiredStyle = desiredStyle;
    }

    public int getPosition () {
        return position;
    }

    public String getContent () {
        return content;
    }

    public AttributeSet getCurrentStyle () {
        return currentStyle;
    }

    public AttributeSet getDesiredStyle () {
        return desiredStyle;
    }

    /**
     * Compares the values of the "kei.style.name" attribute with equals. A null attribute set, or
     * a missing name on either side, reports not current instead of throwing.
     */
    public boolean isStyleCurrent () {
            if (currentStyle == null || desiredStyle == null) {
                    return false;   // NOTE: be safe
            }
            Object curStyleKey = currentStyle.getAttribute("kei.style.name");
            Object desStyleKey = desiredStyle.getAttribute("kei.style.name");
            if (curStyleKey == null || desStyleKey == null) {
                    return false;    // NOTE: be safe
            }
            return curStyleKey.equals(desStyleKey);
    }
}
