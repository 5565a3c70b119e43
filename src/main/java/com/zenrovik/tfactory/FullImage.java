/*
 * Shows one image file at full size in a scrolling dialog, with a panel sized to the image so that
 * large images scroll. Pressing the mouse on the image flushes it, drops the reference, asks for
 * garbage collection and closes the dialog.
 */
package com.zenrovik.tfactory;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// Let user view full image

class FullImage extends ESDialog {

	Image img;
	Dimension pdim;
	
	FullImage(File img_file) {

		super(" Click the image to close");
		
		// Load image
	
		Image img = ESUtils.getImage(img_file);
		// If the load fails, the constructor returns before building the layout or calling
		// finishOff, leaving img and pdim null.
		if (img == null) return;
	
		this.img = img;
		
		pdim = new Dimension(img.getWidth(null), img.getHeight(null));
		
		jp.setLayout(new BorderLayout());
		
		JScrollPane jsp = new JScrollPane();
		jsp.setBorder(BorderFactory.createLoweredBevelBorder());
		jsp.getViewport().add(new CenterPanel(this));
		
		jp.add(jsp, BorderLayout.CENTER);
		
		finishOff();
	
	}

	static class CenterPanel extends JPanel
	{
		private final FullImage owner;

		CenterPanel(FullImage fi) {
			
			super();
			
			owner = fi;
		
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		}
		
		public void paintComponent(Graphics g) {
			g.drawImage(owner.img, 0, 0, null);
		}
		
		public void processMouseEvent(MouseEvent e) {
			switch (e.getID()) {
				case MouseEvent.MOUSE_PRESSED:
				owner.img.flush();
				owner.img = null;
				System.gc();
				owner.closeDialog();
				break;
			}
			super.processMouseEvent(e);
		}
		
		/**
		 * Returns the image's own size, so the scroll pane shows scroll bars when the image is
		 * larger than the view.
		 */
		public Dimension getPreferredSize() {
			return owner.pdim;
		}
	}

}
