package com.zenrovik.tfactory;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

/*
*
* Little dialog to ask the user a question
*/

class ESQ extends ESDialog implements KeyListener, ActionListener
{
        /**
         * Static so ask can read it after the modal constructor returns. Every new ESQ replaces c1
         * and c2, and ask compares result against the newest c1.
         */
        static LibButton result; // Button that was pressed
        static LibButton c1, c2;

        /* Build a little dialog with a question and two answer buttons.
        *
        * @param msg  The text.
        * @param a1 First button ("yes" KBD-equivalent).
        * @param a2 Second button ("no" KBD-equivalent).
        */

	ESQ (String msg, String a1, String a2)
	{
                super (" A ThumbFactory question.");
                jp.setBackground (Color.cyan.brighter());

                jp.setLayout (new FlowLayout());
                ESLabel tl = new ESLabel ("  " + msg + "  ");
                tl.setForeground (Color.black);
                tl.setIcon (new ImageIcon (ESUtils.getESURL ("qm.gif")));
                jp.add (tl);

                c1 = new LibButton (a1);
                jp.add (c1);
                c1.addActionListener (this);

                c2 = new LibButton (a2);
                jp.add (c2);
                c2.addActionListener (this);

		finishOff();

                c1.addKeyListener (this);
                c1.requestFocus();
        }

        /* What does the user think?
        *
        * @param m  The text.
        * @param a1 First button ("yes" KBD-equivalent).
        * @param a2 Second button ("no" KBD-equivalent).
        *
        * @return true for a1, false for a2
        */

        static boolean ask (String m, String a1, String a2)
        {
                new ESQ (m, a1, a2);
                // Closing the window or pressing Enter records no button. result is then null or
                // an earlier dialog's button, never this c1, so ask returns false.
                if (result == c1) return true;
                return false;
        }

        public void keyTyped (KeyEvent e) {}
        public void keyReleased (KeyEvent e) {}

        public void keyPressed (KeyEvent e)
        {
                int kc = e.getKeyCode();

                if (kc == KeyEvent.VK_ENTER) closeDialog();
        }

        public void actionPerformed (ActionEvent e)
        {
                closeDialog();
                result = (LibButton)e.getSource();
                return;
        }
}
