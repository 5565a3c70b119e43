/*
 * A row of mutually exclusive radio buttons, one per label, with the first selected at start. A
 * click stores the selected index in curr and then notifies the optional MultiOptionListener.
 * setOption changes the selection without notifying it.
 */
package com.zenrovik.tfactory;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

// Multiple radiobutton options - callback in listener is a supplied component (maybe null)

class MultiOption extends JPanel implements ActionListener {

	JRadioButton[] jrb;
	MultiOptionListener mol;
	int curr,last;

	MultiOption(String title,String[] labels,MultiOptionListener mol) {
		super();
		if (title != null) setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
		this.mol = mol;
		setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		ButtonGroup bg = new ButtonGroup();
		// last ends as the highest valid index. Three labels give a length of 3 and then last 2,
		// and every loop runs from 0 to last inclusive.
		last = labels.length;
		jrb = new JRadioButton[last];
		last--;
		JRadioButton j;
		for (int i = 0;i <= last;i++) {
			j = new JRadioButton(labels[i]);
			jrb[i] = j;
			j.addActionListener(this);
			bg.add(j);
			add(j);
		}
		// labels must hold at least one entry, or this index throws.
		jrb[0].setSelected(true);
		curr = 0;
	}

	MultiOption(String title,String[] labels) {
		this(title,labels,null);
	}

	/* ########################################## */
	
	void off() {
		for (int i = 0;i <= last;i++) jrb[i].setEnabled(false);
	}

	/* ########################################## */
	
	void on() {
		for (int i = 0;i <= last;i++) jrb[i].setEnabled(true);
	}

	/* ########################################## */
	
	void setGaps(int xg,int yg) {
		// A new FlowLayout replaces the old one, and the buttons already added stay in the panel.
		setLayout(new FlowLayout(FlowLayout.CENTER,xg,yg));
	}

	/* ########################################## */

	public void actionPerformed(ActionEvent e) {
		// The ButtonGroup keeps one button selected, so the scan finds it, and curr is up to date
		// before the listener reads it through getOption.
		for (int i = 0;i <= last;i++) {
			if (jrb[i].isSelected()) {
				curr = i;
				break;
			}
		}
		if (mol != null) mol.changedOption(this);
	}

	/* ########################################## */

	public void setOption(int num) {
		// Numbers above last are ignored. Negatives are not checked. setSelected fires no action
		// event, so the listener is not called.
		if (num > last) return;
		curr = num;
		jrb[curr].setSelected(true);
	}

	/* ########################################## */

	int getOption() {
		return curr;
	}

	/* ########################################## */

}
