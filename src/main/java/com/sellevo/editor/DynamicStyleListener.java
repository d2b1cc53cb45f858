package com.sellevo.editor;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;

/**
 * The dynamic style listener must watch for any changes to the 
 * document and update the line number and styling of each each
 * as it changes.
 */
public final class DynamicStyleListener implements DocumentListener, Runnable
{
    /** Parser to use */
    private final Parser parser;
    /** Editor */
    private final DynamicStyleCallbacks editor;
    /** Line number */
    private int lineNum = 1;
    /** Running flag */
    private boolean running = false;
    /** The event queue */
    private final ArrayList eventQueue = new ArrayList();
    /** Logging */
    private final static Logger logger = Logger.getLogger(DynamicStyleListener.class.getName());
    
    /**
     * Boot the thread up if its not yet running. 
     */
    public void start()
    {
        // running is only set inside run, so two quick start calls can both start a thread.
        if (running)
        {
            logger.fine("DynamicStyleListener instance already running");
        }
        else
        {
            Thread t = new Thread(this);
            t.start();
        }
    }
    
    /**
     * Initialize. 
     */
    public DynamicStyleListener(Parser p, DynamicStyleCallbacks e)
    {
        parser = p;
        editor = e;
        // The constructor blocks until the new thread has set running, so events queued after
        // construction are handled.
        start();
        
        // Wait until set up
        try
        {
        while (!running)
        {
            Thread.sleep(10);
        }
        }
        catch (InterruptedException ex)
        {
        }
    }
    
    /**
     * Stops the thread running. 
     */
    public void exit()
    {
        // Pending events are dropped, and signal wakes the thread so it can see the flag and end.
        running = false;
        synchronized (eventQueue)
        {
            eventQueue.clear();
        }
        signal();
    }
    
    /**
     * Blocks until the event queue is empty or the listener
     * stops running. */
    public void waitForStyling()
    {
        while (running)
        {
            synchronized(eventQueue)
            {
                // Returns once the queue is empty, though the event taken last may still be being
                // styled.
                if (eventQueue.isEmpty()) break;
            }
            try 
            {
                Thread.sleep(50);
            }
            catch (InterruptedException ex)
            {
            }
        }
    }
    
    /**
     * Method run by the thread to iterate over the queue 
     */
    public void run()
    {
        running = true;
        
        while (running)
        {
            try
            {
                // Wait for a signal to start running
                waitForSignal();
                
                // Drain the event queue
                while (true)
                {
                    DocumentEvent e;
                    // Take the oldest event from the list
                    synchronized (eventQueue)
                    {
                        if (eventQueue.isEmpty()) break;
                        e = (DocumentEvent) eventQueue.get(0);
                        eventQueue.remove(0);
                    }
                    // Pause for 50ms if this is the last event
                    if (eventQueue.isEmpty()) Thread.sleep(50);
                    
                    if (e.getType() == DocumentEvent.EventType.REMOVE)
                    {
                        // For a removal only the offset matters, since the removed text is no
                        // longer in the document.
                        update(e.getDocument(), e.getOffset(), 0);
                    }
                    else
                    {
                        update(e.getDocument(), e.getOffset(), e.getLength());
                    }
                }
            }
            catch (Exception e)
            {
                // Errors are logged and the loop goes on, so one bad event does not stop the
                // thread.
                logger.log(Level.SEVERE, "Oops!", e);
            } 
        }
    }
    
    /**
     * Updates the styling and line numbers on the document. 
     * 
     * @param document Document to check
     * @param pos Starting position of update
     * @param size Size of inserted text (0 if delete)
     */
    private void update(Document document, int pos, int size)
    {
        if (document instanceof DefaultStyledDocument)
        {
            // Serialize styling on the document class
            synchronized (document.getClass())
            {
                DefaultStyledDocument styledDoc = (DefaultStyledDocument) document;
                
                // Work out how many lines the document has
                int newLines = styledDoc.getDefaultRootElement().getElementCount();
               
                // Line-number changes are applied before styling: appended for new lines, or
                // trimmed down to the new count. For example 10 lines going to 7 removes from line
                // 8.
                if (newLines != lineNum)
                {
	                try
	                {
		                if (newLines > lineNum)
	                    {
	                        editor.appendLineNumbers(lineNum + 1, newLines);
	                    }
	                    else
	                    {
	                        editor.removeLineNumbers(newLines + 1);
	                    }
	                    lineNum = newLines;
	                    editor.adjustLineWidth(lineNum);
	                }
	                catch (BadLocationException e)
	                {
	                    logger.log(Level.SEVERE, "bad location error", e);
	                }
                }
                
                // Set the position of the parsing and go to 
                // the first token
                parser.setPosition(styledDoc, pos, size);

                // Pick parser previous token so we don't skip a comment opening symbol
                parser.previous();
                
                // Start the parsing
                Token t;
                boolean styled;
                do 
                {
                    // Get the next token
                    t = parser.getToken();
                    // Styling continues past the edited range while tokens report their style as
                    // out of date.
                    styled = t.isStyleCurrent();
                    
                    // Apply the desired style to any non-empty token
                    // inside the document, retrying on failure
                    if (t.getContent().length() > 0 &&
                        t.getPosition() < document.getLength())
                    {
                        int tries = 0;
                        // Up to three tries, with 50 ms between retries, before the token is
                        // skipped.
                        while (tries <= 2)
                        {
                            try
                            {
                                if (tries > 0)
                                {
                                    logger.severe("Retry setting character attributes");
                                    Thread.sleep(50);
                                }
                                styledDoc.setCharacterAttributes(
                                    t.getPosition(),
                                    t.getContent().length(),
                                    t.getDesiredStyle(),
                                    true);
                                break;
                            }
                            catch (Exception ex)
                            {
                                logger.log(Level.SEVERE, "Error setting character attributes", ex);
                                logger.log(Level.SEVERE, "Error details: Token position=" + t.getPosition() + ", token length=" + t.getContent().length() + ", document length=" + styledDoc.getLength());
                                tries++;
                            }
                        }
                    }
                } while ((!styled || parser.getPosition() <= pos + size) && 
                          parser.getPosition() < document.getLength() &&
                          t.getContent().length() != 0 &&
                          parser.getPosition() < document.getLength());
            }
        }
    }
   
    // DocumentListener handlers
    
    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent e) 
    {
        // Attribute changes are not queued for restyling
    }

    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent e)
    {
        // Put the event on the queue and signal
        synchronized (eventQueue)
        {
            eventQueue.add(e);
        }
        signal();
    }

    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent e)
    {
        // Put the event on the queue and signal
        synchronized (eventQueue)
        {
            eventQueue.add(e);
        }
        signal();
    }
    
    // Wake the styling thread
    private synchronized void signal()
    {
        notifyAll();
    }

    // Block the styling thread until signalled
    private synchronized void waitForSignal() throws InterruptedException
    {
        synchronized (eventQueue)
        {
            if (!eventQueue.isEmpty()) return;
        }
        wait();
    }
}
