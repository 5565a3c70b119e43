/*
 * A JButton with optional text and icon whose background darkens while the mouse is over it, but
 * only while the button is enabled.
 */
package com.zenrovik.tfactory;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class LibButton extends JButton {
	
	Color orig;
	
	LibButton(String txt,String file) {
		if (txt != null) {
			setText(txt);
			setFont(ESUtils.MSG_FONT);
		}
		setOpaque(true);  // to make rollover work
		orig = getBackground();
		if (file != null) setIcon(new ImageIcon(ESUtils.getESURL(file)));
		addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent me) {
				if (isEnabled()) {
					setBackground(orig.darker());
					repaint();
				}
			}
			public void mouseExited(MouseEvent me) {
				if (isEnabled()) {
					setBackground(orig);
					repaint();
				}
			}
			
		});
	}
	
	LibButton(String txt) {
		this(txt,"cy_dot.gif");
	}
	
	public void setEnabled(boolean b) {
		// Restoring orig before disabling keeps a button that is disabled while hovered from
		// staying dark, because the exit handler skips disabled buttons.
		if (!b) setBackground(orig);
		super.setEnabled(b);
	}
}
