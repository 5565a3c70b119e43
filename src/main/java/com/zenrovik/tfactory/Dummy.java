package com.zenrovik.tfactory;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Blank square spacer: siz pixels across and down, whatever the layout.
 */
class Dummy extends Component {

	Dimension dim;

	Dummy(int siz) {
		dim = new Dimension(siz, siz);
	}

	public Dimension getPreferredSize() {
		return dim;
	}

	public Dimension getMinimumSize() {
		return dim;
	}
}
