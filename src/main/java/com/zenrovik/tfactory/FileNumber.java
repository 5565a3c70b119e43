/*
 * Shows a dialog with one number box that starts from the saved maxfiles value, bounded to 50 to
 * 100000 and stepping by 10. Apply closes the dialog and then stores the number in Prefs under
 * maxfiles, while Cancel just closes it.
 */
package com.zenrovik.tfactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/*
	Input maximum number of displayed thumbnails
*/

class FileNumber extends ESDialog implements ActionListener {

	String CONTINUE = "Apply", CANCEL = "Cancel";
	PMBox num;
	
    FileNumber() {
		
		super(" Set maximum");
		
		jp.setLayout(new BorderLayout());
		
		jp.add(num = new PMBox("Max no of displayed thumbnails", null, Prefs.getInt("maxfiles"), 50, 100000), BorderLayout.CENTER);
		num.setInc(10);
		
		JPanel jp1 = new JPanel();
		jp1.setBorder(BorderFactory.createEtchedBorder());
		
		LibButton lb;
		jp1.add(lb = new LibButton(CONTINUE));
		lb.addActionListener(this);
		
		jp1.add(lb = new LibButton(CANCEL));
		lb.addActionListener(this);
		
		jp.add(jp1, BorderLayout.SOUTH);
		
		finishOff();
		
    }
        
    public void actionPerformed(ActionEvent ae) {
        // Commands are compared by reference with the CONTINUE and CANCEL constants that were
        // given to the buttons.
        if (ae.getActionCommand() == CONTINUE) {
        	closeDialog();
        	Prefs.setInt("maxfiles", num.getCurr());
        } else if (ae.getActionCommand() == CANCEL) {
        	closeDialog();
        	return;
        }
	}
}
