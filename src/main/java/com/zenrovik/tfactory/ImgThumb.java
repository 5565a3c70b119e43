package com.zenrovik.tfactory;

import java.awt.Image;
import java.awt.image.BufferedImage;

class ImgThumb {   		// used to set up and manage display image / thumbnail
	Image img;
	BufferedImage bi;
	int origw, origh;		// what the actual image is
	int xpos, ypos;     	// where to draw
	int nw,nh;			// new dimension when resized - drawn image is same size

	/**
	 * Flushes img if present, otherwise bi; only one of the two is released.
	 */
	void flush() {
		if (img != null) img.flush();
		else if (bi != null) bi.flush();
	}
}
