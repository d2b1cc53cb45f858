/*
 * A styled script editor that also listens for TSB events, which replace, clear or report its
 * script text, or move keyboard focus into it. Listeners registered through addTSBEventListener
 * receive this editor's replies, such as the script text sent back when a request event arrives.
 * The text component is fetched from getScriptControl each time it is needed and cached in
 * txtScript.
 */
package com.sellevo.editor;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextPane;
import javax.swing.event.EventListenerList;

public class TSBStyledEditor extends StyledEditor implements TSBEventListener {
    

//-----------------------------------------------------------------------------------------
//Constant Declarations
//-----------------------------------------------------------------------------------------
//[Log support]
   
    private static Logger logger = null;
    
//Instance Data Declarations
//----------------------------------------------------------------------------------------- 
    private final EventListenerList tsbListeners = new EventListenerList();
    /**
     * Holds whichever component getScriptControl last returned; both methods that use it assign it
     * first, so it is never read before being refreshed.
     */
    JTextPane txtScript;

//Constructor and Initializers
    public TSBStyledEditor(Parser parser)
    {
        initComponents(parser);
    }    

/**
 * Static initialize method invoked the first time that this class is used.
 */
    static
    {
        logger = Logger.getLogger(TSBStyledEditor.class.getName());
    }
    
//Public Methods
//-----------------------------------------------------------------------------------------    
    public void toggleControl(boolean bToggle)
    {
        txtScript = getScriptControl();
        txtScript.setEnabled(bToggle);
    }

    public void addTSBEventListener(TSBEventListener listener)
    {
        tsbListeners.add(TSBEventListener.class, listener);
    }

    public void removeTSBEventListener(TSBEventListener listener)
    {
        tsbListeners.remove(TSBEventListener.class, listener);
    }

    @Override
    public void stateChanged(TSBEvent evt)
    {
        //Event type determines what action, if any, we perform
        int eventType = evt.getEventType();
        
        //Save source for firing event back
        Object source = evt.getSource();
        
        // Only event types 1, 2, 3, 12 and 18 are acted on; any other type is ignored. Types 2 and
        // 3 share the same clear action.
        switch(eventType)
        {
            case 1:
                postScriptContent(evt.getContent());
                break;
                
            case 2:
            case 3:
                clearScriptContent();
                break;  
                
            // The reply keeps the incoming event's source, so listeners see the original sender as
            // its source rather than this editor.
            case 12:
                //Reply with the current script as event type 13
                String script = getScript();
                fireStateChanged(new TSBEvent(source, 13, script));
                break;
                
            case 18:
                setEditorFocus();
                break;                
        }
    }

//Private InstEvent Support Methods  
//-----------------------------------------------------------------------------------------
    private void fireStateChanged(TSBEvent evt)
    {
        //Get references to my listener
        Object[] listeners = tsbListeners.getListenerList();

        //Skim down through list looking for any TSBEventListener
        for(int i = listeners.length - 2; i >= 0; i -= 2) {
            // EventListenerList stores class and listener as alternating pairs, so stepping by two
            // from the end lands on each class entry. Walking backwards notifies the most recently
            // added listener first.
            if(listeners[i] == TSBEventListener.class) {
             ((TSBEventListener)listeners[i + 1]).stateChanged(evt);     
            }
        }
    }
    
    private void postScriptContent(StringBuffer strbuf)
    {
        // Clearing first makes the insert at offset 0 replace the whole script instead of putting
        // the new text in front of the old.
        clearScriptContent();
        
        try
        {
            // The text is inserted with no attributes. If the insert throws, or the buffer is
            // null, the failure is only logged and the editor stays empty after the clear.
            getDocument().insertString(0, strbuf.toString(), null);
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE, "Display Script Content Error:", e);
        }
        
    }
    
    private void clearScriptContent()
    {
        setText("");
    }

    public void setEditorFocus()
    {
        txtScript = getScriptControl();
        txtScript.requestFocus();
        // The caret goes to the start of the script once focus has been requested.
        txtScript.setCaretPosition(0);
    }
}
