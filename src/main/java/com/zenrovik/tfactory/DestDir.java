/*
 * A panel shows the output directory with a Set button that opens a directory chooser. The chosen
 * directory is kept in a static field, which getDir and getImageDir hand to other code such as the
 * thumbnail run. The field must already be set before the panel is built, since the constructor
 * reads its path.
 */
package com.zenrovik.tfactory;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

class DestDir extends JPanel implements ActionListener {
  static File dir;
  JTextField path;

  DestDir() {
    setLayout(new FlowLayout());
    setBorder(BorderFactory.createTitledBorder(
      BorderFactory.createEtchedBorder(),
      "Directory for created files"));

    add(path=new JTextField(25));
    path.setEditable(false);
    path.setText(dir.getAbsolutePath());
    path.setBackground(Color.white);
    path.setFont(ESUtils.MSG_FONT);

    LibButton ch=new LibButton("Set");
    add(ch);
    ch.addActionListener(this);
  }

  static File getDir() {
    return dir;
  }

  /**
   * With relative images on, this returns a subfolder of dir named by relname, defaulting to
   * "images", and creates it if missing. Otherwise it returns dir itself.
   */
  static File getImageDir() {
    if (EditPrefs.relative.isYes()) {
      if (EditPrefs.relname.getText().equals(ESUtils.EMPTY))
        EditPrefs.relname.setText("images");
      File df=new File(dir,EditPrefs.relname.getText());
      if (!df.exists())
        df.mkdir();
      return df;
    } else {
      return dir;
    }
  }

  public void actionPerformed(ActionEvent e) {
    File f=dir;

    JFileChooser chooser=new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setCurrentDirectory(dir);
    chooser.setDialogTitle(" Choose directory");

    // Cancelling leaves both the shown path and dir unchanged.
    if (chooser.showOpenDialog(Bar.handle)
        ==JFileChooser.CANCEL_OPTION)
      return;
    else f=chooser.getSelectedFile();

    if (f==null) return;
    path.setText(f.getAbsolutePath());
    dir=f;
  }
}
