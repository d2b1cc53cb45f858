/*
 * Supplies a Swing file chooser with a type label and an icon for files whose extension appears in
 * fileTypes, and returns null for name, description and traversal so the look and feel handles
 * those. The constructor pairs each fileTypes entry with the icon loaded from the same index of
 * iconPaths. getTypeDescription and getIcon then look a file's lowercase extension up in that
 * pairing.
 */
package com.sellevo.editor.tsp;

import java.io.File;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

public class TSPFileView extends FileView {
	/**
	 * Constants
	 */
	public static final ImageIcon TSPIcon = createImageIcon("images/tsp.gif");
	 /* Supported file types */
	public static final String fileTypes[] = { "tsp", "" };
	private static final String iconPaths[] = { "images/tsp.gif", "images/tsp.gif" };

	private final String[] Ext;
	private final ImageIcon[] Icons;

	/**
	 * Ext[i] and Icons[i] are filled from the same index, so an extension matched at position i
	 * returns the icon loaded for that position. An image that cannot be found leaves null in that
	 * slot.
	 */
	public TSPFileView() {
		Ext = new String[iconPaths.length];
		Icons = new ImageIcon[iconPaths.length];
		int count = 0;
		for (int i = 0; i < fileTypes.length; i++) {
			Ext[count] = fileTypes[i];
			Icons[count] = createImageIcon(iconPaths[i]);
			count++;
		}
	}

	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		// A dot at index 0 or as the last character yields null, so ".tsp" and "data." have no
		// extension, while "Route.TSP" gives "tsp".
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	/** Returns an ImageIcon, or null if the path was invalid. */
	public static ImageIcon createImageIcon(String path) {
		URL imgURL = TSPFileView.class.getResource(path);

		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}

	public String getName(File f) {
		return null; // let the L&F FileView figure this out
	}

	public String getDescription(File f) {
		return null; // let the L&F FileView figure this out
	}

	public Boolean isTraversable(File f) {
		return null; // let the L&F FileView figure this out
	}

	public String getTypeDescription(File f) {
		String extension = getExtension(f);
		String type = null;

		if (extension != null) {
			for (int i = 0; i < Ext.length; i++) {
				if (extension.equalsIgnoreCase(Ext[i])) {
					type = Ext[i].toUpperCase();
				}
			}
		}
		return type;
	}

	public Icon getIcon(File f) {
		String extension = getExtension(f);
		ImageIcon icon = null;

		if (extension != null) {
			for (int i = 0; i < Ext.length; i++) {
				if (extension.equalsIgnoreCase(Ext[i])) {
					icon = Icons[i];
				}
			}
		}
		return icon;
	}
}
