/*
 * Shows a modal message box: the text sits on a label with an exclamation icon, next to a Continue
 * button. The constructor's finishOff call displays the dialog and returns only after Continue
 * hides it.
 */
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
* Little dialog to display a message to the user
*/

class ESMsg extends ESDialog implements KeyListener
{
        /* Build a little dialog with a message and OK button 
        *
        * @param msg  the text.
        */

	ESMsg (String msg)
	{
                super (" A ThumbFactory message");

                jp.setBackground (Color.magenta.brighter());
                jp.setLayout (new FlowLayout());

                // Two spaces on each side keep the text clear of the icon and the button.
                ESLabel tl = new ESLabel ("  " + msg + "  ");
                tl.setForeground (Color.black);
                tl.setIcon (new ImageIcon (ESUtils.getESURL ("exclaim.gif")));
                jp.add (tl);

                LibButton cb = new LibButton ("Continue");
                jp.add (cb);
                
                cb.addActionListener
                (
                        new ActionListener()
                        {
                                public void actionPerformed (ActionEvent e)
                                {
                                        closeDialog();
                                }
                        }
                );

                finishOff();

                cb.addKeyListener (this);
                cb.requestFocus();
        }

        public void keyTyped (KeyEvent e) {}
        public void keyReleased (KeyEvent e) {}

        /**
         * Enter closes the dialog the same way Continue does.
         */
        public void keyPressed (KeyEvent e)
        {
                int kc = e.getKeyCode();
                if (kc == KeyEvent.VK_ENTER) closeDialog();
        }
}
