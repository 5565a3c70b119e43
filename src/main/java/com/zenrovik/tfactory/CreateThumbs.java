/*
 * Turns a list of image files into thumbnail JPEGs and paged HTML tables of them on a worker
 * thread that the constructor starts. A small dialog shows progress and has a Stop button. run
 * reads the preferences and walks the files in order. For each readable file it writes a
 * thumbnail, can copy the original, and appends a table cell to the current page buffer. When a
 * page is full it saves the page as mapname plus page number plus .html and gets a fresh buffer
 * from getBuffer. The static buffers are reused, so each page is saved before the buffer is
 * requested again.
 */
package com.zenrovik.tfactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

class CreateThumbs implements Runnable {
  /**
   * Used as both width and height of the image on each per-image page when the percent preference
   * is set.
   */
  static String PERCENT="95%";
  /**
   * Written by the Stop button on the Swing event thread and read by the worker loop, hence
   * volatile.
   */
  volatile boolean canrun;
  Object[] objs;
  /**
   * Shared by all instances: sbuf holds the current sheet page and tbuf the current per-image
   * page, and each is cleared on reuse.
   */
  static StringBuffer sbuf,tbuf;

  CreateThumbs(Object[] objs) {
    this.objs=objs;
    canrun=true;
    new Thread(this).start();
  }

  public void run() {
    int errors=0,n,kb,pages,page;
    boolean sheetsonly=EditPrefs.sheetsonly.isYes();

    CreateSheets.setSkeleton();
    String mapname=EditPrefs.mapname.getText();
    // An empty map name falls back to "index" and is written back to the preference field.
    if (mapname.equals(ESUtils.EMPTY)) {
      mapname="index";
      EditPrefs.mapname.setText(mapname);
    }
    boolean thtml=EditPrefs.thumbhtml.isYes();
    int nextindex=1;

    boolean relimages=EditPrefs.relative.isYes();
    String relname=EditPrefs.relname.getText();
    // An empty folder name becomes "images" even when relative links are off; relname is then
    // nulled so later code adds no folder prefix.
    if (relname.equals(ESUtils.EMPTY))
      EditPrefs.relname.setText((relname="images"));
    if (!relimages) relname=null;
    ImgThumb gt;
    File dd=DestDir.getDir();
    File di=DestDir.getImageDir();

    CreateSheets.deleteFiles(dd,mapname,".html");
    CreateSheets.deleteFiles(di,mapname,".jpg");

    File f;

    int limit=objs.length;
    RunProgress rp=new RunProgress(this,limit);

    int down=EditPrefs.down.getCurr();
    int across=EditPrefs.across.getCurr();

    int tw=EditPrefs.twid.getCurr();
    int th=EditPrefs.thgt.getCurr();
    float quality=EditPrefs.getQuality();
    boolean copy=EditPrefs.copy.isYes();
    Dimension td=new Dimension(tw,th);

    boolean buttons=EditPrefs.buttonize.isYes();

    // Page count is a ceiling division: 25 files at 4 across by 3 down gives 25/12=2, and 24<25
    // bumps it to 3 pages.
    int perpg=across*down;
    int remaining=limit;
    pages=limit/perpg;
    if (pages*perpg<limit) pages++;
    page=1;

    int cols=0,rows=0;

    StringBuffer pagebuf=getBuffer(mapname+nextindex,relname,
      pages,page,mapname,nextindex);

    for (n=0;n<limit;n++) {
      // Stop returns at once, so the partly built page is never saved; the dialog has already been
      // closed by its own button handler.
      if (!canrun) return;
      f=(File)objs[n];
      String fn=f.getName();
      rp.set(n+1,fn);
      gt=ESUtils.getThumbImage(f,td,true,false);
      // Skipped files take no table cell, so cols and rows do not advance for them.
      if (gt==null) { // report unreadable images
        errors++;
        continue;
      }
      if (buttons) CreateSheets.createButton(gt.bi,true);

      String jpg=getThumbName(f);
      FileManager.writeJPG(gt.bi,new File(di,jpg),quality);

      // Originals are copied into the image folder only when pages link to them.
      if (!sheetsonly && copy) {
        File cpf=new File(di,fn);
        ESUtils.copyFile(f,cpf);
      }

      pagebuf.append("\n    <td align=center>");

      // The link points to the original image (under relname if relative) or to a generated
      // per-image page.
      if (sheetsonly==false) {
        pagebuf.append("<a href=\""); // start link
        if (thtml==false) {
          if (relimages)
            pagebuf.append(relname).append("/");
          pagebuf.append(fn);
        } else {
          String html=CreateSheets.toHTMLName(fn);
          pagebuf.append(html); // HTML file

          // Neighbour page names come from the adjacent entries in objs and are null for the first
          // and last file, which drops that navigation link.
          String previous=n==0?null:
            CreateSheets.toHTMLName(
              ((File)objs[n-1]).getName());
          String next=n==limit-1?null:
            CreateSheets.toHTMLName(
              ((File)objs[n+1]).getName());
          // nextindex is passed so the per-image page's index link returns to the sheet this
          // thumbnail is on.
          writeThumbHTML(
            html,fn,relname,dd,mapname,nextindex,previous,next,
            gt.origw,gt.origh);
        }
        pagebuf.append("\">"); // end link
      }

      pagebuf.append("<img src=\""); // start image
      if (relimages)
        pagebuf.append(relname).append("/");
      // Cell size uses the thumbnail's scaled size, and the alt text gives the file name and its
      // size in K.
      pagebuf.append(jpg).append("\" width=\"").append(gt.nw)
        .append("\" height=\"").append(gt.nh);
      pagebuf.append("\" border=\"0\" ");
      pagebuf.append("alt=\"").append(fn).append(" ");
      kb=CreateSheets.asK(f.length());
      pagebuf.append(kb).append("K\">");
      if (sheetsonly==false) pagebuf.append("</a>");

      // OK, now we add any info tags
      int fontformat=0;

      if (EditPrefs.nameinfo.isSelected()) {
        fontformat=1;
        pagebuf.append("<font size=\"-1\"><br>").append(fn);
      }
      if (EditPrefs.diminfo.isSelected()) {
        if (fontformat==0) pagebuf.append("<font size=\"-1\">");
        pagebuf.append("<br>").append(gt.origw).append("x")
          .append(gt.origh);
        fontformat=1;
      }
      if (EditPrefs.sizeinfo.isSelected()) {
        if (fontformat==0) pagebuf.append("<font size=\"-1\">");
        pagebuf.append("<br>").append(kb).append("K");
        fontformat=1;
      }
      if (fontformat==1) pagebuf.append("</font>");
      pagebuf.append("</td>\n");

      // With 4 across and 3 down, every 4th cell starts a new row and the 12th cell completes and
      // saves the page.
      if (++cols==across) { // Right margin, so start a new line
        cols=0;
        if (++rows==down) { // Have completed a page
          endHTML(pagebuf);
          ESUtils.saveStringAsFile(pagebuf.toString(),new File(dd,mapname+nextindex+".html"));
          nextindex++;
          rows=0;
          // remaining drops by one page's worth per saved page; hitting zero means the last page
          // filled exactly, so no empty extra page is written.
          if ((remaining-=perpg)==0) {
            rp.setVisible(false);
            return;
          }
          page++;
          pagebuf=getBuffer(mapname+nextindex,relname,
            pages,page,mapname,nextindex);
        } else if (n<limit-1)
          pagebuf.append("\n  </tr>\n  <tr>");
      }

      gt.flush();
    }
    System.gc();
    // The final, partly filled page is closed and saved here.
    endHTML(pagebuf);
    ESUtils.saveStringAsFile(pagebuf.toString(),new File(dd,mapname+nextindex+".html"));
    rp.setVisible(false);
    if (errors==1)
      new ESMsg("One image could not be read successfully and was skipped.");
    else if (errors>0)
      new ESMsg(errors+" images could not be read successfully and were skipped.");
    System.gc();
  }

  /**
   * Builds the prefix plus the name up to its last dot plus .jpg; with prefix "t_", "cat.png"
   * becomes "t_cat.jpg".
   */
  String getThumbName(File f) {
    String s=f.getName();
    return EditPrefs.prefix.getText()+
      s.substring(0,s.lastIndexOf('.'))+".jpg";
  }

  /**
   * Clears and fills the shared sbuf with the page head, navigation and table opening. Page 1 gets
   * only a next link to mapname plus nextindex+1, the last page only a previous link, and middle
   * pages both, separated by " | ". A single page gets no navigation.
   */
  static StringBuffer getBuffer(String current,String relname,int pages,int page,String mapname,int nextindex) {
    if (sbuf==null)
      sbuf=new StringBuffer(100);
    else sbuf.setLength(0);
    CreateSheets.getHead(sbuf);

    if (pages>1) {
      if (page>1) {
        sbuf.append("<a href=\"");
        sbuf.append(mapname).append(nextindex-1).append(".html");
        sbuf.append("\">").append(EditPrefs.previoustxt.getText()).append("</a>");
      }
      if (page!=pages) {
        if (page>1) sbuf.append(" | ");
        sbuf.append("<a href=\"");
        sbuf.append(mapname).append(nextindex+1).append(".html");
        sbuf.append("\">").append(EditPrefs.nexttxt.getText()).append("</a>");
      }
      sbuf.append("<p>\n");
    }

    sbuf.append("<table border=\"");
    sbuf.append(EditPrefs.border.isYes()?"1":"0");
    // A background colour is written only when painting the background is selected.
    if (EditPrefs.paintback.isYes()) {
      sbuf.append("\" bgcolor=");
      CreateSheets.addColor(sbuf, EditPrefs.mapcolor.getColor());
    }
    sbuf.append("\" cellspacing=\"").append(EditPrefs.spacing.getCurr());
    sbuf.append("\" cellpadding=\"").append(
        EditPrefs.padding.getCurr());
    sbuf.append("\">\n  <tr>\n");
    return sbuf;
  }

  /**
   * As run calls it, fn receives the HTML page name and jpg the original image name. The page
   * links back to sheet mapname plus nextindex and to its neighbours when they are not null.
   */
  static void writeThumbHTML(String fn,String jpg,String relname,File dd,
      String mapname,int nextindex,String previous,String next,int w,int h)
  {
    if (tbuf==null)
      tbuf=new StringBuffer(100);
    else tbuf.setLength(0);

    CreateSheets.getHead(tbuf);

    if (EditPrefs.prevnext.isYes()) {
      if (previous!=null) {
        tbuf.append("<a href=\"").append(previous).append("\">");
        tbuf.append(EditPrefs.previoustxt.getText()).append("</a> | ");
      }
      tbuf.append("<a href=\"").append(mapname).append(nextindex).append(".html\">");
      tbuf.append(EditPrefs.indextxt.getText()).append("</a>");
      if (next!=null) {
        tbuf.append(" | <a href=\"").append(next).append("\">");
        tbuf.append(EditPrefs.nexttxt.getText()).append("</a>");
      }
      tbuf.append("<p>\n");
    }
    tbuf.append("<img src=\"");
    if (relname!=null)
      tbuf.append(relname).append("/");
    tbuf.append(jpg).append("\" width=\"");
    if (EditPrefs.percent.isYes())
      tbuf.append(PERCENT);
    else tbuf.append(w);
    tbuf.append("\" height=\"");
    if (EditPrefs.percent.isYes())
      tbuf.append(PERCENT);
    else tbuf.append(h);
    tbuf.append("\">\n");

    CreateSheets.getEnd(tbuf);
    ESUtils.saveStringAsFile(tbuf.toString(),new File(dd,fn));
  }

  /**
   * Closes the last open row and the table, so it must follow the final cell of a page.
   */
  static void endHTML(StringBuffer buf) {
    buf.append("\n  </tr>\n</table>\n");
    CreateSheets.getEnd(buf);
  }

  /**
   * Progress dialog whose bar runs from 0 to the file count; set receives n+1, so the bar reaches
   * len on the last file.
   */
  static class RunProgress extends ESDialog implements ActionListener {
    ESLabel txt;
    int len;
    JProgressBar pb;
    private final CreateThumbs thumbs;

    RunProgress(CreateThumbs createThumbs,int len) {
      super(" Table creation progress",false);
      thumbs = createThumbs;
      this.len=len;
      jp.setLayout(new BorderLayout());

      JPanel midp=new JPanel();
      midp.add(txt=new ESLabel("Creating images..."));
      jp.add(midp,BorderLayout.NORTH);

      JPanel pbp=new JPanel();
      pbp.setLayout(new FlowLayout(FlowLayout.CENTER,10,5));
      pbp.add(pb=new JProgressBar(0,len));
      pb.setPreferredSize(new Dimension(300,25));
      pb.setStringPainted(true);
      jp.add(pbp,BorderLayout.CENTER);

      JPanel botp=new JPanel();
      LibButton b=new LibButton("Stop");
      botp.add(b);
      b.addActionListener(this);
      jp.add(botp,BorderLayout.SOUTH);

      finishOff();
    }

    void set(int val,String file) {
      txt.setText("Creating '"+file+"'");
      pb.setValue(val);
      pb.setString(val+" of "+len);
    }

    /**
     * The worker notices this before its next file, so the image in progress still finishes.
     */
    public void actionPerformed(ActionEvent e) {
      thumbs.canrun=false;
      closeDialog();
    }
  }
}
