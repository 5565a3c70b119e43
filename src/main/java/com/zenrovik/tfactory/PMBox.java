/*
 * A titled, read-only number field with plus and minus buttons that steps an integer within min
 * and max inclusive. The box registers itself as its PlusMinus's adjuster, so each click runs
 * adjust. adjust checks the range, then asks the optional PMBoxAdjuster, and only then stores and
 * shows the new value.
 */
package com.zenrovik.tfactory;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/* Box with + and - buttons
*/

class PMBox extends JPanel implements PMAdjuster {

	int min,max,curr;
	PMBoxAdjuster adj;
	JTextField tf;
	PlusMinus pm;

	PMBox(String title,PMBoxAdjuster adj,int curr,int min,int max) {
		super();
		this.adj = adj;
		this.curr = curr;
		this.min = min;
		this.max = max;
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
		tf = new JTextField(3);
		tf.setEditable(false);
		tf.setBackground(Color.white);
		tf.setForeground(Color.black);
		tf.setFont(ESUtils.MSG_FONT);
		tf.setText(String.valueOf(curr));
		add(tf);
		add(pm = new PlusMinus());
		pm.setAdjuster(this);
	}
	
	/* ################################################### */
	
	void setGaps(int xg,int yg) {
		setLayout(new FlowLayout(FlowLayout.CENTER,xg,yg));
	}
	
	/* ################################################### */

	int getCurr() {
		return curr;
	}
	
	/* ################################################### */
	
	void off() {
		// The field is blanked but curr is kept, and on must be given the value to show again.
		tf.setText("");
		tf.setEnabled(false);
		tf.setBackground(Color.lightGray);
		pm.off();
	}

	/* ################################################### */
	
	void on(int curr) {
		tf.setBackground(Color.white);
		this.curr = curr;
		tf.setEnabled(true);
		pm.on();
		tf.setText(String.valueOf(curr));
	}

	/* ################################################### */

	public void adjust(PlusMinus pm,int inc) {
		int c;
		c = curr + inc;
		// A step that goes out of range is dropped whole, not clamped: with curr 9, max 10 and inc
		// 5, the result 14 is rejected and curr stays 9.
		if (c < min || c > max) return;
		if (adj == null || adj.adjust(this,c)) {
			curr = c;
			tf.setText(String.valueOf(curr));
		}
	}

	/* ################################################### */

	void set(int val) { // to set value independent of anything
		// This skips both the min and max check and the adjuster.
		tf.setText(String.valueOf(val));
		curr = val;
	}

	/* ################################################### */
	
	void setInc(int inc) {
		pm.setInc(inc);
	}
	
	/* ################################################### */

}
