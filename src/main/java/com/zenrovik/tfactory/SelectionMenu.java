/*
 * A menu with two radio items, no then yes, in one group, giving a boolean choice. Clicks on
 * either item are passed to the optional SelectionListener. setYes changes the choice without
 * notifying the listener.
 */
package com.zenrovik.tfactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

public class SelectionMenu extends JMenu implements ActionListener {

	JRadioButtonMenuItem yes,no;
	SelectionListener ynl;

	SelectionMenu(String label, String no, String yes,
				  SelectionListener ynl, boolean def) {
		super(label);
		this.ynl = ynl;
		ButtonGroup g = new ButtonGroup();
		this.no = new JRadioButtonMenuItem(no);
		this.no.addActionListener(this);
		g.add(this.no);
		add(this.no);
		this.no.setSelected(true);
		this.yes = new JRadioButtonMenuItem(yes);
		this.yes.addActionListener(this);
		g.add(this.yes);
		add(this.yes);
		setYes(def);
	}

	SelectionMenu(String label, String no, String yes,
				  SelectionListener ynl) {
		this(label, no, yes, ynl, false);
	}

	SelectionMenu(String label, String no, String yes) {
		this(label, no, yes, null);
	}

	/* ########################################### */

	public void actionPerformed(ActionEvent ae) {
		// This fires for a click on either item, even the one already selected, so a listener
		// should read isYes rather than assume the choice changed.
		if (ynl != null) ynl.changedYesNo(this);
	}

	/* ################################################# */

	SelectionMenu(String l) { // defaults to yes/no
		this(l,"No","Yes");
	}

	/* ################################################# */
	
	public void setYes(boolean b) {
		if (b) {
			// setSelected on a grouped item clears the other item and fires no action event, so
			// the listener is not called.
			yes.setSelected(true);
		} else {
			no.setSelected(true);
		}
	}

	/* ########################################### */

	boolean isYes() { // returns whether yes is selected
		return yes.isSelected();
	}

	/* ########################################### */

	void off() {
		// Only the two items are disabled, and the menu itself can still be opened.
		yes.setEnabled(false);
		no.setEnabled(false);
	}

	/* ########################################### */

	void on() {
		yes.setEnabled(true);
		no.setEnabled(true);
	}

	/* ########################################### */

}
