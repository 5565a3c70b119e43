/*
 * Builds picture contact sheets on a background thread. Each file in objs is thumbnailed and drawn
 * into a grid image. Each full sheet is saved as a JPG plus an HTML page whose image map links
 * every thumbnail, and each picture can also get its own HTML page. setSkeleton runs first because
 * getHead and getEnd read the useskeleton, half1 and half2 it sets. The static buffers sbuf and
 * tbuf are cleared and reused for every page. Pressing Stop in the progress dialog clears canrun,
 * which the loop checks before each picture.
 */
package com.zenrovik.tfactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The constructor sets canrun to true before starting its own thread, so run sees it true from the
 * start.
 */
class CreateSheets implements Runnable {

	/**
	 * Written by the Swing event thread in RunProgress.actionPerformed and read by the worker
	 * thread in run, hence volatile.
	 */
	volatile boolean canrun;
	/**
	 * run casts every element to File, so each entry must be a File.
	 */
	Object[] objs;
	/**
	 * getBuffer returns sbuf itself, so the StringBuffer that run holds is this shared field until
	 * the next getBuffer call clears it.
	 */
	static StringBuffer sbuf, tbuf;
	/**
	 * Text before and after the marker in the skeleton file; set only when setSkeleton succeeds.
	 */
	static String half1, half2;
	static boolean useskeleton;

	CreateSheets(Object[] objs) {
		this.objs = objs;
		canrun = true;
		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * Removes earlier output with the same prefix and extension, so pages and sheets from a
	 * previous run with more sheets do not linger.
	 */
	static void deleteFiles(File dir, String prefix, String ext) {
		File[] files = dir.listFiles();
		int ilen = files.length;
		for (int i = 0; i < ilen; i++) {
			String name = files[i].getName();
			if (name.startsWith(prefix) && name.endsWith(ext)) {
				files[i].delete();
			}
		}
	}

	/**
	 * Enables the template only if the option is on, the path is non-empty, the file exists and
	 * reads as text, and the marker is found with text on both sides; every failed check calls
	 * skeletonOff.
	 */
	static void setSkeleton() {
		useskeleton = false;

		if (!EditPrefs.skeleton.isYes()) {
			return;
		}

		String name = EditPrefs.skelpath.getText();
		if (name.equals(ESUtils.EMPTY)) {
			EditPrefs.skeletonOff();
			return;
		}

		File f = new File(name);
		if (!f.exists()) {
			EditPrefs.skeletonOff();
			return;
		}

		String txt = ESUtils.getFileAsString(f);
		if (txt==null) {
			EditPrefs.skeletonOff();
			return;
		}

		// The marker is 14 characters long, which is where the n+14 offsets come from; only
		// all-lowercase or all-uppercase spellings are found.
		int n = txt.indexOf("<thumbfactory>");
		if (n<0) {
			n = txt.indexOf("<THUMBFACTORY>");
			if (n<0) {
				EditPrefs.skeletonOff();
				return;
			}
		}

		// A marker at the very start or the very end would leave one half empty, so both cases
		// switch the template off.
		if (n == 0) {
			EditPrefs.skeletonOff();
			return;
		}
		if (n+14 == txt.length()) {
			EditPrefs.skeletonOff();
			return;
		}

		half1 = txt.substring(0, n);
		half2 = txt.substring(n+14);

		useskeleton = true;

	}

	/**
	 * With a template, only half1 is written, so the color and center preferences are not applied.
	 */
	static void getHead(StringBuffer sb) {
		if (useskeleton) {
			sb.append(half1);
			return;
		}
		sb.append("<html>\n");
		sb.append("<head></head>\n");
		sb.append("<body bgcolor=");
		addColor(sb, EditPrefs.backcolor.getColor());
		sb.append(" text=");
		addColor(sb, EditPrefs.textcolor.getColor());
		sb.append(" link=");
		addColor(sb, EditPrefs.linkcolor.getColor());
		sb.append(" vlink=");
		addColor(sb, EditPrefs.visitedcolor.getColor());
		sb.append(">\n");
		if (EditPrefs.center.isYes()) {
			sb.append("<center>\n");
		}
	}

	static void getEnd(StringBuffer sb) {
		if (useskeleton) {
			sb.append(half2);
			return;
		}
		if (EditPrefs.center.isYes()) {
			sb.append("</center>\n");
		}
		sb.append("</body>\n");
		sb.append("</html>");
	}

	/**
	 * Writes a quoted hex color, for example Color(255, 8, 0) gives "#ff0800".
	 */
	static void addColor(StringBuffer sb, Color c) {
		sb.append("\"#");
		sb.append(getHex(c.getRed()));
		sb.append(getHex(c.getGreen()));
		sb.append(getHex(c.getBlue()));
		sb.append("\"");
	}

	/**
	 * Pads single hex digits, so 8 becomes "08"; components run from 0 to 255, so the result
	 * always has two digits.
	 */
	static String getHex(int n) {
		String s = Integer.toHexString(n);
		if (s.length()==1) {
			s = "0" + s;
		}
		return s;
	}

	/**
	 * Starts a sheet page and leaves the map element open for run to add areas; endHTML closes it.
	 * Links appear only when there are several sheets; for example, sheet 2 of 3 with prefix index
	 * gets Previous to index1.html, " | ", then Next to index3.html.
	 */
	static StringBuffer getBuffer(String mapname, String relname, int sheets, int sheet, String prefix, int num, int w, int h) {
		if (sbuf==null) {
			sbuf = new StringBuffer(100);
		}
		else {
			sbuf.setLength(0);
		}
		getHead(sbuf);
		if (sheets > 1) {
			if (sheet > 1) {
				sbuf.append("<a href=\"");
				sbuf.append(prefix).append(num-1).append(".html");
				sbuf.append("\">").append(EditPrefs.previoustxt.getText()).append("</a>");
			}
			if (sheet != sheets) {
				if (sheet>1) {
					sbuf.append(" | ");
				}
				sbuf.append("<a href=\"");
				sbuf.append(prefix).append(num+1).append(".html");
				sbuf.append("\">").append(EditPrefs.nexttxt.getText()).append("</a>");
			}
			sbuf.append("<p>\n");
		}
		sbuf.append("<img src=\"");
		if (relname != null) {
			sbuf.append(relname).append("/");
		}
		// mapname is passed as prefix plus page number, matching the JPG name run writes for that
		// sheet.
		sbuf.append(mapname).append(".jpg\" width=\"").append(w).append("\" height=\"").append(h).append("\" usemap=\"#map\" border=0>\n");
		sbuf.append("<map name=\"map\">");
		return sbuf;
	}

	/**
	 * Writes one picture's own page with optional previous and next links and an index link to
	 * sheet page n, which holds its thumbnail.
	 */
	static void writeThumbHTML(String mapname, String pic, String relname, File destdir, String prefix, int n, String prevname, String nextname, int origw, int origh) {
		if (tbuf==null) {
			tbuf = new StringBuffer(100);
		}
		else {
			tbuf.setLength(0);
		}
		getHead(tbuf);
		if (prevname != null) {
			tbuf.append("<a href=\"").append(prevname).append("\">");
			tbuf.append(EditPrefs.previoustxt.getText()).append("</a> | ");
		}
		tbuf.append("<a href=\"").append(prefix).append(n).append(".html\">");
		tbuf.append(EditPrefs.indextxt.getText()).append("</a>");
		if (nextname != null) {
			tbuf.append(" | <a href=\"").append(nextname).append("\">");
			tbuf.append(EditPrefs.nexttxt.getText()).append("</a>");
		}
		tbuf.append("<p>\n");
		tbuf.append("<img src=\"");
		if (relname != null) {
			tbuf.append(relname).append("/");
		}
		tbuf.append(pic).append("\" width=\"").append(origw).append("\" height=\"").append(origh).append("\">\n");
		getEnd(tbuf);
		ESUtils.saveStringAsFile(tbuf.toString(), new File(destdir, mapname));
	}

	/**
	 * Whole kilobytes, truncated, with a minimum of 1: 500 bytes gives 1 and 5000 bytes gives 4.
	 */
	static int asK(long x) {
		int n = (int)(x/1024);
		if (n==0) {
			n = 1;
		}
		return n;
	}

	static void endHTML(StringBuffer sbuf) {
		sbuf.append("</map>\n");
		getEnd(sbuf);
	}

	/**
	 * Cuts at the first dot, so "a.b.jpg" becomes "a.html".
	 */
	static String toHTMLName(String name) {
		return new StringBuffer().append(name.substring(0, name.indexOf('.'))).append(".html").toString();
	}

	public void run() {

		int fails = 0;

		setSkeleton();

		String prefix = EditPrefs.mapname.getText();
		boolean sheetsonly = EditPrefs.sheetsonly.isYes();
		if (prefix.equals(ESUtils.EMPTY)) {
			prefix = "index";
			EditPrefs.mapname.setText(prefix);
		}
		boolean thumbhtml = EditPrefs.thumbhtml.isYes();
		int pageno = 1;

		boolean relative = EditPrefs.relative.isYes();
		String relname = EditPrefs.relname.getText();
		if (relname.equals(ESUtils.EMPTY)) {
			relname = "images";
			EditPrefs.relname.setText(relname);
		}
		// The folder name stays in the preferences, but null means image paths get no folder part.
		if (!relative) {
			relname = null;
		}

		File dir = DestDir.getDir();
		File jpgdir = DestDir.getImageDir();

		deleteFiles(dir, prefix, ".html");
		deleteFiles(jpgdir, prefix, ".jpg");
		int totpics = objs.length;
		RunProgress rp = new RunProgress(this, totpics);
		int sep = EditPrefs.separation.getCurr();
		int down = EditPrefs.down.getCurr();
		int across = EditPrefs.across.getCurr();
		int w = EditPrefs.twid.getCurr();
		int h = EditPrefs.thgt.getCurr();
		float quality = EditPrefs.getQuality();
		boolean copy = EditPrefs.copy.isYes();
		Dimension d = new Dimension(w, h);
		boolean buttonize = EditPrefs.buttonize.isYes();
		// Full sheet size, for example sep 5, w 100, across 4 gives 5 + 105*4 = 425 pixels.
		int imgw = sep + (w+sep)*across;
		int imgh = sep + (h+sep)*down;
		int perpage = across * down;
		int countdown = totpics;
		// Ceiling division: 10 pictures at 6 per page gives 1, and since 6 < 10 it becomes 2.
		int sheets = totpics/perpage;
		if (sheets*perpage < totpics) {
			sheets++;
		}
		int sheet = 1;
		// Shrinks the first sheet when the pictures cannot fill it. Fewer than one row narrows it
		// to one row; otherwise, if they fit in fewer rows, only the height shrinks, for example
		// across 4, down 3 and 6 pictures gives 2 rows.
		if (totpics < across) {
			imgw = sep + (w+sep)*totpics;
			imgh = sep + h + sep;
		}
		else if (totpics <= across*(down-1)) {
			int n = totpics/across;
			if (n*across < totpics) {
				n++;
			}
			imgh = sep + n*(h+sep);
		}
		BufferedImage img = new BufferedImage(imgw, imgh, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = img.createGraphics();
		StringBuffer sb = getBuffer(prefix + pageno, relname, sheets, sheet, prefix, pageno, imgw, imgh);
		Color mapcolor = EditPrefs.mapcolor.getColor();
		g2.setColor(mapcolor);
		g2.fillRect(0, 0, imgw, imgh);

		// across0 and down0 are the grid cell; x0 and y0 are that cell's top-left pixel.
		int across0 = 0, down0 = 0, x0 = sep, y0 = sep;
		for (int i=0; i<objs.length; i++) {

			if (!canrun) {
				return;
			}

			File file = (File)objs[i];
			String name = file.getName();

			rp.set(i+1, name);

			// An unreadable file is counted in fails and skipped without taking a grid cell.
			ImgThumb thumb = ESUtils.getThumbImage(file, d, false);
			if (thumb==null) {
				fails++;
			}
			else {

				if (buttonize) {
					createButton(thumb.img, true);
				}

				if (!sheetsonly && copy) {
					ESUtils.copyFile(file, new File(jpgdir, name));
				}

				// The thumbnail's own offsets place it inside its w by h cell; the map area below
				// uses the same rectangle.
				int x = x0 + thumb.xpos;
				int y = y0 + thumb.ypos;

				g2.drawImage(thumb.img, x, y, null);

				sb.append("<area shape=rect coords=\"");
				sb.append(x).append(",").append(y).append(",").append(x+thumb.nw).append(",").append(y+thumb.nh);
				sb.append("\" href=\"");
				// The link goes either straight to the picture file or to the picture's own HTML
				// page.
				if (!thumbhtml) {
					if (relative) {
						sb.append(relname).append("/");
					}
					sb.append(name);
				}
				else {
					String mapname = toHTMLName(name);
					sb.append(mapname);
					// The neighbours come from the adjacent entries in objs.
					String prevname = (i==0) ? null : toHTMLName(((File)objs[i-1]).getName());
					String nextname = (i==objs.length-1) ? null : toHTMLName(((File)objs[i+1]).getName());
					if (!sheetsonly) writeThumbHTML(mapname, name, relname, dir, prefix, pageno, prevname, nextname, thumb.origw, thumb.origh);
				}
				sb.append("\" alt=\"").append(name).append("  ").append(asK(file.length())).append("K\">\n");

				across0++;
				// A finished row moves to the next row; a finished last row completes the sheet.
				if (across0 == across) {
					across0 = 0;
					down0++;
					x0 = sep;
					if (down0 == down) {
						FileManager.writeJPG(img, new File(jpgdir,prefix+pageno+".jpg"), quality);
						endHTML(sb);
						if (!sheetsonly) ESUtils.saveStringAsFile(sb.toString(), new File(dir, prefix+pageno+".html"));
						pageno++;
						down0 = 0;
						y0 = sep;
						// countdown reaches exactly 0 only when the total is a multiple of
						// perpage. Returning here keeps an empty trailing sheet from being
						// written, because the code after the loop always writes the current
						// sheet.
						countdown -= perpage;
						if (countdown == 0) {
							rp.setVisible(false);
							return;
						}
						sheet++;
						// The remaining count sizes the next sheet the same way as the first;
						// setting img to null forces a new image of that size, otherwise the old
						// one is reused and repainted.
						if (countdown < across) {
							imgw = sep + (w+sep)*countdown;
							imgh = sep + h + sep;
							img = null;
						}
						else if (countdown <= across*(down-1)) {
							int n2 = countdown/across;
							if (n2*across < countdown) {
								n2++;
							}
							imgh = sep + n2*(h+sep);
							img = null;
						}
						if (img==null) {
							img = new BufferedImage(imgw, imgh, BufferedImage.TYPE_INT_RGB);
							g2 = img.createGraphics();
						}
						g2.setColor(mapcolor);
						g2.fillRect(0, 0, imgw, imgh);
						sb = getBuffer(prefix + pageno, relname, sheets, sheet, prefix, pageno, imgw, imgh);
					}
					else {
						y0 += sep + h;
					}
				}
				else {
					x0 += sep + w;
				}

				thumb.flush();

			}

		}

		// Writes the last partly filled sheet, which the loop never writes itself.
		System.gc();
		FileManager.writeJPG(img, new File(jpgdir,prefix+pageno+".jpg"), quality);
		endHTML(sb);
		if (!sheetsonly) ESUtils.saveStringAsFile(sb.toString(), new File(dir, prefix+pageno+".html"));

		rp.setVisible(false);

		// Reports skipped pictures once, after the dialog has closed.
		if (fails == 1) {
			new ESMsg("One image could not be read successfully and was skipped.");
		}
		else if (fails > 0) {
			new ESMsg(fails + " images could not be read successfully and were skipped.");
		}

	}

	/**
	 * Progress dialog whose Stop button clears canrun on the owning CreateSheets; run then stops
	 * before the next picture.
	 */
	static class RunProgress extends ESDialog implements ActionListener {

		ESLabel txt;
		int len;
		JProgressBar pb;
		private final CreateSheets sheets;

		RunProgress(CreateSheets sheets, int len) {
			super(" Contact sheet progress", false);
			this.sheets = sheets;
			this.len = len;
			jp.setLayout(new BorderLayout());
			JPanel txtpanel = new JPanel();
			txtpanel.add(txt = new ESLabel("Creating thumbs..."));
			jp.add(txtpanel, BorderLayout.NORTH);
			JPanel mainpanel = new JPanel();
			mainpanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
			mainpanel.add(pb = new JProgressBar(0, len));
			pb.setPreferredSize(new Dimension(300, 25));
			pb.setStringPainted(true);
			jp.add(mainpanel, BorderLayout.CENTER);
			JPanel buttonpanel = new JPanel();
			LibButton stopbtn = new LibButton("Stop");
			buttonpanel.add(stopbtn);
			stopbtn.addActionListener(this);
			jp.add(buttonpanel, BorderLayout.SOUTH);
			finishOff();
		}

		void set(int i, String name) {
			txt.setText("Thumbnailing '" + name + "'");
			pb.setValue(i);
			pb.setString(i + " of " + len);
		}

		public void actionPerformed(ActionEvent e) {
			sheets.canrun = false;
			closeDialog();
		}

	}

	/**
	 * Draws a translucent bevel as four trapezoids along the left, top, right and bottom edges.
	 * Their depth bwid is buttonwid percent of the width, used on every side; for example 10
	 * percent of 100 pixels gives 10. With upper_left true, the left and top are light and the
	 * right and bottom dark.
	 */
	static void createButton(Image img, boolean upper_left) {

		int w = img.getWidth(null);
		int h = img.getHeight(null);

		int pcent = EditPrefs.buttonwid.getCurr();
		int bwid = (int)((pcent/100.0f) * w);

		int[] nx = new int[4];
		int[] ny = new int[4];

		Graphics2D g2 = (Graphics2D)img.getGraphics();

		g2.setColor((upper_left) ? new Color(225,225,225,125) : new Color(55,55,55,125));
		nx[0] = 0;
		ny[0] = 0;
		nx[1] = bwid;
		ny[1] = bwid;
		nx[2] = bwid;
		ny[2] = h-bwid;
		nx[3] = 0;
		ny[3] = h;
		g2.fillPolygon(nx, ny, 4);

		g2.setColor((upper_left) ? new Color(190,190,190,190) : new Color(85,85,85,125));
		nx[0] = 0;
		ny[0] = 0;
		nx[1] = bwid;
		ny[1] = bwid;
		nx[2] = w-bwid;
		ny[2] = bwid;
		nx[3] = w;
		ny[3] = 0;
		g2.fillPolygon(nx, ny, 4);

		g2.setColor((upper_left) ? new Color(85,85,85,125) : new Color(190,190,190,125));
		nx[0] = w;
		ny[0] = 0;
		nx[1] = w-bwid;
		ny[1] = bwid;
		nx[2] = w-bwid;
		ny[2] = h-bwid;
		nx[3] = w;
		ny[3] = h;
		g2.fillPolygon(nx, ny, 4);

		g2.setColor((upper_left) ? new Color(55,55,55,125) : new Color(225,225,225,125));
		nx[0] = 0;
		ny[0] = h;
		nx[1] = bwid;
		ny[1] = h-bwid;
		nx[2] = w-bwid;
		ny[2] = h-bwid;
		nx[3] = w;
		ny[3] = h;
		g2.fillPolygon(nx, ny, 4);

		// The Graphics came from getGraphics, so it is released here once drawing is done.
		g2.dispose();

	}

}
