/*
 * A Swing dialog for browsing the file system to pick a directory, an image (.gif or .jpg), or a
 * name for a .jar file to save, depending on the mode passed to ask. The "Look in" combo holds the
 * root devices from FileFinder.disks plus the chain of directories from a root down to the current
 * directory. The list shows the current directory's subdirectories, then the matching files, with
 * each group sorted by name ignoring case. Clicking a directory in the list, choosing a combo
 * entry, or pressing the up or home button each refills the list through setDir, then adds or
 * removes combo entries so the chain ends at the new directory. The result lives in the static
 * fields currdir, currfile and fn, which ask reads once the constructor returns.
 */
package com.zenrovik.tfactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DirFinder extends ESDialog
        implements ActionListener, ListSelectionListener {

    /**
     * Mode values for type, passed as opt. The mode chooses the select button text, which files
     * the list shows beside directories, and whether the image preview or the JAR name field
     * appears.
     */
    static final int CHOOSE_DIR = 0;
    static final int CHOOSE_IMAGE = 1;
    static final int SAVE_JAR = 2;

    /**
     * Background of a selected row in the Look in combo.
     */
    static Color ALTCOL = new Color(153, 153, 255);

    /**
     * Preferred size of the up and home icon buttons.
     */
    Dimension SQ = new Dimension(26, 26);
    /**
     * Preferred size of each Look in combo cell; LCRenderer fills this width plus 30 pixels.
     */
    Dimension DIM = new Dimension(250, 20);

    JList list;
    DefaultListModel vals;
    JScrollPane sp;
    JComboBox lookin;

    /**
     * Shared with the static ask: currdir is the directory shown and currfile the file picked in
     * image or JAR mode. Both are set to null by Cancel and by finalCall.
     */
    static File currdir;
    static File currfile;
    File homedir;

    LibButton goup;
    LibButton gohome;
    LibButton select;
    LibButton cancel;

    /**
     * Set while the code itself changes the combo, so actionPerformed does not treat that change
     * as a user choice.
     */
    boolean ignore;
    int type;
    ImageLook il;
    /**
     * Created only in SAVE_JAR mode; ask builds the result file from its text.
     */
    static JTextField fn;
    static ImageIcon diricon;
    static ImageIcon diskicon;
    static ImageIcon docicon;
    static Image dirimg;
    static Image diskimg;

    DirFinder(File dir, String label, int opt) {
        super(label);

        type = opt;
        currdir = dir;
        homedir = dir;

        // Icons are loaded on the first dialog only and shared by later ones; a null docicon marks
        // that first time.
        if (docicon == null) {
            docicon = new ImageIcon(ESUtils.getSystemImage("doc.gif"));
            dirimg = ESUtils.getSystemImage("dir.gif");
            diricon = new ImageIcon(dirimg);
            diskimg = ESUtils.getSystemImage("disk.gif");
            diskicon = new ImageIcon(diskimg);
        }

        jp.setLayout(new BorderLayout());

        JPanel p1 = new JPanel();
        p1.setLayout(new FlowLayout(FlowLayout.LEFT, 6, 5));

        p1.add(new JLabel("Look in:"));
        lookin = new JComboBox();
        lookin.setRenderer(new LCRenderer(this));
        // Roots are added before the combo's listener is attached at the later addActionListener
        // call.
        addRoots();
        p1.add(lookin);
        p1.add(goup = new LibButton(null, "updir.gif"));
        goup.addActionListener(this);
        goup.setPreferredSize(SQ);
        goup.setToolTipText("Go up a directory level");

        p1.add(gohome = new LibButton(null, "home.gif"));
        gohome.addActionListener(this);
        gohome.setPreferredSize(SQ);
        gohome.setToolTipText("Go to the home directory");

        jp.add(p1, BorderLayout.NORTH);

        JPanel nc1 = new JPanel();
        nc1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        nc1.setLayout(new BorderLayout());

        sp = new JScrollPane();
        vals = new DefaultListModel();
        list = new JList();
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new FFRenderer(this, list));
        list.setModel(vals);
        sp.getViewport().setView(list);
        nc1.add(sp, BorderLayout.CENTER);

        // The preview exists only in image mode, and every use of il is reached only when type is
        // CHOOSE_IMAGE.
        if (type == CHOOSE_IMAGE) {
            nc1.add(il = new ImageLook(100, 200), BorderLayout.EAST);
        }

        jp.add(nc1, BorderLayout.CENTER);
        lookin.addActionListener(this);
        list.addListSelectionListener(this);

        JPanel p2 = new JPanel();
        p2.setLayout(new BorderLayout());

        if (type == SAVE_JAR) {
            JPanel np = new JPanel();
            np.setBorder(BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(),
                    "JAR file name"));
            np.add(fn = new JTextField(25));
            fn.setFont(ESUtils.MSG_FONT);
            p2.add(np, BorderLayout.NORTH);
        }

        JPanel np = new JPanel();
        np.setBorder(BorderFactory.createEtchedBorder());

        String ttxt;

        if (type == CHOOSE_DIR) {
            ttxt = "Select directory";
        }
        else if (type == CHOOSE_IMAGE) {
            ttxt = "Select image";
        }
        else {
            ttxt = "Save";
        }

        np.add(select = new LibButton(ttxt));
        select.addActionListener(this);

        // In image mode the select button stays off until a file is clicked; valueChanged then
        // enables it.
        if (type == CHOOSE_IMAGE) {
            select.setEnabled(false);
        }

        np.add(cancel = new LibButton("Cancel"));
        cancel.addActionListener(this);

        p2.add(np, BorderLayout.SOUTH);

        jp.add(p2, BorderLayout.SOUTH);

        // setDir fills the list first, then setUpDir adds currdir's ancestors to the combo.
        setDir(currdir);
        setUpDir();

        finishOff();

        if (fn != null) {
            fn.requestFocus();
        }
    }

    /**
     * Inserts currdir and its ancestors after their root in the combo, then selects currdir.
     * Example: roots [C:\, D:\] with currdir C:\a\b give i = 0. C:\a\b is inserted at 1, then C:\a
     * at 1 ahead of it, giving [C:\, C:\a, C:\a\b, D:\].
     */
    void setUpDir() {
        ignore = true;
        int len = lookin.getItemCount();
        String path = currdir.getAbsolutePath();
        int i = 0;

        // i becomes the index of the first item whose path is a prefix of currdir's path, which is
        // its root; it equals len if nothing matches.
        while (i < len
                && !path.startsWith(((File) lookin.getItemAt(i)).
                getAbsolutePath())) {
            ++i;
        }

        // A root is already in the combo, so it only needs selecting.
        if (getDepth(currdir) == 0) {
            lookin.setSelectedIndex(i);
            ignore = false;
            return;
        }

        if (i == len) {
            new ESZap("An expected device is missing - the program may not "
                    + "function properly.");
            ignore = false;
            return;
        }

        ++i;

        File pl = currdir;

        // Each parent is inserted at the same index, ahead of its child.
        for (;;) {
            if (i == len) {
                lookin.addItem(pl);
            }
            else {
                lookin.insertItemAt(pl, i);
            }

            // The loop ends once pl's parent has no parent, so the root itself is not added a
            // second time.
            if ((pl = pl.getParentFile()).getParentFile() == null) {
                break;
            }

            // After the first item is placed, len = -1 makes every later pass use insertItemAt at
            // the same index, even if the first pass appended.
            len = -1;
        }

        lookin.setSelectedItem(currdir);
        ignore = false;
    }

    /**
     * Clears the list and refills it from f. Subdirectories come first; outside CHOOSE_DIR they
     * are followed by .gif and .jpg files for images or .jar files for saving. If f cannot be
     * listed, the list stays empty and currdir keeps its old value.
     */
    void setDir(File f) {

        if (getDepth(f) == 0) {
            goup.setEnabled(false);
        }
        else {
            goup.setEnabled(true);
        }

        vals.removeAllElements();
        File[] fl = f.listFiles();

        if (fl == null) {
            return;
        }

        int len = fl.length;
        // One array sized to the whole listing is reused for the directories and then the files,
        // since neither group can exceed that size.
        File[] dirs = new File[len];
        File next;

        int n = 0;

        for (int i = 0; i < len; ++i) {
            next = fl[i];

            if (next.isDirectory()) {
                dirs[n++] = next;
            }
        }

        fileBubbleSort(dirs, n);

        for (int i = 0; i < n; ++i) {
            vals.addElement(dirs[i]);
        }

        if (type != CHOOSE_DIR) {
            n = 0;

            for (int i = 0; i < len; ++i) {
                next = fl[i];

                if (!next.isDirectory()) {
                    String name = next.getName();
                    // off is negative for names shorter than four characters; regionMatches then
                    // returns false, so such files are skipped.
                    int off = name.length() - 4;

                    if (type == CHOOSE_IMAGE) {
                        if (!name.regionMatches(true, off, ".gif", 0, 4)
                                && !name.regionMatches(true, off, ".jpg", 0, 4)) {
                            continue;
                        }
                    }
                    else if (!name.regionMatches(true, off, ".jar", 0, 4)) {
                        continue;
                    }

                    dirs[n++] = next;
                }
            }

            if (n > 0) {
                fileBubbleSort(dirs, n);

                for (int i = 0; i < n; ++i) {
                    vals.addElement(dirs[i]);
                }
            }

            // Entering a directory drops any earlier file choice: for images the preview is
            // cleared and select is disabled, and for JARs the name field is emptied.
            currfile = null;

            if (type == CHOOSE_IMAGE) {
                il.view(null);
                select.setEnabled(false);
            }
            else {
                fn.setText(ESUtils.EMPTY);
            }
        }

        currdir = f;
    }

    /**
     * Handles a click in the list. A directory becomes the current one and is placed in the combo
     * right after its ancestors. In image or JAR mode, a file becomes currfile.
     */
    public void valueChanged(ListSelectionEvent se) {
        int i = list.getSelectedIndex();

        if (i < 0) {
            return;
        }

        File f = (File) vals.getElementAt(i);

        if (f.isDirectory()) {
            setDir(f);

            int len = lookin.getItemCount();
            String path = f.getAbsolutePath();
            int j = 0;

            // j finds the first combo item whose path is a prefix of f's path, which is the root f
            // lies under.
            while (j < len
                    && !path.startsWith(((File) lookin.getItemAt(j)).
                    getAbsolutePath())) {
                ++j;
            }

            // If that root is the combo's last item, f is appended. ignore is not set here, so
            // selecting index len also runs the combo branch of actionPerformed for f.
            if (j == len - 1) {
                lookin.addItem(f);
                lookin.setSelectedIndex(len);
                return;
            }

            // Skips the root and every ancestor already listed, so f lands right after its parent.
            // Example: [C:\, C:\a, D:\] with f = C:\a\b ends with j = 2, giving [C:\, C:\a,
            // C:\a\b, D:\].
            while (j < len
                    && path.startsWith(((File) lookin.getItemAt(j)).
                    getAbsolutePath())) {
                ++j;
            }

            lookin.insertItemAt(f, j);
            // Selecting f silently keeps actionPerformed from refilling the list a second time.
            ignore = true;
            lookin.setSelectedItem(f);
            ignore = false;
        }
        else {
            if (type == CHOOSE_IMAGE) {
                currfile = f;
                il.view(f);
                select.setEnabled(true);
            }
            else if (type == SAVE_JAR) {
                currfile = f;
                fn.setText(f.getName());
            }
        }
    }

    /**
     * Counts steps up to a root: a root gives 0, and C:\a\b gives 2.
     */
    int getDepth(File f) {
        int j = 0;

        while ((f = f.getParentFile()) != null) {
            ++j;
        }

        return j;
    }

    void addRoots() {
        File[] dl = FileFinder.disks;
        int len = dl.length;
        ignore = true;

        for (int i = 0; i < len; ++i) {
            lookin.addItem(dl[i]);
        }

        ignore = false;
    }

    /**
     * Removes every combo item whose path begins with f's path but differs from it, which means
     * the entries below f. Matches are collected first and removed afterwards, so indices do not
     * shift during the scan.
     */
    void removeLookin(File f) {
        Vector<File> v = new Vector<File>();
        int len = lookin.getItemCount();
        String path = f.getAbsolutePath();

        for (int i = 0; i < len; ++i) {
            File pl;
            String next = (pl = (File) lookin.getItemAt(i)).getAbsolutePath();

            if (next.startsWith(path) && !next.equals(path)) {
                v.addElement(pl);
            }
        }

        len = v.size();
        ignore = true;

        for (int i = 0; i < len; ++i) {
            lookin.removeItem(v.elementAt(i));
        }

        ignore = false;
    }

    public void actionPerformed(ActionEvent ae) {
        Object src = ae.getSource();

        if (src instanceof JComboBox) {
            if (!ignore) {
                File pl = (File) lookin.getSelectedItem();

                // A device that cannot be listed is reported, and the combo silently returns to
                // currdir.
                if (pl.listFiles() == null) {
                    new ESZap("The device '" + pl.getAbsolutePath()
                            + "' is not accessible.");
                    ignore = true;
                    lookin.setSelectedItem(currdir);
                    ignore = false;
                    return;
                }

                // Entries deeper than the chosen one are dropped before the list is refilled.
                removeLookin(pl);
                setDir(pl);
            }
        }
        else if (src instanceof LibButton) {
            LibButton b = (LibButton) src;

            if (b == goup) {
                if (getDepth(currdir) == 0) {
                    return;
                }

                File nd = currdir.getParentFile();
                setDir(nd);
                // After moving up, the directory just left and anything under it leave the combo.
                removeLookin(nd);
            }
            else if (b == gohome) {
                setDir(homedir);

                // Home cuts the combo back to the roots only, then setUpDir rebuilds the chain
                // down to homedir.
                Vector<File> v = new Vector<File>();
                int len = lookin.getItemCount();

                for (int i = 0; i < len; ++i) {
                    File pl = (File) lookin.getItemAt(i);

                    if (getDepth(pl) > 0) {
                        v.addElement(pl);
                    }
                }

                len = v.size();
                ignore = true;

                for (int i = 0; i < len; ++i) {
                    lookin.removeItem(v.elementAt(i));
                }

                ignore = false;
                setUpDir();
            }
            else if (b == cancel) {

                // Cancel clears every result, so ask returns null in all three modes.
                if (fn != null) {
                    fn.setText(ESUtils.EMPTY);
                }

                currfile = null;
                currdir = null;
                closeDialog();
            }
            else if (b == select) {
                // Select leaves currdir, currfile and fn as they are for ask to read.
                closeDialog();
            }
        }
    }

    void finalCall() {
        currfile = null;
        currdir = null;
    }

    /**
     * Opens a dialog in mode opt and returns its result. CHOOSE_DIR gives currdir, and
     * CHOOSE_IMAGE gives currfile. SAVE_JAR gives a file named by fn's text inside currdir, or
     * null if the text is empty.
     */
    static File ask(File f, String label, int opt) {
        new DirFinder(f, label, opt);

        if (opt == CHOOSE_DIR) {
            return currdir;
        }
        else if (opt == SAVE_JAR) {
            if (fn.getText().equals(ESUtils.EMPTY)) {
                return null;
            }
            else {
                return new File(currdir, fn.getText());
            }
        }
        else {
            return currfile;
        }
    }

    /**
     * Draws each combo entry itself. The fields set in getListCellRendererComponent are read back
     * in paint, so one instance serves every row in turn.
     */
    static class LCRenderer extends Component implements ListCellRenderer {

        boolean isdisk;
        Color back;
        String txt;
        int indent;
        boolean selected;
        private final DirFinder owner;

        public LCRenderer(final DirFinder owner) {
            this.owner = owner;
        }

        public Component getListCellRendererComponent
                (JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus)
        {

            File f = (File) value;

            // Roots show their full path; other directories show only their name.
            if (owner.getDepth(f) > 0) {
                isdisk = false;
                txt = f.getName();
            }
            else {
                isdisk = true;
                txt = f.getAbsolutePath();
            }

            // A negative index marks the combo's closed display, which is not indented. Popup rows
            // indent 1 + 8 pixels per level, so C:\a\b sits at 17.
            if (index < 0) {
                indent = 0;
            }
            else {
                indent = 1 + owner.getDepth(f) * 8;
            }

            selected = isSelected;
            return this;
        }

        /**
         * Paints directly without the usual clearing, since paint fills the whole cell itself.
         */
        public void update(Graphics g) {
            paint(g);
        }

        public void paint(Graphics g) {

            // The parent's background is read on the first paint and reused afterwards.
            if (back == null) {
                back = getParent().getBackground();
            }

            g.setColor((selected) ? DirFinder.ALTCOL : back);
            g.fillRect(0, 0, owner.DIM.width + 30, owner.DIM.height);

            if (isdisk) {
                g.drawImage(diskimg, indent, 2, null);
            }
            else {
                g.drawImage(DirFinder.dirimg, indent, 2, null);
            }

            g.setFont(ESUtils.MSG_FONT);
            g.setColor(Color.black);
            // Text starts 21 pixels past the icon's left edge, on baseline 15.
            g.drawString(txt, indent + 21, 15);
        }

        public Dimension getPreferredSize() {
            return owner.DIM;
        }
    }

    /**
     * Shows each File by its name, with the folder icon for directories and the document icon for
     * anything else.
     */
    static class FFRenderer extends DefaultListCellRenderer {

        private final DirFinder owner;

        FFRenderer(final DirFinder owner, JList list) {
            this.owner = owner;
        }

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus)
        {
            File f = (File) value;
            // The name is passed instead of the File, so the default label text is the bare name.
            Component c = super.getListCellRendererComponent(list,
                    f.getName(), index, isSelected, cellHasFocus);

            if (f.isDirectory()) {
                setIcon(DirFinder.diricon);
            }
            else {
                setIcon(DirFinder.docicon);
            }

            return c;
        }
    }

    /* Sorts the first len files by name, ignoring case. */
    static void fileBubbleSort(File[] list, int len) {
        File temp;
        int j, k;
        boolean modified;

        // Each pass moves the largest remaining name to position j, so j shrinks by one per pass.
        // With len 0 or 1, j is at most 0, the inner loop never runs, and the sort ends after one
        // pass.
        j = len - 1;

        do {
            modified = false;

            for (k = 0; k < j; ++k) {
                if (list[k].getName().compareToIgnoreCase(list[k + 1].getName())
                        > 0)
                {
                    temp = list[k + 1];
                    list[k + 1] = list[k];
                    list[k] = temp;
                    modified = true;
                }
            }

            // The sort stops after a pass that makes no swap.
            j--;
        } while (modified);
    }
}
