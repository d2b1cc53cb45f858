package com.sellevo.editor;

import javax.swing.text.BadLocationException;

/**
 * Interface for the dynamic style listener interface to communicate 
 * back to the editor. 
 */
public interface DynamicStyleCallbacks
{
    /**
     * Called with the new line count so the number gutter can be resized.
     */
    void adjustLineWidth(int newSize);
    /**
     * Both bounds are 1-based line numbers and inclusive.
     */
    void appendLineNumbers(int from, int to) throws BadLocationException;
    /**
     * Removes line numbers from this 1-based line to the end.
     */
    void removeLineNumbers(int from) throws BadLocationException;
}
