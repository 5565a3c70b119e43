/*
 * Displays one image thumbnail at a fixed preferred size, with an optional line giving the image's
 * original width and height. view swaps in a new ImgThumb from ESUtils.getThumbImage and repaints,
 * and paint draws whatever thumbnail is current.
 */
package com.zenrovik.tfactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.File;

// Shows image thumbnail for inspection

class ImageLook extends Component {

	Color back;
	ImgThumb it;
	File f;
	int th,tw,iw,ih,nw,nh,ah,aw;
	boolean loaded;
	boolean showdim;
	Dimension prefsz;

	ImageLook(int wid, int hgt) {
		prefsz = new Dimension(wid,hgt);
		showdim = true;
	}

	/* ################################################ */

	public void showDim(boolean yesno) {
		showdim = yesno;
	}

	/* ################################################ */
	
	public void view(File f) {
		if (it != null) {
			// The old thumbnail is flushed before it is dropped, so each view releases the
			// previous picture's image data.
			it.flush();
		}
		it = null;
		this.f = f;
		if (f != null) {
			it = ESUtils.getThumbImage(f,prefsz,false);
		}
		if (isShowing()) repaint();
	}

	/* ################################################ */
	
	public @Override
	Dimension getPreferredSize() {
		return prefsz;
	}

	/* ################################################ */
	
	@Override
	public void paint(Graphics g) {
		if (!loaded) {
			// The parent's background is read only once, on the first paint, so the component must
			// already be inside a container by then.
			back = this.getParent().getBackground();
			loaded = true;
		}
		g.setColor(back);
		g.fillRect(0,0,aw,ah);
		if (it != null) {
			g.drawImage(it.img,it.xpos,it.ypos,this);
			if (showdim) {
				g.setColor(Color.black);
				g.drawString("Wid:" + it.origw + " Hgt:" + it.origh,2,10);
			}
		}
	}

}
