package com.zenrovik.tfactory;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
*
* Simple class to do custom window closing for our dialogs.
*/

class ESDialogCloser extends WindowAdapter
{
        private final ESDialog dialog;

        ESDialogCloser(ESDialog dialog)
        {
                this.dialog = dialog;
        }

        public void windowClosing (WindowEvent e)
        {
                // finalCall runs while the dialog is still shown; the dialog is hidden after it.
                dialog.finalCall();
                dialog.closeDialog();
        }
}
