/*
 * Holds an offscreen ARGB image of a given size plus a Graphics2D drawing into it, both recreated
 * whenever checkSize sees a new size. Callers draw into the layer and later copy it onto another
 * Graphics with draw. Transparent layers start fully cleared, so only what was drawn shows when
 * composited. Until the first size change the image and graphics are null, and getGraphics and
 * getImage without a size return them as they are.
 */
package com.sellevo.framework.graphics;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Class that can be associated to a TM graphics object
 * such that subsequent graphics commands can be redirected
 * to this instance.
 */
public class Layer {
	
	private static final Dimension EMPTY_SIZE = new Dimension(0, 0);
	
	protected boolean transparent;
	
	protected Graphics2D graphics;
	
	protected BufferedImage image;
	
	protected Dimension size;
	
	protected float xScaleFactor;
	
	protected float yScaleFactor;
	
	static protected final AlphaComposite source =
		AlphaComposite.getInstance(AlphaComposite.SRC);
	
	static protected final AlphaComposite clear =
		AlphaComposite.getInstance(AlphaComposite.CLEAR);
	
	
	public Layer(boolean transparent) {
		super();
		
		this.size = EMPTY_SIZE;
		this.transparent = false;
		this.xScaleFactor = 1;
		this.yScaleFactor = 1;
		
		this.transparent = transparent;		
	}
	
	public boolean checkSize(Dimension size) {
		boolean retval = false;
		// Compares by value, so an equal Dimension reuses the existing image and keeps its
		// contents, while a different size discards them. The caller's Dimension object itself is
		// stored.
		if (!this.size.equals(size)) {
			retval = true;
			this.size = size;
			
			image = new BufferedImage(size.width, size.height,
					BufferedImage.TYPE_INT_ARGB);
			
			graphics = image.createGraphics();
			
			if (transparent) {
				graphics.setComposite(clear);
				graphics.fillRect(0, 0, size.width, size.height);
				// SRC makes later drawing replace pixels, alpha included, instead of blending with
				// them.
				graphics.setComposite(source);
			}
		}
		return retval;
	}
	
	public Graphics2D getGraphics() {
		return graphics;
	}
	
	public Graphics2D getGraphics(Dimension size) {
		checkSize(size);
		return graphics;
	}
	
	public Image getImage() {
		return image;
	}
	
	public Image getImage(Dimension size) {
		checkSize(size);
		return image;
	}
	
	public void draw(Graphics g) {
		if (image != null) 
		{
            g.drawImage(image, 0, 0, null);
		}
	}
	
	public void erase() {
		if (graphics != null)
		{		
			// The previous composite is restored so callers keep the drawing mode they set.
			Composite composite = graphics.getComposite();
			graphics.setComposite(clear);
			graphics.fillRect(0, 0, size.width, size.height);
			graphics.setComposite(composite);
		}
	}
	
	public void setXScaleFactor(float factor) {
		xScaleFactor = factor;
	}
	
	public float getXScaleFactor() {
		return xScaleFactor;
	}
	
	public void setYScaleFactor(float factor) {
		yScaleFactor = factor;
	}
	
	public float getYScaleFactor() {
		return yScaleFactor;
	}
}
