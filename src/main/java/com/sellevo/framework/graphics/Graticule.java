/*
 * Paints a rectangular grid: an optional filled background, then evenly spaced vertical and
 * horizontal lines in the foreground color. Position, size and division counts default to a 100 by
 * 100 area at the origin with 10 divisions each way.
 */
package com.sellevo.framework.graphics;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Class used to render a grid onto a Graphics object.
 */
public class Graticule 
{
	//
	// Attributes.
	//
	
	private int xDivisions;
	
	private int yDivisions;

	private int xmin;
	
	private int ymin;
	
	private int width;
	
	private int height;

	private Color background;
	
	private Color foreground;

	public Graticule() {
		super();
		
		xDivisions = 10;
		yDivisions = 10;
		
		xmin = 0;
		ymin = 0;
		width = 100;
		height = 100;
		
		background = Color.BLACK;
		foreground = Color.GRAY;
	}
	
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public void setPosition(int xmin, int ymin) {
		this.xmin = xmin;
		this.ymin = ymin;
	}
	
	public void setDivisions(int x, int y) {
		xDivisions = x;
		yDivisions = y;
	}
	
	public int getXDivisions() {
		return xDivisions;
	}
	
	public int getYDivisions() {
		return yDivisions;
	}
	
	public void setBackground(Color c) {
		background = c;
	}
	
	public void setForeground(Color c) {
		foreground = c;
	}
	
	//
	// Method that renders the instance onto a Graphics object.
	//
	
	public void draw(Graphics g) {
		int xmax = xmin + width;
		int ymax = ymin + height;
		
		if (background != null) {
			g.setColor(background);
			g.fillRect(xmin, ymin, width, height);
		}
		
		g.setColor(foreground);
		
		int x;
		int y;
		for (x = 0; x <= xDivisions; x++) {
			// Multiplying before dividing spreads integer rounding across the lines. Width 100
			// with 3 divisions gives offsets 0, 33, 66 and 100, so both edges are drawn; zero
			// divisions throws ArithmeticException.
			int xx = xmin + x * width / xDivisions;
			g.drawLine(xx, ymin, xx, ymax);
		}
		
		for (y = 0; y <= yDivisions; y++) {
			int yy = ymin + y * height / yDivisions;
			g.drawLine(xmin, yy, xmax, yy);
		}
	}
}
