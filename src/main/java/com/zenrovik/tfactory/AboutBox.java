/*
 * Shows a read-only scrolling page loaded from a class resource, with a Continue button that
 * closes the dialog; the one-argument constructor builds a default title from ESUtils.PRODUCT and
 * delegates to the two-argument one.
 */
package com.zenrovik.tfactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class AboutBox extends ESDialog implements ActionListener
{
	static final String CONTINUE = "Continue";

	AboutBox(String file)
	{
		this("About "+ESUtils.PRODUCT, file);
	}

	AboutBox(String title, String file)
	{
		super(title);
		jp.setLayout(new BorderLayout());
		// If the page cannot be loaded, ESZap reports it and the constructor returns before
		// sizing, so setVisible is never called.
		URL url = getClass().getResource(file);
		JEditorPane ep;
		try
		{	ep = new JEditorPane(url);
		}
		catch (Exception e)
		{	new ESZap("About not found");
			return;
		}
		ep.setEditable(false);
		JScrollPane jsp = new JScrollPane();
		jsp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5), BorderFactory.createLoweredBevelBorder()));
		jsp.getViewport().add(ep);
		jp.add(jsp, "Center");
		JPanel p = new JPanel();
		LibButton b;
		p.add(b = new LibButton(CONTINUE));
		b.addActionListener(this);
		p.setBorder(BorderFactory.createEtchedBorder());
		jp.add(p, "South");
		// The dialog takes half the screen in each direction and is centred: a 1920x1080 screen
		// gives 960x540 placed at (480,270).
		setSize(TFactory.screendim.width/2, TFactory.screendim.height/2);
		Dimension sd = getSize();
		setLocation((TFactory.screendim.width-sd.width)/2, (TFactory.screendim.height-sd.height)/2);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		closeDialog();
	}
}
