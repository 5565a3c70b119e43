/*
 * Shows an error message with an icon on a red panel and a Continue button; either clicking the
 * button or pressing Enter while it has focus closes the dialog.
 */
package com.zenrovik.tfactory;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

class ESZap extends ESDialog implements KeyListener  {

	ESZap (String msg) {

        super (" A ThumbFactory error message.");

        jp.setBackground (Color.red);
        jp.setLayout (new FlowLayout ());
        ESLabel lb = new ESLabel ("  "+msg+"  ");
        lb.setIcon (new ImageIcon (ESUtils.getESURL ("noway.jpg")));
        jp.add (lb);
        LibButton bw = new LibButton ("Continue");
        jp.add (bw);

        bw.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                closeDialog();
            }
        });

    	finishOff();
        // Enter reaches keyPressed only while the button has focus, which is why focus is
        // requested here.
        bw.addKeyListener (this);
        bw.requestFocus ();
    }

    public void keyTyped (KeyEvent e) {
    }

    public void keyReleased (KeyEvent e) {
    }

     /**
      * Only Enter closes the dialog; other keys are ignored.
      */
     public void keyPressed (KeyEvent e) {
         int code = e.getKeyCode();
	    if (code == KeyEvent.VK_ENTER) {
     		closeDialog ();
	    }
    }

}
