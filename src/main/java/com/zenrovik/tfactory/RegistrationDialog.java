package com.zenrovik.tfactory;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

class RegistrationDialog extends ESDialog implements KeyListener, ActionListener
{
	String	CANCEL = "Cancel",
			APPLY  = " Apply ";

	JTextField codeField;

	RegistrationDialog()
	{
		super("Registration");
		// When SysProps.isRegistered() returns true the constructor stops here, so the dialog has no field
		// or buttons and codeField stays null.
		if (SysProps.isRegistered()) return;
		LibButton b;
		jp.setLayout(new FlowLayout());
		jp.add(new JLabel(" Enter code "));
		jp.add(codeField = new JTextField(20));
		codeField.addActionListener(this);
		jp.add(b = new LibButton(APPLY));
		b.addActionListener(this);
		jp.add(b = new LibButton(CANCEL));
		b.addActionListener(this);
		finishOff();
		b.addKeyListener(this);		//lets Escape close the dialog from the cancel button
		codeField.requestFocus();
	}

	public void actionPerformed(ActionEvent ev)
	{
		// Every action lands here, including Enter in the code field, so the dialog closes before
		// the code is checked.
		closeDialog();
		if (ev.getActionCommand() == CANCEL) return;
		apply();
	}

	void apply()
	{	String	code;
		code = codeField.getText();
		// An empty code is ignored without any message.
		if (code.equals("")) return;
		// The code is stored and the title and help menu refreshed only after SysProps.checkRegistration accepts
		// it.
		if (SysProps.checkRegistration(code))
		{	SysProps.saveRegistration(code);
			SysProps.refreshRegistration();
			SysProps.isRegistered();
			Bar.setHeader();
			HelpMenu.rm();
			new ESMsg(" Code accepted - retain a written note of the code in case of a hardware failure.");
		}
		else
			new ESZap("   Invalid code !   ");
	}

 //dumb keylistener
	public void keyPressed(KeyEvent e)		{}
	public void keyReleased(KeyEvent e)		{}
	public void keyTyped(KeyEvent e)
	{
		// The Escape key char is 27, the same value as VK_ESCAPE.
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE) closeDialog();
	}

}
