/*
 * A borderless window, centred within sd, that plays a short opening animation on its own thread.
 * run slides two gradient squares in from above and below, types out ESUtils.PRODUCT letter by
 * letter, then adds a final line, repainting after each step. paint draws the current state into
 * an offscreen image and copies it to the window. The thread writes off, shapes, txt and fin, and
 * paint reads them.
 */
package com.zenrovik.tfactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.image.BufferedImage;

public class Splash extends Window implements Runnable {

	final static int DIM = 320, WID = DIM / 2;
	Color tcol; // Text color
	Thread runner;
	Image os;                    // offscreen buffer
	BufferedImage b;
	int off; // Image offset while scrolling
	boolean shapes = false;
	String txt, fin;
	Font f1 = new Font("sansserif.bold", Font.BOLD, 26);
	Font f2 = new Font("sansserif.bold", Font.BOLD, 10);

	/* ################################################## */

	public Splash(Dimension sd) {
		// A Window needs an owner frame, so a frame that is never shown is created for it.
		super(new Frame());
		setSize(DIM, DIM);
		tcol = new Color(25, 25, 200);
		setLocation((sd.width - DIM) / 2, (sd.height - DIM) / 2);
		setVisible(true);

		// This builds the 160 by 160 gradient square that paint draws twice. shapes stays false
		// until run starts, so paint does not use the square before then.
		b = new BufferedImage(WID,WID,BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = b.createGraphics();
		setHints(g2);
		g2.setPaint(new GradientPaint(0.0f,WID,Color.yellow,
			WID, 0.0f,Color.red));
		g2.fillRect(0,0,WID,WID);
		Thread rt = new Thread(this);
		rt.setPriority(Thread.MAX_PRIORITY);
		rt.start();
	}

	/* ###################################################### */

	public void	update(Graphics g) {
		// Calling paint directly skips the background clear that the default update does, so each
		// frame replaces the whole window at once.
		paint(g);
	}

	/* ################################################## */
	
	public void paint(Graphics gx) {
		if (os == null) os = createImage(DIM, DIM);
		Graphics g = os.getGraphics();
		Graphics2D g2 = (Graphics2D) g;
		setHints(g2);
		g2.setPaint(new GradientPaint(0.0f, DIM,
			Color.red, DIM, 0.0f, Color.yellow));
		g2.fillRect(0, 0, DIM, DIM);
		g2.setColor(Color.red);
		g2.drawRect(0, 0, DIM - 1, DIM - 1);
		g2.drawRect(1, 1, DIM - 3, DIM - 3);
		if (shapes) {
			// At the start off is -160, which puts one square above the window and the other at y
			// 320 below it. When off reaches 25 they rest at y 25 and y 135.
			g2.drawImage(b, 17, off, null);
			g2.drawImage(b, DIM - WID - 25, WID - off, null);
		}
		g2.setColor(Color.black);
		if (txt != null) {
			g2.setFont(f1);
			g2.drawString(txt, 8, 60);
			if (fin != null) {
				g2.setFont(f2);
				g2.drawString(fin, 25, 80);
			}
		}
		g2.setFont(f2);
		g2.drawString("http://www.vendor.example", 10, DIM - 10);
		gx.drawImage(os, 0, 0, null);
		g.dispose();
	}
	
	/* ################################################## */

	void setHints(Graphics2D g2) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,
			RenderingHints.VALUE_RENDER_QUALITY);
	}

	/* ################################################## */

	public void run() {
		off = -WID;
		shapes = true;
		String prod = ESUtils.PRODUCT;
		int nc = prod.length();
		try {
			// Thirty-seven steps of 5 take off from -160 to 25, about a second at 25 ms per step.
			while (off < 25) {
				Thread.sleep(25);
				off += 5;
				repaint();
			}
			// i runs to nc inclusive so the last step shows the whole name, while the first step
			// shows an empty string.
			for (int i = 0; i <= nc; i++) {
				Thread.sleep(35);
				txt = prod.substring(0, i);
				repaint();
			}
		} catch (InterruptedException ie) {
		}
		fin = "by Alex Sample";
		repaint();
	}

	/* ################################################## */

}
