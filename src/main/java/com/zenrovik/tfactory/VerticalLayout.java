package com.zenrovik.tfactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the components out one under another, each at its preferred height and across the
 * container's width less hgap on either side, with vgap above each of them.
 */
class VerticalLayout implements LayoutManager {

	int hgap, vgap;

	VerticalLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp) {}

	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		int w = 0, h = 0;
		for (Component c : parent.getComponents()) {
			Dimension d = c.getPreferredSize();
			w = Math.max(w, d.width);
			h += vgap + d.height;
		}
		return new Dimension(in.left + in.right + w + 2 * hgap, in.top + in.bottom + h + vgap);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int w = parent.getWidth() - in.left - in.right - 2 * hgap;
		int y = in.top;
		for (Component c : parent.getComponents()) {
			int h = c.getPreferredSize().height;
			y += vgap;
			c.setBounds(in.left + hgap, y, w, h);
			y += h;
		}
	}
}
