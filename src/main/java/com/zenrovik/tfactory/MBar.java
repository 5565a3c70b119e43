/*
 * Builds a right-aligned Settings menu and a Help menu, and reacts to two of the Settings entries.
 * Each click on the thumbnail-maximum item constructs a FileNumber. The splash menu starts from
 * the "splash" preference and reports each click back through changedYesNo.
 */
package com.zenrovik.tfactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MBar extends JMenuBar implements ActionListener,SelectionListener {
	
	static SelectionMenu dirchooser,splash;
	
	MBar() {
		// Glue added before the menus pushes them to the right end of the bar.
		add(Box.createHorizontalGlue());
		JMenu m = new JMenu("Settings    ");
		add(m);
		m.setMnemonic(KeyEvent.VK_S);
		m.setIcon(new ImageIcon(ESUtils.getESURL("options.gif")));

		JMenuItem mi = new JMenuItem("Maximum for thumbnail display");
		m.add(mi);
		mi.addActionListener(this);
		mi.setMnemonic(KeyEvent.VK_M);
		mi.setIcon(new ImageIcon(ESUtils.getESURL("maximum.gif")));
		
		dirchooser = new SelectionMenu("Directory chooser type","Tree","Normal");
		dirchooser.setMnemonic(KeyEvent.VK_D);
		dirchooser.setIcon(new ImageIcon(ESUtils.getESURL("choosedir.gif")));
		m.add(splash = new SelectionMenu("Show splash screen","No","Yes",this,Prefs.getBoolean("splash")));
		splash.setMnemonic(KeyEvent.VK_N);
		splash.setIcon(new ImageIcon(ESUtils.getESURL("splash.gif")));
		// The default preference "T" selects the second label, "Normal", at start.
		dirchooser.setYes(Prefs.getBoolean("dirchooser"));
		add(new HelpMenu());
	}
	
	/* ################################################# */
	
	public void actionPerformed(ActionEvent e) {
	new FileNumber();
	}
	
	/* ################################################### */
	
	public void changedYesNo(SelectionMenu sm) {
		// While FileManager.a675 is false, turning the splash off is refused: an ESZap is built
		// with the message and the menu is set back to Yes. setYes fires no action event, so this
		// does not call back in. An accepted choice only changes the in-memory preferences.
		if (!sm.isYes() && !FileManager.a675) {
			new ESZap("This option is only available if the software is registered");
			sm.setYes(true);
		} else {
			Prefs.setBoolean("splash",sm.isYes());
		}
	}

	/* ################################################### */

}
