/*
 * Label that turns on text and shape antialiasing and quality rendering before the standard label
 * painting runs.
 */
package Series3700;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

class AJLabel extends JLabel
{
	public AJLabel() {}

	@Override
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2d=(Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// The hints are set first so the inherited text drawing uses them.
		super.paintComponent(g2d);
	}
}
