/*
 * Builds the Help menu with help, about and reset-defaults items, plus a registration item and
 * separator when SysProps reports no registration, and routes every click through one listener.
 * The constructor stores itself in a static handle so that rm can later strip the registration
 * entries.
 */
package com.zenrovik.tfactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

class HelpMenu extends JMenu implements ActionListener {
	
	String HELP = "Help documentation";
	String ABOUT = "About";
	String REGISTER = "Enter registration code";
	String LOAD = "Reload all defaults";
	
	/**
	 * Set by each constructor call to the newest menu; rm uses it, so a menu must be built first.
	 */
	static HelpMenu handle;

	HelpMenu () {
		super("Help");
		handle = this;
		addSeparator();
		setMnemonic (KeyEvent.VK_H);
		setIcon (new ImageIcon(ESUtils.getESURL ("help16.gif")));
		JMenuItem item;
		add (item = new JMenuItem (HELP));
		item.addActionListener (this);
		item.setMnemonic (KeyEvent.VK_P);
		item.setIcon (new ImageIcon(ESUtils.getESURL ("information16.gif")));
		add (item = new JMenuItem (ABOUT));
		item.addActionListener (this);
		item.setMnemonic (KeyEvent.VK_A);
		item.setIcon (new ImageIcon(ESUtils.getESURL ("about16.gif")));
		add (item = new JMenuItem (LOAD));
		item.addActionListener (this);
		item.setMnemonic (KeyEvent.VK_D);
		item.setIcon (new ImageIcon(ESUtils.getESURL ("default.gif")));
		if (!SysProps.isRegistered()) {
			addSeparator ();
			add (item = new JMenuItem (REGISTER));
			item.addActionListener (this);
			item.setMnemonic (KeyEvent.VK_R);
			item.setIcon (new ImageIcon(ESUtils.getESURL ("register.gif")));
		}
	}
	
	// Removes the last two menu components (the registration item and its separator)
	static void rm (){
		int count = handle.getMenuComponentCount();
		// Removing the last index first leaves the separator at count-2; this assumes the
		// registration item and its separator are still the final two components.
		handle.remove (count-1);
		handle.remove (count-2);
	}

	public void actionPerformed (ActionEvent ev) {
		String cmd = ev.getActionCommand();
		// Matches by reference: each item's action command defaults to its label, which is the
		// same string held in these fields.
		if (cmd == HELP) {
			new HelpBox();
		} else if (cmd == ABOUT) {
			new AboutBox ("help/about.html");
		} else if (cmd == LOAD) {
			// Deletes the stored properties, preferences and temp directory, then ends the JVM, so
			// this branch never returns.
			deleteFiles ();
			System.exit (0);
		} else {
			// Every command not matched above falls through to the registration dialog.
			new RegistrationDialog();
		}
	}
	
	static void deleteFiles (){
		if (SysProps.PROPS_FILE.exists()) SysProps.PROPS_FILE.delete();
		if (Prefs.PREFS.exists()) Prefs.PREFS.delete();
		ESUtils.deleteAll (SysProps.TMP_DIR);
	}
}
