package com.sellevo.editor;

import javax.swing.text.Document;

/**
 * Token parser interface. 
 */
public interface Parser
{
    /** Used to flag the style attribute for the current character */
    final static String STYLE_NAME = "kei.style.name";
    
    /**
     * Tell the parser to parse from the given position and up to
     * the limit.
     * @param doc Document to parse 
     * @param pos Starting position 
     * @param limit Max size to parse
     */
    void setPosition(Document doc, int pos, int limit);
    
    /**
     * Get the current position in the document. 
     * @return Current position
     */
    int getPosition();
    
    /**
     * Move the position to the previous token 
     */
    void previous();
    
    /**
     * Gets the token at the current position. 
     * @return Current token.
     */
    Token getToken();
}
