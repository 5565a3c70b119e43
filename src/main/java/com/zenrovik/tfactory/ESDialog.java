package com.zenrovik.tfactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JPanel;

/* Handle a dialog for the nice GUI defaults */

class ESDialog extends JDialog
{
        boolean shown; // Initially, none
        JPanel jp; // Master panel
        
        /* Modal by default */

        ESDialog (String s)
        {
                this (s, true);
        }

        ESDialog (String s, boolean b)
        {
                // Owned by the main window Bar.handle; b sets modality.
                super (Bar.handle, s, b);

                Bar.handle.repaint();

                jp = new JPanel ();
                jp.setOpaque (true);
                getContentPane().setLayout (new BorderLayout());
                getContentPane().add (jp, BorderLayout.CENTER);
                addWindowListener (new ESDialogCloser (this));
        }

        void finishOff ()
        {
            // Places the dialog and shows it. If it is narrower than the main window and fits
            // below that window's top, it is centred across the window at its top edge: a 300 px
            // dialog over an 800 px window at x 100 lands at x 350. Otherwise it is clipped to the
            // screen and centred.
            pack(); // Size to components

            Dimension dsize = getSize();
            Dimension wsize = Bar.handle.getSize();
            Dimension screen = TFactory.screendim;
            Point loc = Bar.handle.getLocation(); // Where we live

            if ((dsize.width < wsize.width) && (dsize.height + loc.y < TFactory.screendim.height)) // fits under: place under
            {
                    setLocation (loc.x + (wsize.width - dsize.width)/2, loc.y);
            }
            else // probably too big: clip to the screen and plonk centre
            {
                    if (dsize.width > screen.width) // Too wide for screen
                    {
                        loc.x = 0;
                        dsize.width = screen.width;
                    }
                    else loc.x = (screen.width - dsize.width)/2; // Smaller—plonk in centre
                    if (dsize.height > screen.height) // When's the last time *that* happened?
                    {
                        loc.y = 0;
                        dsize.height = screen.height;
                    }
                    else loc.y = (screen.height - dsize.height) / 2; // Squatter—plonk in middle

                    setLocation (loc);
                    setSize (dsize);
            }

            // For a modal dialog this blocks until it is hidden, so code after finishOff runs once
            // the dialog is closed.
            setVisible (true);
        }

    /* Called when we're leaving...just in case... */

        void finalCall()
        {
                return;
        }

        void closeDialog()
        {
                setVisible (false);
        }
}
