/*
 * Lets the user pick a colour. A non-editable text field serves as the swatch, and its background
 * is the stored value that getRGB and getColor read back. The Set button opens a colour chooser
 * seeded with that value.
 */
package com.zenrovik.tfactory;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

class ColorPanel extends JPanel implements ActionListener
{
	JTextField col;

	ColorPanel(String title, String pref)
	{
		super(false);
		setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
		add(col = new JTextField(4));
		col.setBackground(Prefs.getColor(pref));
		col.setEditable(false);
		LibButton b;
		add(b = new LibButton("Set"));
		b.addActionListener(this);
	}

	void setGaps(int x, int y)
	{
		setLayout(new FlowLayout(FlowLayout.CENTER, x, y));
	}

	int getRGB()
	{
		return col.getBackground().getRGB();
	}

	Color getColor()
	{
		return col.getBackground();
	}

	public void actionPerformed(ActionEvent ev)
	{
		Color c = JColorChooser.showDialog(Bar.handle, "Choose color for text", getColor());
		// A cancelled chooser returns null, which leaves the colour unchanged.
		if (c != null) col.setBackground(c);
	}
}
