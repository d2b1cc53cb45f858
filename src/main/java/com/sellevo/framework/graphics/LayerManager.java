/*
 * Composites a static layer and an ordered list of dynamic layers into an offscreen buffer, then
 * copies that buffer to the target Graphics in one drawImage, so the screen never shows a
 * half-built frame. Layer images are resized lazily: setSize and checkSize only record the size.
 * The static and buffer layers reallocate on the next getStaticGraphics, getOffscreenGraphics or
 * draw.
 */
package com.sellevo.framework.graphics;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class that solves the well-known "flashing" problem
 * when updating a screen. It also allows for transparent
 * layers that can be superimposed over a background layer.
 */
public class LayerManager {
	
	private Dimension size;
	
	private Layer staticLayer;
	
	private Layer offscreenBuffer;
	
	private AbstractList dynamicLayers;
	
	public LayerManager() {
		super();
		
		size = new Dimension(0, 0);
		
		dynamicLayers = new ArrayList(8);
		
		staticLayer = new Layer(false);
		offscreenBuffer = new Layer(false);
	}
	
	public void setSize(Dimension size) {
		this.size = size;
	}
	
	public Dimension getSize() {
		return this.size;
	}
	
	public boolean checkSize(Dimension size) {
		if (!this.size.equals(size)) {
			this.size = size;
			return true;
		}
		else {
			return false;
		}
	}
	
	public Graphics2D getStaticGraphics() {
		return staticLayer.getGraphics(size);
	}
	
	public Graphics2D getOffscreenGraphics() {
		return offscreenBuffer.getGraphics(size);
	}
	
	public void addDynamicLayer(Layer layer) {
			// The same layer can be added twice and will then be drawn twice; removeDynamicLayer
			// drops only its first occurrence.
			dynamicLayers.add(layer);
	}
	
	public void removeDynamicLayer(Layer layer) {
		dynamicLayers.remove(layer);
	}
	
	public void eraseDynamicLayers() {
		Iterator iterator = dynamicLayers.iterator();
		while (iterator.hasNext()) {
			((Layer) iterator.next()).erase();
		}
	}
	
	public void draw(Graphics g, int x, int y) {
		
		Graphics2D offscreen = offscreenBuffer.getGraphics(size);
		
		offscreen.drawImage(staticLayer.getImage(size), 0, 0, null);

		// Dynamic layers are painted in insertion order, so later ones cover earlier ones. They
		// are not resized here and draw at whatever size they last had.
		Iterator iterator = dynamicLayers.iterator();
		while (iterator.hasNext()) {
			((Layer) iterator.next()).draw(offscreen);
		}
		
		g.drawImage(offscreenBuffer.getImage(size), x, y, null);
	}
	
	public void draw(Graphics g) {
		draw(g, 0, 0);
	}
}
