package com.sellevo.utility;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is a ChangeListener for 2 scroll bars. It keeps the destination scrollbar in sync with the source.
 * <br>If proportional is false, the destination scroll bar mirrors the value of the source one.
 * <br>If proportional is true and the ranges differ, the source value is scaled by the ratio of the
 * <br>destination range to the source range.
 */
public class ScrollBarSynchronizer implements ChangeListener {

	private JScrollBar destScrollBar;
	private JScrollBar sourceScrollBar;
	private boolean proportional;
	private static final Logger logger = Logger.getLogger(ScrollBarSynchronizer.class.getName());
    
	// *********************************************************************************************/
	// ***** public constructors
	//***********************************************************************************************/

	/**
	 * Constructor. Listens to changes of both scroll bars.
	 * @param sourceScrollBar 1 scroll bar to sync
	 * @param destScrollBar the 2nd scroll bar to sync.
	 * @param isProportional see class notes.
	 */
	public ScrollBarSynchronizer(JScrollBar sourceScrollBar, JScrollBar destScrollBar, boolean isProportional) {
		this.destScrollBar = destScrollBar;
		this.sourceScrollBar = sourceScrollBar;
		this.proportional = isProportional;
        
		// Listening to both models means a change to the destination also sets it back from the
		// source, so the destination cannot move on its own.
		sourceScrollBar.getModel().addChangeListener(this);
		destScrollBar.getModel().addChangeListener(this);
	}

	/**
	 * If either scroll bar changes, sets the destination value from the source value.
	 * @param e event that cited the change listener.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		try {
			int source_min = this.sourceScrollBar.getMinimum();
			int source_range = this.sourceScrollBar.getMaximum() - source_min;
			int source_val = this.sourceScrollBar.getValue();

			int dest_min = this.destScrollBar.getMinimum();
			int dest_range = this.destScrollBar.getMaximum() - dest_min;
			int dest_val;

			// With proportional on, the value is scaled by the ratio of ranges; e.g. source value
			// 50 over a range of 100 with a destination range of 200 gives 100, added to the
			// destination minimum.
			if (this.proportional && (source_range != dest_range)) {
				// The source value is not shifted by the source minimum before scaling. A source
				// range of 0 throws, and the error is logged.
				dest_val = (source_val * dest_range) / source_range; 
			}
			else {
				dest_val = source_val; 
			}
			// Setting the value fires another change event, but it ends because setValue does not
			// notify again when the value is the same.
			this.destScrollBar.setValue(dest_min + dest_val);
		}
		catch (Exception exception) {
			logger.log(Level.SEVERE, "ScrollBar sync error. Source==" + ( (e.getSource() == this.sourceScrollBar) ? "source" : "dest"), exception);
		}
	}
    
	/**
	 * Stop listening to change events.
	 */
	public void removeChangeListener() {
		this.destScrollBar.getModel().removeChangeListener(this);
		this.sourceScrollBar.getModel().removeChangeListener(this);
	}
}
