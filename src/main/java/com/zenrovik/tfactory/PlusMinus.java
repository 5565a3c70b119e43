/*
 * A panel of two repeating image buttons, minus then plus, that turns each click into a call on
 * its PMAdjuster. The step is inc for plus and -inc for minus. inc starts at 1, and setInc changes
 * it for later clicks.
 */
package com.zenrovik.tfactory;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/* New + and - for IE-style
 Only cause action if enabled
*/ class PlusMinus extends JPanel implements ActionListener {

	/**
	 * The button images are loaded once, when the class is first used, and every instance shares
	 * them.
	 */
	static Image mimg = ESUtils.getSystemImage("cy_minus.gif"),
		pimg = ESUtils.getSystemImage("cy_plus.gif");
	static Dimension DIM = new Dimension(32,32);

	PMAdjuster adj;
	IEButton plus,minus;
	int inc;
	
	PlusMinus() {
		setLayout(new FlowLayout(FlowLayout.CENTER,5,2));
		// Both buttons are set up the same way at 32 by 32 and send their actions to this panel,
		// which tells them apart by source.
		IEButton ie = new IEButton(mimg);
		ie.setPreferredSize(DIM);
		ie.setLitup(true);
		ie.addActionListener(this);
		add(ie); minus = ie;
		ie.setRepeat(true);
		ie = new IEButton(pimg);
		ie.setPreferredSize(DIM);
		ie.setLitup(true);
		ie.setRepeat(true);
		ie.addActionListener(this);
		add(ie); plus = ie;
		inc = 1;
	}

	/* ################################################ */
	
	PlusMinus(PMAdjuster adj) {
		this();
		this.adj = adj;
	}

	/* ################################################ */
	
	void setRepeat(boolean b) {
		plus.setRepeat(b);
		minus.setRepeat(b);
	}

	/* ################################################ */
	
	void setInc(int n) {
		inc = n;
	}

	/* ################################################ */
	
	void setAdjuster(PMAdjuster adj) {
		this.adj = adj;
	}

	/* ################################################ */
	
	void off() {
		// Both buttons are switched together here, so the state of plus stands for both.
		if (plus.isEnabled()) {
			plus.setEnabled(false);
			minus.setEnabled(false);
		}
	}

	/* ################################################ */
	
	void on() {
		if (!plus.isEnabled()) {
			plus.setEnabled(true);
			minus.setEnabled(true);
		}
	}

	/* ################################################ */
	
	@Override
    public void actionPerformed(ActionEvent e) {
		// Anything but plus counts as minus. adj must be set before the first click.
		if (e.getSource() == plus) {
			adj.adjust(this,inc);
		} else adj.adjust(this,-inc);
	}

	/* ################################################ */

}
