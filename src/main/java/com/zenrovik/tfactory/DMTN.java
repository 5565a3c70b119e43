/*
 * A tree node holding a file with disk and placeholder flags; the boolean-only constructor leaves
 * the file null.
 */
package com.zenrovik.tfactory;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

class DMTN extends DefaultMutableTreeNode {
  File f;
  boolean isdisk;
  boolean dummy; // placeholder node

  DMTN(File f) {
    super();
    this.f=f;
    isdisk=false;
    dummy=false;
  }

  DMTN(File f,boolean disk) {
    super();
    this.f=f;
    isdisk=disk;
    dummy=false;
  }

  DMTN(boolean b) {
    super();
    dummy=b;
  }
}
