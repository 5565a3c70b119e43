package com.zenrovik.tfactory;

import javax.swing.JLabel;

/**
 * The message label of the dialogs, in the same font as the other widgets.
 */
class ESLabel extends JLabel {

	ESLabel(String txt) {
		super(txt);
		setFont(ESUtils.MSG_FONT);
	}
}
