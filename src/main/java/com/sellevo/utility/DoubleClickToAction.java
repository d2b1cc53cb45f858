package com.sellevo.utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.EventListenerList;

/**
 * This class listens for a double click mouse event, and looks to the programmer like a ActionEvent.  It makes
 * it a little eaiser to use a tree or table to respond to a double click.
 * <P>
 * Use: <br>
 * <code>
 * TableColumn col = _table.getColumnModel().getColumn(c);<br>
 * _doubleClickToAction = new DoubleClickToAction();<br>
 * col.getCellRenderer().addMouseListener(_doubleClickToAction);<br>
 * table.getCellRenderer().addMouseListener(_doubleClickToAction);<br>
 * _doubleClickToAction.addActionListener(this);<br>
 * </code>
 * <P>
 * Note: to get the value, just use:<br>
 *     value = _table.getValueAt(_table.getSelectedRow(), 0);<br>
 *
 */
public class DoubleClickToAction extends MouseAdapter {

	/**
	 * The last click is kept so the next one can be checked against both its time and its
	 * position.
	 */
	private long lastTime = 0;
	private MouseEvent lastEvent = null;
	private long doubleClickTime = DOUBLE_CLICK_TIME;
	private int doubleClickDistance = DOUBLE_CLICK_DISTANCE;
	private final EventListenerList actionListeners = new EventListenerList();
	private static final long DOUBLE_CLICK_TIME = 500; // the time between 2 clicks of a double click, in ms.
	private static final int  DOUBLE_CLICK_DISTANCE = 20; // the distance between 2 clicks of a double click.

	public static final String ACTION_DOUBLE_CLICK = "click2"; //$NON-NLS-1$

	// **************************************************************************************************
	// ***** Constructors
	// **************************************************************************************************

	/**
	 * Constructor.
	 */
	public DoubleClickToAction() {
		// do nothing
	}

	/**
	 * Constructor
	 * @param doubleClickTime The maximum time in ms between clicks of a double click.
	 * @param doubleClickDistance the maximum distance in pixels between clicks of a double click.
	 */
	public DoubleClickToAction(long doubleClickTime, int doubleClickDistance) {
		this.doubleClickTime = doubleClickTime;
		this.doubleClickDistance = doubleClickDistance;
	}

	/**
	 * Gets called for all mouse clicks.
	 * If the click is the 2nd in a double click event, fire an action event.
	 * Singles are ignored of course.
	 * @param e the mouse event.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		long now = System.currentTimeMillis();

		// Note: can't just check the time difference because of the possibility of 2 single clicks 50ms apart :-(
		if (null != this.lastEvent) {
			// Times are strictly less than the limit, so with the 500 ms default a second click
			// exactly 500 ms later is not a double click.
			if (now - this.lastTime < this.doubleClickTime) {
				// *** potential double click ***.
				int dx = Math.abs(e.getX() - this.lastEvent.getX());
				int dy = Math.abs(e.getY() - this.lastEvent.getY());

				// Both axes must stay under the distance limit (20 pixels by default) for the pair
				// to count as a double click.
				if ((dx < this.doubleClickDistance) && (dy < this.doubleClickDistance)) {
					// *** double click ***
					ActionEvent actionEvent = new ActionEvent(e, 0, DoubleClickToAction.ACTION_DOUBLE_CLICK);
					fireActionPerformed(actionEvent);
				}
			}
		}

		// remember the time and mouse event for the next click.
		this.lastTime = now;
		this.lastEvent = e;
	}

	// **************************************************************************************************
	// ***** Methods associated with events.
	// **************************************************************************************************

	/**
	 * Adds an ActionListener to this object. To remove the listener, use removeActionListener()
	 */
	public void addActionListener(ActionListener listener) {
		this.actionListeners.add(ActionListener.class, listener);
	}

	/**
	 * Removes an ActionListener from this object. See addActionListener().
	 */
	public void removeActionListener(ActionListener listener) {
		this.actionListeners.remove(ActionListener.class, listener);
	}

	/**
	 * Calls the actionPerformed method for all actionListeners added previously.
	 * Called when a double click is found.
	 */
	private void fireActionPerformed(ActionEvent e) {
		Object[] listeners = this.actionListeners.getListenerList();

		// Process the listeners last to first,
		// Each listener record is composed of
		// a    Class object and a listener object
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ActionListener.class) {
				((ActionListener) listeners[i + 1]).actionPerformed(e);
			}
		}
	}
}
