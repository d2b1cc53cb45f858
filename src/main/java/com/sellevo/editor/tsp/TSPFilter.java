package com.sellevo.editor.tsp;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Directories are always accepted so the user can navigate. Files are accepted when their
 * extension matches an entry of Ext, ignoring case.
 */
public class TSPFilter extends FileFilter {
	public final String[] Ext;

	public TSPFilter(String ext) {
		Ext = new String[1];
		Ext[0] = ext;
	}

	public TSPFilter(String[] exts) {
		Ext = new String[exts.length];
		// Copies the caller's array, so later changes to it do not alter the filter.
		System.arraycopy(exts, 0, Ext, 0, exts.length);
	}

	/**
	 * Method to accept or reject display of a particular file.
	 * 
	 * @param f
	 *            File to check
	 */
	public boolean accept(File f) {

		if (f.isDirectory()) {
			return true;
		}

		/* Find extension */
		String extension = getExtension(f);

		if (extension != null) {

			/* See if list of extensions contains specified file */
			for (int i = 0; i < Ext.length; i++) {
				if (extension.equalsIgnoreCase(Ext[i])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Method to get the extension of a particular file
	 * 
	 * @param f
	 *            File to inspect
	 */
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	/**
	 * Method to display a descriptor of the file types
	 */
	public String getDescription() {
		StringBuffer buf = new StringBuffer("");
		int i;

		for (i = 0; i < Ext.length - 1; i++) {
			buf.append(".").append(Ext[i]).append(",");
		}
		// Ext must hold at least one entry. For {"tsp", "txt"} the result is ".tsp,txt"; a single
		// entry gives the bare extension.
		buf.append(Ext[i]);
		return buf.toString();
	}
}
