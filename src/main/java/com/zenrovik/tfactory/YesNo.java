/*
 * Shows a two-choice radio button panel in which "no" starts selected and a ButtonGroup keeps one
 * of the two selected. Each click passes this panel to the optional listener, which can then read
 * isYes.
 */
package com.zenrovik.tfactory;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class YesNo extends JPanel implements ActionListener {
  JRadioButton yes, no;
  YesNoListener ynl;

  /**
   * The label arguments come in no-then-yes order.
   */
  YesNo(String s) {this(s, "No", "Yes");}

  YesNo(String s, String no_, String yes_) {this(s, no_, yes_, null);}

  YesNo(String s, String no_, String yes_, YesNoListener l) {
    this(s, no_, yes_, l, true);
  }
  
  /**
   * When b is false no border is set, so s goes unused.
   */
  YesNo(String s, String no_, String yes_, YesNoListener l, boolean b) {
    if (b) {setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), s));}
    ynl = l;
    setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    ButtonGroup bg = new ButtonGroup();
    no = new JRadioButton(no_);
    no.addActionListener(this);
    bg.add(no);
    add(no);
    no.setSelected(true);
    yes = new JRadioButton(yes_);
    yes.addActionListener(this);
    bg.add(yes);
    add(yes);
  }

  /**
   * This runs on every click, including a click on the button that is already selected.
   */
  public void actionPerformed(ActionEvent evt) {
    if (ynl != null) ynl.changedYesNo(this);
  }

  boolean isYes() {
    return yes.isSelected();
  }

  void off() {
    yes.setEnabled(false);
    no.setEnabled(false);
  }

  void on() {
    yes.setEnabled(true);
    no.setEnabled(true);
  }

  void setGaps(int h, int v) {
    setLayout(new FlowLayout(FlowLayout.CENTER, h, v));
  }

  /**
   * setSelected fires no ActionEvent, so the listener is not told of changes made here.
   */
  public void setYes(boolean b) {
    if (b) yes.setSelected(true);
    else no.setSelected(true);
  }
}
