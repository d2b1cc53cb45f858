package com.sellevo.utility;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.swing.KeyStroke;

/**
 * This is an AWT EventQueue that intercepts keyboard events and passes them to the KeyListener
 * registered for the matching keystroke, instead of the normal dispatch.
 * Acts as a global hot key handler.
 * <P>
 * -Can be used for any global key handling.
 */

public class GlobalHotKeyManager extends EventQueue {

	private final AbstractMap<KeyStroke, KeyListener> listeners = new HashMap<KeyStroke, KeyListener>(10);

	private static final Logger logger = Logger.getLogger(GlobalHotKeyManager.class.getName());

	// **************************************************************************************************
	// ***** Methods
	// **************************************************************************************************

	/**
	 * Installs this manager into the current event queue chain.
	 */
	public void install() {
		// Pushing makes this queue handle every event dispatched after it, which is how keys are
		// caught for the whole application.
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(this);
	}

	/**
	 * Removes this manager from the current event queue chain.
	 */
	public void uninstall() {
		// Pops only when this queue is the current top, so a queue pushed later is not removed by
		// mistake.
		if (Toolkit.getDefaultToolkit().getSystemEventQueue() == this) {
			pop();
		}
	}

	/**
	 * Dispatch key events to the KeyListener registered for a given keystroke.
	 *
	 */
	@Override
	protected void dispatchEvent(AWTEvent event) {
		boolean chainToSuper = true;

		if (event instanceof KeyEvent) {
			// The lookup uses the keystroke of the event, including its modifiers and whether it
			// was pressed, released or typed, so each must be registered separately.
			KeyStroke ks = KeyStroke.getKeyStrokeForEvent((KeyEvent) event);
			KeyListener kl = this.listeners.get(ks);

			if (kl != null) {
				// A matched key is consumed here and never goes on to the focused component.
				chainToSuper = false; // user interface wants this key event.

				switch (ks.getKeyEventType()) {
					case KeyEvent.KEY_TYPED:
						kl.keyTyped((KeyEvent) event);

						break;

					case KeyEvent.KEY_PRESSED:
						kl.keyPressed((KeyEvent) event);

						break;

					case KeyEvent.KEY_RELEASED:
						kl.keyReleased((KeyEvent) event);

						break;

					default:
						// Unknown event types are passed to normal dispatch so they are not lost.
						chainToSuper = true;
						logger.info("unhandled key event type: " + ks);
						break;
				}
			}
		}

		if (chainToSuper) {
			super.dispatchEvent(event);
		}
	}

	// *******************************************************************************************

	/**
	 * Set (or add) a listener for the given key.
	 *
	 * @param ks The keystroke to monitor.
	 *
	 * @param kl KeyListener to register with the given keystroke. 'null' to remove any listener.
	 */
	public void setKeyListener(KeyStroke ks, KeyListener kl) {
		synchronized (this.listeners) {
			if (kl == null) {
				this.listeners.remove(ks);
			}
			else {
				this.listeners.put(ks, kl);
			}
		}
	}

	/**
	 * Remove the listener for the given key.
	 *
	 * @param ks The keystroke to remove.
	 */
	public void removeKeyListener(KeyStroke ks) {
		synchronized (this.listeners) {
			this.listeners.remove(ks);
		}
	}

	/**
	 * Remove all occurances of the given listener.
	 *
	 * @param kl KeyListener to remove.
	 */
	public void removeKeyListener(KeyListener kl) {
		synchronized (this.listeners) {
			// The loop restarts after each removal because removing inside the keySet loop would
			// break the iteration; it ends when no key maps to kl.
			while (this.listeners.containsValue(kl)) {
				for (KeyStroke ks : this.listeners.keySet()) {
					if (this.listeners.get(ks) == kl) {
						this.listeners.remove(ks);
						break;
					}
				}
			}
		}
	}
}
