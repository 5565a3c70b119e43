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

class ESTripleQ extends ESDialog implements KeyListener, ActionListener
{
        /**
         * Result codes. Q3 is 3, not 2, so callers must compare against the constants.
         */
        static final int Q1 = 0;
        static final int Q2 = 1;
        static final int Q3 = 3;
        /**
         * Static, so it keeps the previous dialog's answer (Q1 at first) when the window is closed
         * without a button.
         */
        static int result; // Q1/Q2/Q3
        static LibButton c1, c2, c3;

        /* Build a little dialog with a question and three answer buttons.
        *
        * @param m The text.
        * @param a1 First button ("yes" KBD-equivalent).
        * @param a2 Second button ("no" KBD-equivalent).
        * @param a3 Third button.
        */

	ESTripleQ (String m, String a1, String a2, String a3)
	{
                super (" A ThumbFactory question.");
                jp.setBackground (Color.cyan.brighter());

                jp.setLayout (new FlowLayout());
                ESLabel tl = new ESLabel ("  " + m + "  ");
                tl.setForeground (Color.black);
                tl.setIcon (new ImageIcon (ESUtils.getESURL ("qm.gif")));
                jp.add (tl);

                c1 = new LibButton (a1);
                jp.add (c1);
                c1.addActionListener (this);

                c2 = new LibButton (a2);
                jp.add (c2);
                c2.addActionListener (this);

                c3 = new LibButton (a3);
                jp.add (c3);
                c3.addActionListener (this);

		finishOff();

                c1.addKeyListener (this);
                c1.requestFocus();
        }

        /* What does the user think?
        *
        * @param m  The text.
        * @param a1 First button ("yes" KBD-equivalent).
        * @param a2 Second button ("no" KBD-equivalent).
        * @param a3 Third button.
        *
        * @return Q1/Q2/Q3.
        */

        static int ask (String m, String a1, String a2, String a3)
        {
                // Returns only after the modal dialog is hidden.
                new ESTripleQ (m, a1, a2, a3);
                return result;
        }

        public void keyTyped (KeyEvent e) {}
        public void keyReleased (KeyEvent e) {}
        /**
         * No key binding: Enter on c1 does not close this dialog.
         */
        public void keyPressed (KeyEvent e) {}

        public void actionPerformed (ActionEvent e)
        {
                closeDialog();
                LibButton s = (LibButton)e.getSource();
                // Anything other than c1 or c2 maps to Q3.
                if (s == c1) result = Q1;
                else if (s == c2) result = Q2;
                else result = Q3;
                return;
        }
}
