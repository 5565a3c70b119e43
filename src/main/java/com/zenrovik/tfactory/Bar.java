/*
 * Main application window: the constructor stores itself in the static handle that other classes
 * use as the frame. It then places the preferences editor on the left and, on the right, a column
 * with the destination directory above the image file finder, all under the menu bar. Closing the
 * window hands off to TFactory.closeIt.
 */
package com.zenrovik.tfactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

class Bar extends JFrame implements WindowListener
{
	static Bar handle;
	static String ES = "  (EvaluationSoftware)";
	static FileFinder ff;

	Bar()
	{
		super();
		handle = this;
		ESUtils.cls = getClass();
		setIconImage(ESUtils.getSystemImage(TFactory.SYS_ICON));
		ff = new FileFinder();
		ff.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Choose the images to thumbnail"));
		setJMenuBar(new MBar());
		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		cp.add(new EditPrefs(), "West");
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(new DestDir(), "North");
		p.add(ff, "Center");
		cp.add(p, "East");
		addWindowListener(this);
		pack();
	}

	static void setHeader()
	{
		// When FileManager.a675 is true the title is the product name alone; otherwise the ES
		// suffix is appended.
		if (FileManager.a675)
			handle.setTitle(ESUtils.PRODUCT);
		else
			handle.setTitle(ESUtils.PRODUCT+ES);
	}

//window listeners
	public void windowActivated(WindowEvent e)		{}
	public void windowClosed(WindowEvent e)			{}
	public void windowClosing(WindowEvent e)		{ TFactory.closeIt(); }
	public void windowDeactivated(WindowEvent e)	{}
	public void windowIconified(WindowEvent e)		{}
	public void windowOpened(WindowEvent e)			{}
	public void windowDeiconified(WindowEvent ev)	{}
}
