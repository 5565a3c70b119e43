package com.zenrovik.tfactory;

import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/* Flat image button, IE-style: its border shows only while lit up under the mouse.
 With repeat on, holding it down keeps sending actions.
*/ class IEButton extends JButton implements ChangeListener {

	boolean litup, repeated;
	Timer timer;

	IEButton(Image img) {
		super(new ImageIcon(img));
		setMargin(new Insets(0,0,0,0));
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
		getModel().addChangeListener(this);
	}

	/* ################################################ */

	void setLitup(boolean b) {
		litup = b;
		setRolloverEnabled(b);
	}

	/* ################################################ */

	void setRepeat(boolean b) {
		if (!b) {
			timer = null;
		} else if (timer == null) {
			// After a short hold, one step every 80 ms while the button stays pressed.
			timer = new Timer(80, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					repeated = true;
					fireActionPerformed(new ActionEvent(IEButton.this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
				}
			});
			timer.setInitialDelay(400);
		}
	}

	/* ################################################ */

	public void stateChanged(ChangeEvent e) {
		ButtonModel m = getModel();
		setBorderPainted(litup && m.isEnabled() && m.isRollover());
		if (timer == null) return;
		if (m.isPressed() && m.isArmed()) {
			if (!timer.isRunning()) timer.start();
		} else {
			timer.stop();
			// A hold that has already stepped sends no extra action on release.
			if (repeated && !m.isPressed()) {
				repeated = false;
				m.setArmed(false);
			}
		}
	}

	/* ################################################ */

}
