/*
 * A titled panel with one text field of noc columns that remembers a default text and falls back
 * to it when the field is left empty.
 */
package com.zenrovik.tfactory;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

class MsgBox extends JPanel {

	JTextField tf;
	String def;

	MsgBox(String title,int noc,String deftxt) {
		super();
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
		add(tf = new JTextField(noc));
		tf.setFont(ESUtils.MSG_FONT);
		tf.setText(deftxt);
		def = deftxt;
	}

	/* ################################################# */

	String getText() {  // returns default text if empty
		// The default is written back into the field before it is read, so the user sees the same
		// value the caller gets.
		if (tf.getText().equals(ESUtils.EMPTY)) tf.setText(def);
		return tf.getText();
	}

	/* ################################################# */

	void setText(String txt) {
		tf.setText(txt);
	}

	/* ################################################# */

	void off() {
		tf.setEnabled(false);
	}

	/* ################################################# */

	void on() {
		tf.setEnabled(true);
	}

	/* ################################################# */

} // end msgbox class
