/*
 * A value object that pairs a text span, given by its start position and content, with the style
 * it has now and the style it should have. isStyleCurrent compares the two styles only by their
 * named style attribute, and treats a missing style or a missing name as out of date.
 */
package com.sellevo.editor;

import javax.swing.text.AttributeSet;

public class Token {

    private int position;
    private String content;
    private AttributeSet currentStyle;
    private AttributeSet desiredStyle;

    public Token(int position, String content,
            AttributeSet currentStyle, AttributeSet desiredStyle)
    {
      this.position = position;
      this.content = content;
      this.currentStyle = currentStyle;
      this.desiredStyle = desiredStyle;
    }
    public int getPosition() { return position; }     
    public String getContent() { return content; }     
    public AttributeSet getCurrentStyle() { return currentStyle; }     
    public AttributeSet getDesiredStyle() { return desiredStyle; }     
    public boolean isStyleCurrent()
    {
        boolean retval = false;

        if ((currentStyle == null) || (desiredStyle == null))
        {
            retval = false;
        }
        else
        {
            // Styles match by name alone, so two sets with the same name but other differing
            // attributes still count as current. Example: both named "keyword" gives true; a null
            // name on either side gives false.
            Object name = currentStyle.getAttribute("kei.style.name");
            Object name2 = desiredStyle.getAttribute("kei.style.name");

            if ((name == null) || (name2 == null))
            {
                retval = false;
            }
            else
            {
                retval = name.equals(name2);
            }
        }

      return retval;      
    }
}
