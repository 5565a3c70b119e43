/*
 * Asks the user for one line of text and hands it back through ask. The text field is static and
 * reused by each GetText, so ask reads whatever the field holds once the constructor returns.
 * Apply or Enter keep the typed text, while Cancel and Escape clear it, so an empty result means
 * the user cancelled or typed nothing.
 */
package com.zenrovik.tfactory;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/*
   Get a message from the user
*/

class GetText extends ESDialog implements ActionListener, KeyListener {

    static String APPLY = "Apply" , CANCEL = "Cancel", EMPTY = "";
    static JTextField tf;
    
    GetText(String msg) {
		
		super(msg);
		
		jp.setLayout(new FlowLayout());
		
		// The field is created once and cleared on each later use, so text from an earlier
		// question never appears.
		if (tf == null) {
			tf = new JTextField(EMPTY, 25);
		} else {
			tf.setText("");
		}
		
		tf.setFont(ESUtils.MSG_FONT);
		jp.add(tf);
		
		tf.addKeyListener(this);
		tf.addActionListener(this);
		
		LibButton lb;
		
		jp.add(lb = new LibButton(APPLY));
		lb.addActionListener(this);
		
		jp.add(lb = new LibButton(CANCEL));
		lb.addActionListener(this);
		
		finishOff();
		tf.requestFocus();
		// The field outlives this dialog, so it stops reporting here once the dialog has closed.
		tf.removeKeyListener(this);
		tf.removeActionListener(this);
		
    }
        
    public void actionPerformed(ActionEvent ae) {
        closeDialog();
        // Only the Cancel button's command is the CANCEL constant by reference, so pressing Enter
        // in the field closes the dialog and keeps the text.
        if (ae.getActionCommand() == CANCEL) {
        	tf.setText(ESUtils.EMPTY);
        }
	}
    
    static String ask(String msg) {
        new GetText(msg);
        return tf.getText();
    }
    
    public void keyTyped(KeyEvent k) {
     	// Escape closes the dialog and, like Cancel, clears the field
     	if (k.getKeyChar() == '\u001b') {
     		tf.setText(ESUtils.EMPTY);
     		closeDialog();
		} else {
			return;
		}   	    
    }
    
    public void keyPressed(KeyEvent k) {
    }
    
    public void keyReleased(KeyEvent k) {
    }
    
}
