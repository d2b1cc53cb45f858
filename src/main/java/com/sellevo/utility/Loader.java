package com.sellevo.utility;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * Helper class for loading Java resources as AWT images.
 *
 */

public class Loader {

	private static final Logger logger = Logger.getLogger(Loader.class.getName());

	// **************************************************************************************************
	// ***** private constructor
	// **************************************************************************************************

	/** Hides constructor since this is just a bunch of static methods */
	private Loader() {
		// do nothing
	}

	// **************************************************************************************************
	// ***** Methods
	// **************************************************************************************************

	/**
	 * Loads an image using the class loader that loaded this class.
	 *
	 * @param    filename Name of the .gif resource
	 * @return   null if resource not found.
	 */
	public static Image createImage(String filename) {
		return Loader.createImage(Loader.class, filename);
	}

	/**
	 * Load an image using a specific class loader.
	 *
	 * @param c class used to locate the resource, relative to its package directory.
	 * @param    filename on form myapp.resources/filename.gif where myapp is the same directory that the class is in.
	 * @return   null if resource not found.
	 */
	public static Image createImage(Class c, String filename) {
		Image image = null;
		// A relative name is looked up in the package of c; a name with a leading '/' is taken
		// from the root of the class path.
		URL url = c.getResource(filename);

		if (url == null) {
			logger.severe("Could not find " + filename); //$NON-NLS-1$
		}
		else {
			image = Loader.createImage(url, true);
		}

		return (image);
	}

	/**
	 * Loads a resource as an image.
	 * @param url filename to load.
	 * @param wait_for_load true if this method should wait (up to 500 ms) for the image to be loaded.
	 */
	public static Image createImage(URL url, boolean wait_for_load) {
		int timeoutInMS = 500;

		// Toolkit images load in the background, so without waitForLoad the image may not be ready
		// when it is returned.
		Image image = Toolkit.getDefaultToolkit().createImage(url);

		if (wait_for_load) {
			Loader.waitForLoad(image, timeoutInMS);
		}

		return image;
	}

	/**
	 * Load an icon using the class loader that loaded this class.
	 *
	 * @param    filename Name of a .gif resource
	 * @return   null if resource not found.
	 */
	public static ImageIcon createIcon(String filename) {
		return Loader.createIcon(Loader.class, filename);
	}

	/**
	 * Load a image using a specific class loader.
	 *
	 * @param c class that will used as the roote for loading resources.
	 * @param    filename on form myapp.resources/filename.gif where myapp is the same directory that the class is in.
	 * @return   null if resource not found.
	 */
	public static ImageIcon createIcon(Class c, String filename) {
		ImageIcon icon = null;
		URL url = c.getResource(filename);

		if (url == null) {
			logger.severe("Could not find " + filename); //$NON-NLS-1$
		}
		else {
			icon = Loader.createIcon(url, true);
		}

		return (icon);
	}

	/**
	 * Load an icon.
	 * 
	 * @param url filename to load.
	 * @param wait_for_load true if this method should wait (up to 500 ms) for the image to be loaded.
	 * @return the icon.
	 */
	public static ImageIcon createIcon(URL url, boolean wait_for_load) {
		// ImageIcon loads the image itself; the extra wait has no effect if loading has already
		// finished.
		ImageIcon icon = new ImageIcon(url);

		if (wait_for_load) {
			Loader.waitForLoad(icon.getImage(), 500);
		}

		return icon;
	}

	/**
	 * Creates a cursor from an image.
	 * If the image can't be found, this will return null.
	 *
	 * Example:
	 *  Loader._waitCursor = Loader.createCursor(
	 *     "Wait cursor",
	 *     new Point(8,8),
	 *     Loader.class,
	 *     "wait.gif");
	 *
	 * @param name name of the cursor.
	 * @param hotspot location of the pointer center of the image. Example: new Point(8,8).
	 *
	 * @param c the class used to identify the path to the java resource.
	 * @param resource the filename of the gif assuming it's in the same directory as class 'c'.
	 */
	public static Cursor createCursor(String name, Point hotspot, Class c, String resource) {
		Cursor cursor = null;
		// Returns null when the resource is missing, since createImage(Class, String) returns null
		// then.
		Image image = Loader.createImage(c, resource);

		if (image != null) {
			cursor = Toolkit.getDefaultToolkit().createCustomCursor(image, hotspot, name);
		}

		return cursor;
	}

	/**
	 * Pauses until the image is loaded.
	 *
	 * @param image image that has been loaded and is ready to used by user-interface componants.
	 * @param timeout time (in milliseconds) to wait for the image to be loaded.
	 * @return true if the image has been loaded, false if the timeout was exceeded.
	 */
	public static boolean waitForLoad(Image image, int timeout) {
		final int pauseTime = 10;
		boolean loaded = false;
		Toolkit tk = Toolkit.getDefaultToolkit();

		// Checks every 10 ms, so a 500 ms timeout gives at most 50 checks; the time counts sleeps
		// only, not the time prepareImage takes.
		for (int time = 0; time < timeout; time += pauseTime) {
			// check if the image is loaded yet.
			if (tk.prepareImage(image, -1, -1, null)) {
				// image is ready.
				loaded = true;

				break;
			}

			// otherwise, check again.
			try {
				Thread.sleep(pauseTime);
			}
			catch (InterruptedException ex) {
				// slept shorter than expected. No big deal.
				logger.log(Level.FINEST, "interrupted sleep()", ex); //$NON-NLS-1$
			}
		}

		return (loaded);
	}

	/**
	 * Loads a resource file as text.
	 *
	 * @param c class used to locate the resource, relative to its package directory.
	 * @param    filename on form myapp.resources/filename.txt where myapp is the same directory that the class is in.
	 * @return   the text file. "" if the file does not exist.
	 */
	public static String loadFile(Class c, String filename) {
		final int blocksize = 1024;
		StringBuffer buffer = new StringBuffer(blocksize);
		InputStream in = c.getResourceAsStream(filename);

		if (in == null) {
			logger.severe("Could not find " + filename); //$NON-NLS-1$
		}
		else {
			try {
				// Uses the platform default charset, and every line, including the last, gets a
				// '\n' added.
				BufferedReader rd = new BufferedReader(new InputStreamReader(in));
				String line;

				while ((line = rd.readLine()) != null) {
					buffer.append(line);
					buffer.append('\n');
				}
			}
			catch (IOException ex) {
				logger.log(Level.SEVERE, "Error reading resource", ex); //$NON-NLS-1$
			}
		}

		return (buffer.toString());
	}
}
