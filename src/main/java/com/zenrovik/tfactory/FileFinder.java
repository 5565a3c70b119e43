/*
 * Builds a Swing browser panel that lists the folders and the .jpg, .gif, .bmp and .png files of
 * one directory and passes chosen images to CreateThumbs or CreateSheets. The Look in combo holds
 * the storage roots plus the chain of folders down to the current directory; choosing an entry,
 * going up, going home or double-clicking a folder calls setDir, which refills the shared list
 * model with sorted folders first and sorted images after them. A second tab shows the images as a
 * grid of Pix thumbnails built on a background thread in run, which uses dirnum and currnum to
 * find the images in that model. Selection lives in the JList on the first tab and in each Pix's
 * selected flag on the second, and the All, Invert, Expand and Create buttons act on whichever tab
 * is showing. The flags ignore, ignoreselect and ignorehide swallow the listener callbacks that
 * the code's own combo, list and tab changes would otherwise trigger.
 */
package com.zenrovik.tfactory;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FileFinder extends JPanel implements ActionListener, ListSelectionListener, ComponentListener, Runnable, MouseListener
    {
    /**
     * Background of selected rows drawn by LCRenderer.
     */
    static Color ALTCOL = new Color(153,153,255);
    /**
     * Target of the Home button; it must be set before that button is pressed.
     */
    static File HOME_DIR;
    /**
     * Thumbnail cell size, reread from the prevwid and prevhgt preferences at the start of each
     * grid load; Pix uses it for its size, thumbnail scale and border.
     */
    static Dimension PIXDIM;
    static final int GAP = 5;

    /**
     * Preferred size of the two icon-only buttons.
     */
    Dimension SQ = new Dimension(25, 25);
    /**
     * Preferred size of each Look in entry; LCRenderer fills 30 pixels wider than this.
     */
    Dimension DIM = new Dimension(200, 20);
    /**
     * Size of the images tab, taken only on the first grid load, so later loads keep that layout
     * width.
     */
    static Dimension origdim;

    static File[] disks;

    /**
     * Shared model layout: entries 0 to dirnum-1 are folders, the next currnum entries are images.
     */
    static JList list;
    static DefaultListModel vals;
    JComboBox lookin;

    /**
     * Must be set before construction, since the constructor lists it.
     */
    static File currdir;
    static ImageIcon diricon;
    static ImageIcon docicon;
    static ImageIcon diskicon;

    LibButton goUp;
    LibButton goHome;
    LibButton create;
    LibButton all;
    LibButton invert;
    LibButton full;

    static JTabbedPane tabs;
    static ImageLook imageLook;
    /**
     * The thread whose load is current; any other loader stops at its next thumbnail.
     */
    volatile Thread runner;
    /**
     * Set while the code changes the Look in combo itself, so actionPerformed skips those events.
     */
    boolean ignore;
    /**
     * Set while All or Invert selects several rows, so valueChanged does not preview the last one.
     */
    boolean ignoreselect;
    /**
     * Consumed once by componentHidden, so a tab switch made by the code does not clear the grid.
     */
    boolean ignorehide;

    Image dirimg = ESUtils.getSystemImage("dir.gif");
    Image diskimg;

    static JPanel pixPanel;
    static JPanel outer;
    static int dirnum;
    static int currnum;
    static FileFinder handle;
    /**
     * Cleared by the Stop button; the loader checks it before each thumbnail.
     */
    static volatile boolean canrun;

    FileFinder()
	{
	// Builds the panel without double buffering.
	super(false);

	diricon = new ImageIcon(dirimg);
	docicon = new ImageIcon(ESUtils.getSystemImage("doc.gif"));
	diskimg = ESUtils.getSystemImage("disk.gif");
	diskicon = new ImageIcon(diskimg);

	setLayout(new BorderLayout());
	create = new LibButton("Create", "go.gif");
	create.setToolTipText("Create HTML and thumbnails");
	Container top = new Container();
	top.setLayout(new FlowLayout(FlowLayout.LEFT, 6,5));
	top.add(new JLabel("Look in:"));
	top.add(lookin = new JComboBox());
	lookin.setRenderer(new LCRenderer(this));
	// Roots go in before setUpDir searches the combo and before the action listener is attached,
	// so adding them fires nothing.
	addRoots();

	top.add(goUp = new LibButton(null, "updir.gif"));
	goUp.addActionListener(this);
	goUp.setPreferredSize(SQ);
	goUp.setToolTipText("Go up a directory level");
	top.add(goHome = new LibButton(null, "home.gif"));
	goHome.addActionListener(this);
	goHome.setPreferredSize(SQ);
	goHome.setToolTipText("Go to the home directory");
	add(top, BorderLayout.NORTH);
	tabs = new JTabbedPane();
	tabs.setFont(ESUtils.MSG_FONT);
	add(tabs, BorderLayout.CENTER);

	JPanel p = new JPanel(false);
	p.setLayout(new BorderLayout());
	JScrollPane sp = new JScrollPane();
	vals = new DefaultListModel();
	list = new JList();
	list.addMouseListener(this);
	list.setCellRenderer(new FFRenderer(this, list));
	list.setModel(vals);
	sp.getViewport().setView(list);
	p.add(sp, BorderLayout.CENTER);
	p.add(imageLook = new ImageLook(100,300), BorderLayout.EAST);

	tabs.addTab("   List   ", p);
	tabs.setIconAt(0, new ImageIcon(ESUtils.getESURL("tfl.gif")));
	lookin.addActionListener(this);
	list.addListSelectionListener(this);

	outer = new JPanel(false);
	outer.setLayout(new BorderLayout());
	tabs.addTab("   Images   ", outer);
	// Showing or hiding this tab starts or tears down the thumbnail grid.
	outer.addComponentListener(this);
	tabs.setIconAt(1, new ImageIcon(ESUtils.getESURL("tfr.gif")));
	Container bot = new Container();
	bot.setLayout(new FlowLayout(FlowLayout.LEFT, 3,3));
	bot.add(all = new LibButton("All"));
	all.addActionListener(this);
	all.setToolTipText("Select all files");
	bot.add(invert = new LibButton("Invert"));
	invert.addActionListener(this);
	invert.setToolTipText("Invert selection");
	bot.add(full = new LibButton("Expand"));
	full.addActionListener(this);
	full.setToolTipText("Show full size image");
	bot.add(new Dummy(15));
	bot.add(create);
	create.addActionListener(this);
	add(bot, BorderLayout.SOUTH);

	// Placed last because setDir needs the create and full buttons and the second tab to exist.
	setDir(currdir);
	setUpDir();
	}

    static void clearPix()
	{
	// Only acts while the images tab is showing; switching to tab 0 hides outer, which leads to
	// componentHidden.
	if(outer.isVisible() == false)
	    return;
	tabs.setSelectedIndex(0);
	outer.removeAll();
	}

    static Image getCurrent()
	{
	// Null with no list selection, otherwise whatever image the preview holds.
	if(list.getSelectedValues().length == 0)
	    return null;
	else
	    return imageLook.it.img;
	}

    static long getCurrentSize()
	{
	// Uses the first selected row; no selection or a folder gives 0.
	int n = list.getSelectedIndex();
	if(n < 0)
	    return 0;
	else
	    {
	    File f = (File)vals.getElementAt(n);
	    return f.isDirectory() ? 0 : f.length();
	    }
	}

    void setUpDir()
	{//add the current directory and its ancestors to the Lookin folders
	ignore = true;
	int ln = lookin.getItemCount();
	String currpath = currdir.getAbsolutePath();
	int start = 0;
	// Finds the first entry whose path prefixes the current path, normally the root holding it.
	for(start = 0; start < ln; start++)
	    {
	    File f = (File)lookin.getItemAt(start);
	    if(currpath.startsWith(f.getAbsolutePath()))
		break;
	    }
	if(getDepth(currdir) == 0)
	    {
	    lookin.setSelectedIndex(start);
	    ignore = false;
	    return;
	    }
	// No root matched, so there is nowhere to attach the chain.
	if(start == ln)
	    {
	    new ESZap("A storage device is missing - unable to load the 'Lookin' directories.");
	    ignore = false;
	    return;
	    }
	start++;//start after device
	File nextup = currdir;
	while(true)
	    {
	    if(start == ln)
		lookin.addItem(nextup);
	    else
		lookin.insertItemAt(nextup, start);
	    nextup = nextup.getParentFile();
	    // Stops before the root, which is already in the combo.
	    if(nextup.getParentFile() == null)
		break;
	    ln = -1;//further ancestors are inserted ahead of the previous one
	    }
	lookin.setSelectedItem(currdir);
	ignore = false;
	}

    void setDir(File dir)
	{
	// Roots have depth 0, so Up is disabled there.
	if(getDepth(dir) == 0)
	    goUp.setEnabled(false);
	else
	    goUp.setEnabled(true);
	off();
	vals.removeAllElements();
	File[] files = dir.listFiles();
	// An unreadable folder leaves the list empty while currdir, dirnum and currnum keep their old
	// values.
	if(files == null)
	    return;
	int count = files.length;
	// Reused: first filled with folders, then overwritten with images.
	File[] temp = new File[count];
	int filenum, dirnum;
	dirnum = filenum = 0;
	for(int i = 0; i < count; i++)
	    {
	    File f = files[i];
	    if(f.isDirectory())
		{
		temp[dirnum] = f;
		dirnum++;
		}
	    }
	fileBubbleSort(temp, dirnum);
	for(int i = 0; i < dirnum; i++)
	    {
	    File f = temp[i];
	    vals.addElement(f);
	    }
	this.dirnum = dirnum;

	for(int i = 0; i < count; i++)
	    {
	    File f = files[i];
	    if(f.isDirectory())
		continue;
	    String fn = f.getName();
	    // Names shorter than four characters give a negative offset, for which regionMatches
	    // returns false. The match ignores case, so Photo.JPG counts.
	    int len = fn.length() - 4;
	    if
		(
		fn.regionMatches(true, len, ".jpg", 0, 4) ||
		fn.regionMatches(true, len, ".gif", 0, 4) ||
		fn.regionMatches(true, len, ".bmp", 0, 4) ||
		fn.regionMatches(true, len, ".png", 0, 4)
		)
		{
		temp[filenum] = f;
		filenum++;
		}
	    }
	fileBubbleSort(temp, filenum);
	for(int i = 0; i < filenum; i++)
	    {
	    File f = temp[i];
	    vals.addElement(f);
	    }
	// The images tab can only be opened when the folder holds at least one image.
	tabs.setEnabledAt(1, filenum > 0);
	imageLook.view(null);
	this.currnum = filenum;
	currdir = dir;
	}

    void setImages()
	{
	// Cleared by Stop, or by the loader itself when it finishes while still current.
	canrun = true;
	// The load in runner is the current one; hiding the tab or a newer load replaces it.
	runner = new Thread(this);
	runner.start();
	}

    public void run()
	{
	if(origdim == null)
	    origdim = outer.getSize();
	PIXDIM = new Dimension(Prefs.getInt("prevwid"), Prefs.getInt("prevhgt"));
	JPanel panel = pixPanel = new JPanel(false);
	// With no layout manager each Pix is placed by setBounds below.
	pixPanel.setLayout(null);//absolute
	int ow = origdim.width - 18;
	// Columns that fit, minus one if the trailing gap would overflow, and at least one. With ow 600
	// and width 100 it is 600/105 = 5, and 5*105+5 = 530 fits, so 5.
	int perrow = (ow / (PIXDIM.width + GAP));
	if(perrow * (PIXDIM.width + GAP) + GAP > ow)
	    perrow--;
	if(perrow < 1)
	    perrow = 1;
	// Rounds up: 12 images at 5 per row gives 12/5 = 2, and 10 < 12, so 3 rows.
	int rows = (currnum / perrow);
	if(rows * perrow < currnum)
	    rows++;
	// Height covers every row plus a gap above each and one below the last.
	Dimension d = new Dimension(origdim.width - 10, rows * (PIXDIM.height + GAP) + GAP);
	pixPanel.setSize(d);
	pixPanel.setPreferredSize(d);
	pixPanel.setMaximumSize(d);
	JScrollPane sp = new JScrollPane();
	sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	sp.getViewport().add(pixPanel);
	outer.add(sp, BorderLayout.CENTER);
	outer.validate();
	int y = GAP;
	int x = GAP;
	int n = 1;
	RunProgress rp = new RunProgress(this, currnum);
	for(int i = 0; i < currnum; i++)
	    {
	    // A replaced load only closes its dialog; its thumbnails went to its own panel.
	    if(runner != Thread.currentThread())
		{
		rp.setVisible(false);
		return;
		}
	    if(canrun == false)
		{//cancelled
		ignorehide = true;
		tabs.setSelectedIndex(0);
		outer.removeAll();
		ignorehide = false;
		return;
		}
	    File file = (File)vals.elementAt(dirnum + i);
	    rp.set(i, file.getName());
	    // Carries any list selection of this image into the grid.
	    Pix pix = new Pix(this, file, list.isSelectedIndex(dirnum + i));
	    panel.add(pix);
	    pix.setBounds(x, y, PIXDIM.width, PIXDIM.height);//use under absolute to set pos/size
	    x += PIXDIM.width + GAP;
	    // n counts the cell about to be filled; passing perrow wraps to the next row.
	    n++;
	    if(n > perrow)
		{
		y += PIXDIM.height + GAP;
		x = GAP;
		n = 1;
		}
	    }
	// A newer load owns canrun, so only the current thread clears it.
	if(runner == Thread.currentThread())
	    canrun = false;
	rp.setVisible(false);
	// The grid now holds the selection, so the list's is dropped.
	list.clearSelection();
	}

    /**
     * Progress dialog for a grid load; its Stop button cancels through the shared canrun flag.
     */
    static class RunProgress extends ESDialog implements ActionListener
	{
	ESLabel txt;
	int len;
	JProgressBar progressBar;
	private final FileFinder owner;

	RunProgress(FileFinder owner, int len)
	    {
	    super(" Assembling images", false);
	    this.owner = owner;
	    this.len = len;
	    jp.setLayout(new BorderLayout());
	    JPanel p = new JPanel();
	    p.add(txt = new ESLabel("Creating images..."));
	    jp.add(p, BorderLayout.NORTH);
	    p = new JPanel();
	    p.setLayout(new FlowLayout(FlowLayout.CENTER, 10,5));
	    p.add(progressBar = new JProgressBar(0, len));
	    progressBar.setPreferredSize(new Dimension(300, 25));
	    progressBar.setStringPainted(true);
	    jp.add(p, BorderLayout.CENTER);
	    p = new JPanel();
	    LibButton stop;
	    p.add(stop = new LibButton("Stop"));
	    stop.addActionListener(this);
	    jp.add(p, BorderLayout.SOUTH);
	    finishOff();
	    }

	/**
	 * val is the zero-based index of the file being read, so the first file shows 0 of len.
	 */
	void set(int val, String msg)
	    {
	    txt.setText("Reading '" + msg + "'");
	    progressBar.setValue(val);
	    progressBar.setString(val + " of " + len);
	    }

	public void actionPerformed(ActionEvent ev)
	    {
	    FileFinder.canrun = false;
	    closeDialog();
	    }
	}

    public void valueChanged(ListSelectionEvent e)
	{
	if(ignoreselect)
	    return;
	if(list.getSelectedIndex() < 0)
	    return;
	int[] ind = list.getSelectedIndices();
	// getSelectedIndices is ascending, so this is the lowest visible row's opposite: the highest
	// selected row, which decides the preview.
	int last = ind[ind.length - 1];
	File f = (File)vals.getElementAt(last);
	if(f.isDirectory())
	    {
	    off();
	    imageLook.view(null);
	    }
	else
	    {
	    on();
	    imageLook.view(f);
	    }
	}

    /**
     * Counts parents up to the root: a root gives 0, C:\a\b gives 2.
     */
    int getDepth(File f)
	{
	int x = 0;
	while(true)
	    {
	    f = f.getParentFile();
	    if(f == null)
		break;
	    x++;
	    }
	return x;
	}

    void addRoots()
	{
	// Keeps the roots so isDisk can compare against them later.
	disks = File.listRoots();
	int len = disks.length;
	ignore = true;
	for(int i = 0; i < len; i++)
	    lookin.addItem(disks[i]);
	ignore = false;
	}

    /**
     * True only when f equals one of the roots listed by addRoots.
     */
    boolean isDisk(File f)
	{
	int len = disks.length;
	int i;
	for(i = 0; i < len; i++)
	    if(f.equals(disks[i]))
		break;
	if(i < len)
	    return true;
	else
	    return false;
	}

    void removeLookin(File chosen)
	{
	 boolean devices = false;
	 if(isDisk(chosen))
	    devices = true;
	Vector remit = new Vector();
	File f;
	int len = lookin.getItemCount();
	String myname;
	myname = chosen.getAbsolutePath();
	for(int i = 0; i < len; i++)
	    {
	    f = (File)lookin.getItemAt(i);
	    String dest = f.getAbsolutePath();
	    if(devices == false)
		{
		if(dest.startsWith(myname) && !dest.equals(myname))
		    {
		    remit.addElement(f);
		    continue;
		    }
		}
	    else if(!isDisk(f))
		remit.addElement(f);
	    }
	len = remit.size();
	// Removing entries can fire combo action events, which ignore suppresses.
	ignore = true;
	for(int i = 0; i < len; i++)
	    lookin.removeItem(remit.elementAt(i));
	ignore = false;
	}

    public void actionPerformed(ActionEvent ev)
	{
	Object o = ev.getSource();
	if(o instanceof JComboBox)
	    {
	    if(ignore)
		return;
	    File chosen = (File)lookin.getSelectedItem();
	    // A null listing marks the choice unreadable, so the combo is put back on the current
	    // directory.
	    if(chosen.listFiles() == null)
		{
		new ESZap("The device '" + chosen.getAbsolutePath() + "' is not accessible.");
		ignore = true;
		lookin.setSelectedItem(currdir);
		ignore = false;
		return;
		}
	    else
		removeLookin(chosen);
	    setDir(chosen);
	    return;
	    }
	if(o instanceof LibButton)
	    {
	    LibButton jb = (LibButton)o;

	    if(jb == goUp)
		{
		if(getDepth(currdir) == 0)
		    return;
		clearPix();
		File up = currdir.getParentFile();
		setDir(up);
		// Drops the folder just left and anything below it from the combo.
		removeLookin(up);
		}
	    else if(jb == goHome)
		{
		clearPix();
		setDir(HOME_DIR);
		// Removes every non-root entry, then setUpDir rebuilds the chain for the new current
		// directory.
		Vector remit = new Vector();
		int len = lookin.getItemCount();
		for(int i = 0; i < len; i++)
		    {
		    File f = (File)lookin.getItemAt(i);
		    if(getDepth(f) > 0)
			remit.addElement(f);
		    }
		len = remit.size();
		ignore = true;
		for(int i = 0; i < len; i++)
		    lookin.removeItem(remit.elementAt(i));
		ignore = false;
		setUpDir();
		return;
		}
	    else if(jb == create)
		{
		// Refuses when the source folder equals DestDir.dir.
		if(currdir.equals(DestDir.dir))
		    {
		    new ESZap("To prevent accidental overwrites the destination and source directories must be different");
		    return;
		    }
		if(outer.isVisible())
		    {//in pix mode
		    // Collects selected thumbnails in panel order, which is the order of the sorted image
		    // list.
		    Component[] comp = pixPanel.getComponents();
		    int tot = comp.length;
		    int sel = 0;
		    for(int i = 0; i < tot; i++)
			if(((Pix)comp[i]).selected)
			    sel++;
		    if(sel == 0)
			return;
		    Object[] chosen = new Object[sel];
		    int n = 0;
		    for(int i = 0; i < tot; i++)
			{
			Pix pix = (Pix)comp[i];
			if(pix.selected)
			    {
			    chosen[n] = pix.file;
			    n++;
			    }
			}
                    // When FileManager.a675 is false and more than ten are chosen, a message is
                    // shown and only the first ten are kept.
                    if(FileManager.a675 == false && chosen.length > 10)
                        {
                        new ESMsg("Until registered a maximum of 10 images can be processed at once");
                        Object[] cx = new Object[10];
                        for(int i = 0; i < 10; i++)
                            cx[i] = chosen[i];
                        chosen = cx;
                        }
                    // EditPrefs.contact picks between CreateSheets and CreateThumbs for the same
                    // selection.
                    if(EditPrefs.contact.isYes() == false)
                	new CreateThumbs(chosen);
                    else
                	new CreateSheets(chosen);
		    return;
		    }
		// In list mode the list's selected values are passed on as they are.
		Object[] chosen = list.getSelectedValues();
                if(FileManager.a675 == false && chosen.length > 10)
                    {
                    new ESMsg("Until registered a maximum of 10 images can be processed at once");
                    Object[] cx = new Object[10];
                    for(int i = 0; i < 10; i++)
                        cx[i] = chosen[i];
                    chosen = cx;
                    }
                if(EditPrefs.contact.isYes() == false)
                    new CreateThumbs(chosen);
                else
                    new CreateSheets(chosen);
		}
	    else if(jb == full)
		{
		if(outer.isVisible())
		    {//in pix mode - the last selected image is shown
		    Component[] comp = pixPanel.getComponents();
		    int tot = comp.length;
		    File sel = null;
		    // The loop keeps overwriting sel, so the last selected thumbnail in panel order wins.
		    for(int i = 0; i < tot; i++)
			{
			Pix pix = (Pix)comp[i];
			if(pix.selected)
			    sel = pix.file;
			}
		    if(sel == null)
			return;
		    new FullImage(sel);
		    return;
		    }
		// In list mode the preview's file is expanded.
		new FullImage(imageLook.f);
		}
	    else if(jb == all || jb == invert)
		{
		if(outer.isVisible() == false)
		    {
		    int size = vals.getSize();
		    // Collects image rows only: All takes each one, Invert only those not selected now.
		    // With three images and one selected, Invert picks two.
		    Vector picked = new Vector(10);
		    for(int i = 0; i < size; i++)
			{
			File f = (File)vals.getElementAt(i);
			if(f.isDirectory())
			    continue;
			if(jb == all)
			    picked.addElement(new Integer(i));
			else
			    {
			    if(list.isSelectedIndex(i) == false)
				picked.addElement(new Integer(i));
			    }
			}
		    int len = picked.size();
		    int[] indices = new int[len];
		    for(int i = 0; i < len; i++)
			indices[i] = ((Integer)picked.elementAt(i)).intValue();
		    len = indices.length;
		    if(len > 0)
			on();
		    else
			off();
		    // With several rows picked the preview is cleared and valueChanged is muted, so it
		    // does not show the last one.
		    if(len > 1)
	    		{
			imageLook.view(null);
			ignoreselect = true;
			list.setSelectedIndices(indices);
			ignoreselect = false;
			return;
	    		}
		    list.setSelectedIndices(indices);
		    // A single row is previewed directly.
		    if(len == 1)
			imageLook.view((File)vals.getElementAt(indices[0]));//make sure selected (even though done)
		    return;
		    }
		// Grid mode flips the Pix flags instead of list rows.
		Component[] comp = pixPanel.getComponents();
		int tot = comp.length;
		if(jb == all)
		    on();
		boolean sel = false;
		for(int i = 0; i < tot; i++)
		    {
		    Pix pix = (Pix)comp[i];
		    if(jb == all)
			pix.selected = true;
		    else
			{
			if(pix.selected)
			    pix.selected = false;
			else
			    {
			    // sel records whether Invert left any thumbnail selected, which decides the button
			    // state.
			    sel = true;
			    pix.selected = true;
			    }
			}
		    }
		pixPanel.repaint();
		if(jb == invert)
		    {
		    if(sel)
			on();
		    else
			off();
		    }
		}
	    }
	}

    /**
     * Create and Expand are disabled when nothing is selected.
     */
    void off()
	{
	create.setEnabled(false);
	full.setEnabled(false);
	}

    void on()
	{
	create.setEnabled(true);
	full.setEnabled(true);
	}

    public void componentResized(ComponentEvent ev)
	{}

    public void componentMoved(ComponentEvent ev)
	{}

    public void componentShown(ComponentEvent ev)
	{//images tab opened
	// Too many images for the maxfiles preference: the code switches back to the list with
	// ignorehide set, so componentHidden leaves state alone.
	if(currnum > Prefs.getInt("maxfiles"))
	    {
	    ignorehide = true;
	    tabs.setSelectedIndex(0);
	    new ESZap(currnum + " images is too many - reset the maximum of " + Prefs.getInt("maxfiles") + " in the settings menu");
	    }
	else
	    setImages();
	}

    public void componentHidden(ComponentEvent ev)
	{
	if(ignorehide)
	    {
	    ignorehide = false;
	    return;
	    }
	// Clearing runner makes a running loader close its dialog and stop at its next thumbnail.
	runner = null;
	off();
	imageLook.view(null);
	outer.removeAll();
	Bar.handle.validate();
	}

    /**
     * One thumbnail cell in the grid, carrying its own selection and hover state.
     */
    static class Pix extends JComponent
	{
	ImgThumb thumb;
	boolean loaded;
	boolean entered;
	boolean selected;
	File file;
	private final FileFinder owner;

	Pix(FileFinder owner, File file, boolean sel)
	    {
	    this.owner = owner;
	    selected = sel;
	    this.file = file;
	    // The thumbnail is fetched at PIXDIM size.
	    thumb = ESUtils.getThumbImage(file, PIXDIM, true);
	    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	    }

	public Dimension getPreferredSize()
	    {
	    return PIXDIM;
	    }

	public void paintComponent(Graphics g)
	    {
	    // Nothing is drawn until the thumbnail image exists; the tooltip with the original size is
	    // set once.
	    if(!loaded)
		{
		if(thumb == null)
		    return;
		if(thumb.img == null)
		    return;
		setToolTipText(file.getName() + "  " + thumb.origw + "x" + thumb.origh);
		loaded = true;
		}
	    g.drawImage(thumb.img, thumb.xpos, thumb.ypos, this);
	    int ow, oh, s;
	    // Selection draws a 4-pixel yellow frame with red 4x4 squares every 8 pixels; a 100-wide
	    // cell gets squares at 0, 8 and so on up to 96.
	    if(selected)
		{
		ow = PIXDIM.width - 4;
		oh = PIXDIM.height - 4;
		g.setColor(Color.yellow);
		g.fillRect(0, 0, PIXDIM.width, 4);
		g.fillRect(ow, 0, 4, PIXDIM.height);
		g.fillRect(0, oh, PIXDIM.width, 4);
		g.fillRect(0, 0, 4, PIXDIM.height);
		s = 8;
		g.setColor(Color.red);
		for(int i = 0; i < PIXDIM.width; i += s)
		    {
		    g.fillRect(i, 0, 4, 4);
		    g.fillRect(i, oh, 4, 4);
		    }
		for(int i = 0; i < PIXDIM.height; i += s)
		    {
		    g.fillRect(0, i, 4, 4);
		    g.fillRect(ow, i, 4, 4);
		    }
		}
	    else if(entered)
		{
		ow = PIXDIM.width - 4;
		oh = PIXDIM.height - 4;
		g.setColor(Color.orange);
		g.fillRect(0, 0, PIXDIM.width, 4);
		g.fillRect(ow, 0, 4, PIXDIM.height);
		g.fillRect(0, oh, PIXDIM.width, 4);
		g.fillRect(0, 0, 4, PIXDIM.height);
		s = 8;
		g.setColor(Color.blue);
		for(int i = 0; i < PIXDIM.width; i += s)
		    {
		    g.fillRect(i, 0, 4, 4);
		    g.fillRect(i, oh, 4, 4);
		    }
		for(int i = 0; i < PIXDIM.height; i += s)
		    {
		    g.fillRect(0, i, 4, 4);
		    g.fillRect(ow, i, 4, 4);
		    }
		}
	    }

	public void processMouseEvent(MouseEvent ev)
	    {
	    switch(ev.getID())
		{
		case MouseEvent.MOUSE_ENTERED:
		    entered = true;
		    repaint();
		    break;
		case MouseEvent.MOUSE_EXITED:
		    entered = false;
		    repaint();
		    break;
		case MouseEvent.MOUSE_RELEASED:
		    // A release outside the cell is ignored, so dragging off it does nothing.
		    if(contains(ev.getX(), ev.getY()) == false)
			break;
		    // Ctrl toggles this cell; deselecting disables the buttons only when no other cell
		    // stays selected.
		    if(ev.isControlDown())
			{
			if(selected == false)
			    {
			    entered = false;
			    selected = true;
			    owner.on();
			    }
			else
			    {
			    selected = false;
			    if(hasSelection() == false)
				owner.off();
			    }
			repaint();
			}
		    else
		    	{
			if(selected == false)
			    {
			    // A plain click on an unselected cell makes it the only selection; on a selected
			    // cell it opens the full image.
			    deselectAll();
			    selected = true;
			    owner.on();
			    }
			else
			    new FullImage(file);
			pixPanel.repaint();
			}
		    break;
		}
	    // Passes the event on so tooltips and other mouse handling still work.
	    super.processMouseEvent(ev);
	    }
	}

    /**
     * Assumes every child of pixPanel is a Pix.
     */
    static boolean hasSelection()
	{
	for(Component c: pixPanel.getComponents())
	    {
	    if(((Pix)c).selected)
		return true;
	    }
	return false;
	}

    /**
     * Returns how many cells were deselected.
     */
    static int deselectAll()
	{
	Component[] comp = pixPanel.getComponents();
	int tot = comp.length;
	int num = 0;
	for(int i = 0; i < tot; i++)
	    {
	    Pix pix = (Pix)comp[i];
	    if(pix.selected)
		{
		num++;
		pix.selected = false;
		}
	    }
	return num;
	}

    public void mouseClicked(MouseEvent ev)
	{
	// Only double-clicks act.
	if(ev.getClickCount() != 2)
	    return;
	int ind = list.locationToIndex(ev.getPoint());
	if(ind < 0)
	    return;
	File f = (File)vals.getElementAt(ind);
	if(f.isDirectory())
	    {
	    setDir(f);
	    int len = lookin.getItemCount();
	    String currpath = f.getAbsolutePath();
	    int start = 0;
	    // Finds the first combo entry whose path prefixes the opened folder.
	    for(start = 0; start < len; start++)
		{
		File ff = (File)lookin.getItemAt(start);
		if(currpath.startsWith(ff.getAbsolutePath()))
		    break;
		}
	    // The matching entry is last, so the folder is appended.
	    if(start == len - 1)
		{//last
		lookin.addItem(f);
		lookin.setSelectedIndex(len);
		return;
		}
	    int spot = 0;
	    // Skips the entries along the folder's chain and inserts after the last of them.
	    for(spot = start; spot < len; spot++)
		{
		File ff = (File)lookin.getItemAt(spot);
		if(currpath.startsWith(ff.getAbsolutePath()) == false)
		    break;
		}
	    lookin.insertItemAt(f, spot);
	    ignore = true;
	    lookin.setSelectedItem(f);
	    ignore = false;
	    return;
	    }
	new FullImage(f);
	}

    public void mousePressed(MouseEvent ev)
	{}

    public void mouseReleased(MouseEvent ev)
	{}

    public void mouseEntered(MouseEvent ev)
	{}

    public void mouseExited(MouseEvent ev)
	{}

    /**
     * Draws Look in entries, with roots shown by full path and a disk icon and folders by name,
     * indented by depth.
     */
    static class LCRenderer extends Component implements ListCellRenderer
	{
	boolean isdisk;
	Color back;
	String txt;
	int indent;
	boolean selected;
	private final FileFinder owner;

	public LCRenderer(FileFinder owner)
	    {
	    this.owner = owner;
	    }

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	    {
	    File f = (File)value;
	    if(owner.getDepth(f) > 0)
                {
                isdisk = false;
                txt = f.getName();
                }
            else
                {
                isdisk = true;
                txt = f.getAbsolutePath();
                }
	    // A negative index is the closed combo's display, which gets no indent; in the dropdown
	    // depth 2 gives 1 + 16 = 17 pixels, and the text starts 21 pixels further right.
	    if(index < 0)
		indent = 0;
	    else
		indent = 1 + owner.getDepth(f) * 8;
	    selected = isSelected;
	    return this;
	    }

	public void update(Graphics g)
	    {
	    paint(g);
	    }

	public void paint(Graphics g)
	    {
	    // The parent's background is taken once, on first paint.
	    if(back == null)
		back = getParent().getBackground();
	    g.setColor(selected ? ALTCOL : back);
	    g.fillRect(0, 0, owner.DIM.width + 30, owner.DIM.height);
	    if(isdisk)
		g.drawImage(owner.diskimg, indent, 2, null);
	    else
		g.drawImage(owner.dirimg, indent, 2, null);
	    g.setFont(ESUtils.MSG_FONT);
	    g.setColor(Color.black);
	    g.drawString(txt, indent + 21, 15);
	    }

	public Dimension getPreferredSize()
	    {
	    return owner.DIM;
	    }
	}

    static class FFRenderer extends DefaultListCellRenderer
	{
	private final FileFinder owner;

	FFRenderer(FileFinder owner, JList list)
	    {
	    this.owner = owner;
	    }

	public Component getListCellRendererComponent(JList list, Object val, int index, boolean isSelected, boolean cellHasFocus)
	    {
	    File file = (File)val;
	    // Passing the name rather than the File makes the label show only the name.
	    Component jlab = super.getListCellRendererComponent(list, file.getName(), index, isSelected, cellHasFocus);
	    if(file.isDirectory())
		setIcon(diricon);
	    else
		setIcon(docicon);
	    return jlab;
	    }
	}

    /**
     * Sorts the first num entries by name, ignoring case. Each pass pushes the largest remaining
     * name to the end, shrinking the range, and a pass with no swap ends it; num 0 or 1 does no
     * comparisons.
     */
    static void fileBubbleSort(File[] arr, int num)
	{
	int last = num - 1;
	boolean changed = false;
	while(true)
	    {
	    for(int i = 0; i < last; i++)
		{
		int n = i + 1;
		if(arr[i].getName().compareToIgnoreCase(arr[n].getName()) > 0)
		    {
		    File temp = arr[n];
		    arr[n] = arr[i];
		    arr[i] = temp;
		    changed = true;
		    }
		}
	    if(!changed)
		break;
	    changed = false;
	    last--;
	    }
	}
    }
