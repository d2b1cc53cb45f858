package com.sellevo.framework.graphics;

import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Class that provides a transparent layer where graphics
 * scroll horizontally along the x-axis.
 */
public class HorizontalScrollingLayer extends Layer {
	//
	// Attributes
	//
	
	// Size of margins used by instance.
	private int leftMargin;
	private int rightMargin;
	private int topMargin;
	private int bottomMargin;
	
	// x-axis values possibly inside margins. Used for 
	// horizontal scrolling.
	private int xmin = 0;
	private int xmax = 0;
	private int xzero = 0;
	private int xcurr = 0;
	private int xnext = 0;
	
	public HorizontalScrollingLayer(int leftMargin, int topMargin, 
			int rightMargin, int bottomMargin) {
		// Transparent, so columns cleared by getNextArea show what is underneath.
		super(true);
		
		this.leftMargin = leftMargin;
		this.topMargin = topMargin;
		this.rightMargin = rightMargin;
		this.bottomMargin = bottomMargin;
	}
	
	//
	// Method that determines whether the size of the
	// layer has changed and resets values related to
	// the scrolling mechanism.
	//
	
	public boolean checkSize(Dimension size) {
		boolean retval = super.checkSize(size);
		if (retval) {
			xmin = leftMargin;
			xmax = size.width - rightMargin;
			xcurr = xmin;
			xnext = xmin;
			// A resize restarts scrolling at the left margin.
			xzero = xnext + 1;
		}
		return retval;
	}
	
	//
	// Method that returns the x-coordinate where the next area
	// of given width should go inside a layer.
	//
	
	public int getNextArea(int width)
	{
		// Get next area as well as the next offset.
		xcurr = xnext;
		xnext = xcurr + width;
		
		// Set the cyclic "zero" point for later usage
		// by the draw method.
		xzero = xnext + 1;
		// xzero marks the oldest column and wraps to xmin once it passes xmax.
		if (xzero > xmax) {
			xzero = xmin;
		}
		
		// Clear next area.
		if (graphics != null)
		{
			Composite composite = graphics.getComposite();
			graphics.setComposite(clear);
			// Clears width columns starting one past xcurr, the area the caller will draw into
			// next.
			graphics.fillRect(xcurr + 1, 0, width, size.height);
			graphics.setComposite(composite);
		}
		
		// Return area
		return xcurr;
	}
	
	//
	// Wraps the drawn area back to the left once it passes xmax.
	//
	
	public void finishArea() {
		// Copies the columns drawn past xmax back to xmin - 1. Example: xmin 10, xmax 100, xnext
		// 105 copies columns 100..106 to 9..15, and xnext becomes 14.
		if (xnext > xmax) 
		{
			if (graphics != null) {
				graphics.copyArea(xmax, 0, xnext - xmax + 2, 
						size.height, xmin - xmax - 1, 0);
			}
			xnext = xmin + xnext - xmax - 1;
		}
	}
	
	//
	// This method renders the layers onto a Graphics 2D object.
	// It displays a signal in cyclic fashion, so the area to the 
	// right of the "xzero" point contains the oldest signal, and
	// the area to the left contains the most current signal.
	//
	
	public void draw(Graphics g) {
		if (image == null)
			return;
		
		int ymin = topMargin;
		int ymax = size.height - bottomMargin;
		// Oldest data (xzero..xmax) is drawn first at the left, then newest (xmin-1..xzero-1)
		// after it. Example: xmin 10, xmax 100, xzero 40 puts 40..100 at 10..70 and 9..39 at
		// 70..100.
		int width = xmax - xzero;
		
		if (xzero < xmax) {
			g.drawImage(image, xmin, ymin, xmin + width, ymax, 
					xzero, ymin, xmax, ymax, null);
		}
		
		if (xzero > xmin) {
			g.drawImage(image, xmin + width, ymin, xmax, ymax, 
					xmin - 1, ymin, xzero - 1, ymax, null);
		}
	}
}
