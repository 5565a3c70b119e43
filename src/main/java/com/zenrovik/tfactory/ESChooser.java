/*
 * Shows a modal file browser and passes the chosen file back through static fields that ask reads
 * once the dialog closes. The constructor builds a device combo box seeded with the file-system
 * roots, a list of the current directory's subfolders followed by its matching files, and a name
 * field; setDir then fills the list and setUpDir adds the start directory's ancestor chain to the
 * combo box. Double-clicks, the combo box and the up and home buttons all change directory through
 * setDir, and keep the combo chain in step by inserting entries or by calling removeLookin. The
 * ignore flag stops programmatic combo changes from re-entering actionPerformed, and Open, Save or
 * Cancel hide the dialog so that ask can return.
 */
package com.zenrovik.tfactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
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

/**
*
* Defines a dialog that lets the user browse for files.
*/

class ESChooser extends ESDialog implements ActionListener, ListSelectionListener, MouseListener
{
        /**
         * Filter codes passed as itype; the constructor turns HTML and JAR into a one-entry suffix
         * array, and any other value, ALL included, means no filtering.
         */
        static final int ALL = 0; // All files match
        static final int HTML = 1; // HTML files only
        static final int JAR = 2; // JAR files only

        /**
         * Values for type; the code tests type < SAVE for choose mode, in which the name field is
         * read-only and Open stays disabled until a file is selected.
         */
        static final int CHOOSE = 0; // name field not available
        static final int SAVE = 1; // name field available

        /**
         * Background LCRenderer paints behind the selected combo box entry.
         */
        static Color ALTCOL = new Color (153, 153, 255); // Selected item highlight

        /**
         * Preferred size for the go-up and home buttons.
         */
        Dimension SQ = new Dimension (26, 26); // Square dimension
        /**
         * Cell size LCRenderer reports for each combo entry; its paint fills this width plus 30
         * pixels.
         */
        Dimension DIM = new Dimension (250, 20);

        JList list; // Current directory list
        /**
         * Holds directories first, then matching files, all as File objects that FFRenderer
         * reduces to their names.
         */
        DefaultListModel vals; // What's therein

        JScrollPane sp; // To house same

        /**
         * Device combo box: the file-system roots plus, under the root in use, each ancestor of
         * the current directory and the directory itself, drawn by LCRenderer with depth-based
         * indentation.
         */
        JComboBox lookin;   

        /**
         * Static so ask can read it after the modal dialog closes; setDir updates it only when the
         * listing succeeds.
         */
        static File currdir; // Current directory
        /**
         * Set by valueChanged when a file is selected and cleared by setDir and Cancel; ask
         * returns it in choose mode.
         */
        static File currfile; // Current file if no save
        /**
         * Starting directory, restored by the home button.
         */
        File homedir; // Our home
 
        /**
         * Loaded on the first construction and shared by every later chooser.
         */
        static Image dirimg; // Folder icon
        static Image diskimg; // Device icon

        static ImageIcon diricon;
        static ImageIcon diskicon;
        static ImageIcon docicon;

        LibButton goup; // Go up 1 directory
        LibButton gohome;
        
        LibButton select; // Select
        LibButton cancel; // Cancel!

        /**
         * Set around programmatic changes to lookin so actionPerformed does not treat them as a
         * user's device choice.
         */
        boolean ignore; // Ignore lookin?

        int type;

        /**
         * Static like currdir so ask can read the typed or selected name after the dialog closes.
         */
        static JTextField fn; // File name

        /**
         * Accepted file-name endings, or null to list every file.
         */
        String[] suffix;

        /**
         * Length of each suffix, computed once so setDir can match the tail of each name.
         */
        int[] lens;

        /**
         * List index last handled by valueChanged; setDir sets it to -2, which matches no index,
         * so the first selection in a new listing is always processed.
         */
        int curridx;

        int itype;

        /**
        *
        * Build the chooser dialog.
        *
        * @param dir starting directory.
        * @param title dialog's title.
        * @param type chooser type (CHOOSE/SAVE).
        * @param label title of the file name field.
        * @param itype file types to filter listing.
        */

        ESChooser (File dir, String title, int type, String label, int itype)
        {
                // ESDialog's one-argument constructor makes the dialog modal, so the finishOff
                // call at the end of this constructor shows it and does not return until
                // closeDialog hides it; ask depends on that.
                super (title); // `True' parent

                this.type = type; // Save vs. Choose?
                this.itype = itype; // type of file
 
                // Example: itype JAR gives suffix {".jar"} and lens {4}; ALL leaves both null, and
                // setDir then skips filtering.
                switch (itype)
                {
                        case HTML:
                                suffix = new String [1];
                                suffix[0] = ".html";
                                break;
			case JAR:
				suffix = new String [1];
				suffix[0] = ".jar";
				break;
			default: // All files
                                suffix = null;
                                break;
                }
                int ectr = 0;
                int sz = 0;
                if (suffix != null)
                {
                        sz = suffix.length;
                        lens = new int [sz];
                }
                for (ectr = 0; ectr < sz; ++ectr) lens[ectr] = suffix[ectr].length();

                currdir = dir;

                homedir = currdir;

                // The images are loaded only while dirimg is still null, so later choosers reuse
                // them.
                if (dirimg == null)
                {
                        dirimg = ESUtils.getSystemImage ("dir.gif");
                        diricon = new ImageIcon (dirimg);
                        docicon = new ImageIcon (ESUtils.getSystemImage ("doc.gif"));
                        diskimg = ESUtils.getSystemImage ("disk.gif");
                        diskicon = new ImageIcon (diskimg);
                }

                jp.setLayout (new BorderLayout ());
                JPanel mp = new JPanel (); // Top panel    
                    
                mp.setLayout (new FlowLayout (FlowLayout.LEFT, 6, 5));
                mp.add (new JLabel ("Look in:"));
                lookin = new JComboBox ();
                lookin.setRenderer (new LCRenderer (this));
                // Roots go in first; setUpDir later inserts the subdirectory chain under the
                // matching root.
                addRoots (); // Add any known root directories
                mp.add (lookin);
                mp.add (goup = new LibButton (null, "updir.gif"));
                goup.addActionListener (this);
                goup.setPreferredSize (SQ);
                goup.setToolTipText ("Go up");
                mp.add (gohome = new LibButton (null, "home.gif"));
                gohome.addActionListener (this);
                gohome.setPreferredSize (SQ);
                gohome.setToolTipText ("Home");
                jp.add (mp, BorderLayout.NORTH);

                JPanel fp = new JPanel ();
                fp.setBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5));                
                fp.setLayout (new BorderLayout ());
                sp = new JScrollPane ();
                vals = new DefaultListModel ();
                list = new JList ();
                list.setSelectionMode (ListSelectionModel.SINGLE_SELECTION); // Just one at a time
                list.setCellRenderer (new FFRenderer (this, list));
                list.addMouseListener (this);
                list.setModel (vals); // Point at our list
                sp.getViewport().setView (list);
                fp.add (sp, BorderLayout.CENTER); // With a smile
                jp.add (fp, BorderLayout.CENTER); // Fill it out

                // The combo listener is attached only after addRoots has filled the box.
                lookin.addActionListener (this); // Listen for any action on device list
                list.addListSelectionListener (this); // Look for selection...  

                JPanel sap = new JPanel ();
                JPanel np = new JPanel ();

                np.setBorder (BorderFactory.createTitledBorder (BorderFactory.createEtchedBorder (), label));
                np.add (fn = new JTextField (25));
                fn.setFont (ESUtils.MSG_FONT);
                sap.add (np);

                // In choose mode the name comes only from list selections, never from typing.
                if (type < SAVE) fn.setEditable (false);

                JPanel bp = new JPanel ();
                bp.setLayout (new BorderLayout ());

                String bl = null;
                if (type < SAVE) bl = "Open";
                else bl = "Save";
                bp.add (select = new LibButton (bl), BorderLayout.NORTH);
                select.addActionListener (this);
                // Open is enabled only after valueChanged sees a file selected.
                if (type < SAVE) select.setEnabled (false);
                bp.add (cancel = new LibButton ("Cancel"), BorderLayout.SOUTH);
                cancel.addActionListener (this);
                sap.add (bp);

                jp.add (sap, BorderLayout.SOUTH);

                // setDir must run first: it lists the start directory, sets goup and clears the
                // name. setUpDir then builds the combo chain for currdir, and finishOff packs,
                // positions and shows the dialog.
                setDir (currdir);
                setUpDir ();
                finishOff ();
                if (type == SAVE)
                {
                        requestFocus ();
                        fn.requestFocus ();
                }               
        }

        /* Chooser dialog is built: configure directory info */

        void setUpDir ()
        {
                ignore = true;
                int lns = lookin.getItemCount ();
                int ectr = 0;
                // Both callers leave only roots in lookin at this point, so the scan finds the
                // root whose absolute path is a prefix of currdir's path.
                String cp = currdir.getAbsolutePath ();

                while ((ectr < lns) && !cp.startsWith (((File)lookin.getItemAt (ectr)).getAbsolutePath ())) ++ectr;

                // A root directory needs no chain; its own entry is simply selected.
                if (getDepth (currdir) == 0)
                {
                        lookin.setSelectedIndex (ectr);
                        ignore = false;
                        return;
                }

                // No root is a prefix of the path, so there is no entry to hang the chain under.
                if (ectr == lns)
                {
                        new ESZap ("Can't find expected device");
                        ignore = false;
                        return;
                }

// Now build tree under this node...

                File scfile = null;
         
                // Entries are inserted just below the root, deepest first. Example: with roots {/}
                // and currdir /home/u, /home/u is appended at slot 1; lns then becomes -1, so
                // /home is inserted at slot 1 above it; the loop stops on / because its parent is
                // null, giving {/, /home, /home/u}.
                ++ectr;
                scfile = currdir;
                while (true)
                {
                        if (ectr == lns) lookin.addItem (scfile);
                        else lookin.insertItemAt (scfile, ectr);
                        scfile = scfile.getParentFile ();
                        if (scfile.getParentFile () == null) break;
                        lns = -1; // Parents go in above, at the same slot
                }

                // The selection is made while ignore is still true, so actionPerformed does not
                // list the directory again.
                lookin.setSelectedItem (currdir);
                ignore = false;
        }

        /* Set directory to F */

        void setDir (File f)
        {
                // goup is disabled at a root, where getDepth is 0.
                if (getDepth (f) == 0) goup.setEnabled (false);
                else goup.setEnabled (true);

                vals.removeAllElements();

                // listFiles returns null for an unreadable directory or a non-directory; the list
                // then stays empty, and currdir, currfile and the name field keep their old
                // values.
                File fc[] = f.listFiles();
                if (fc == null) return;
                int len = fc.length;
                int ectr = 0;
                File scfile = null;
                int el = 0;
                // One buffer the size of the listing serves both passes, since neither the
                // directories nor the files can outnumber the entries.
                File[] scarr = new File [len];

                // First pass takes directories only; they are sorted by name and added ahead of
                // every file.
                for (ectr = 0; ectr < len; ++ectr)
                {
                        scfile = fc[ectr];
                        if (!scfile.isDirectory()) continue;

                        scarr[el] = scfile;
                        ++el;
                }
                fileBubbleSort (scarr, el);
                for (ectr = 0; ectr < el; ++ectr) vals.addElement (scarr[ectr]);

                int nf = 0;
                int le = 0;
                int sl = 0;
                if (suffix != null) sl = suffix.length;

                File f2 = null;
                String sn = null;
                int jctr = 0;
                int sln = 0;
                int slsl = 0;

                // Second pass keeps each non-directory whose name ends, ignoring case, with one of
                // the suffixes. When the name is shorter than the suffix, the start offset is
                // negative and regionMatches returns false. Example: "Index.HTML" against ".html"
                // compares from offset 5 and matches.
                for (ectr = 0; ectr < len; ++ectr)
                {
                        scfile = fc[ectr];
                        if (scfile.isDirectory()) continue;

                        if (suffix != null)
                        {
                                sn = scfile.getName();
                                sln = sn.length();
                                for (jctr = 0; jctr < sl; ++jctr)
                                {
                                        slsl = lens[jctr];

                                        if (sn.regionMatches (true, sln-slsl, suffix[jctr], 0, slsl)) break;
                                }
                                // jctr < sl only when the loop broke on a match.
                                if (jctr < sl) scarr[nf++] = scfile;
                        }
                        else scarr[nf++] = scfile;
                }

                if (nf > 0)
                {
                        fileBubbleSort (scarr, nf);
                        for (ectr = 0; ectr < nf; ++ectr) vals.addElement (scarr[ectr]);
                }

                // A new listing drops any earlier selection.
                currfile = null;
                if (type < SAVE) select.setEnabled (false);
                fn.setText (SysProps.EMPTY);
                currdir = f;

                curridx = -2;
        }

        /* List change handler */

        public void valueChanged (ListSelectionEvent e)
        {
                int idx = list.getSelectedIndex();
                if (idx < 0) return; // Deselected all
                if (idx == curridx) return; // Dup call
                curridx = idx;

                File tf = (File)vals.getElementAt (idx);

                // Selecting a directory only blanks the name field; entering it takes a
                // double-click.
                if (tf.isDirectory())
                {
                        if (type < SAVE) select.setEnabled (false);
                        fn.setText ("");
                        return;
                }
                else
                {
// Will be able to select.

                        if (type < SAVE)
                        {
// We're only choosing: update name
                                currfile = tf;
                                select.setEnabled (true);
                                fn.setText (tf.getName());
                        }
                        else if (type == SAVE)
                        {
// We're saving: fill in name but don't engage
                                currfile = tf;
                                // In save mode the name stays editable, and ask joins whatever
                                // text it holds at close with currdir.
                                fn.setText (tf.getName());
                        }
                }
        }

        /* Mouse click handler */

        public void mouseClicked (MouseEvent e)
        {
                // Only double-clicks act, and only on directories; files are taken with the Open
                // or Save button.
                if (e.getClickCount() != 2) return;

                Point pt = e.getPoint();

                // locationToIndex gives -1 for an empty list.
                int idx = list.locationToIndex (pt);
                if (idx < 0) return;

                File tf = (File)vals.getElementAt (idx);

                if (tf.isDirectory()) // Walk into it!
                {
                        // After tf is listed, the combo chain is extended to include it.
                        setDir (tf);

                        int sz = lookin.getItemCount();
                        int ectr = 0;
                        // Find the first entry whose path is a prefix of tf's path. If that entry
                        // is the last one, tf is appended and selected at index sz. Example: with
                        // {/} while in /, double-clicking /home gives sz 1 and ectr 0, so /home
                        // goes in at index 1.
                        String cp = tf.getAbsolutePath();
                        while ((ectr < sz) && !cp.startsWith (((File)lookin.getItemAt (ectr)).getAbsolutePath())) ++ectr;
                        if (ectr == sz - 1)
                        {
                                lookin.addItem (tf);
                                // ignore is false here, so this selection also reaches
                                // actionPerformed, which calls removeLookin and setDir for tf.
                                lookin.setSelectedIndex (sz);
                                return;
                        }
                        // Otherwise step past every following entry that is also a prefix of tf's
                        // path and insert tf after them. Example: with {/, /home} while in /home,
                        // double-clicking /home/u moves jctr past / and /home to 2, so /home/u
                        // goes in at slot 2.
                        int jctr = ectr;
                        while ((jctr < sz) && cp.startsWith (((File)lookin.getItemAt (jctr)).getAbsolutePath())) ++jctr;
                        lookin.insertItemAt (tf, jctr);
                        ignore = true;
                        lookin.setSelectedItem (tf);
                        ignore = false;
                }
        }

        public void mouseEntered (MouseEvent e) {;}
        public void mouseExited (MouseEvent e) {;}
        public void mousePressed (MouseEvent e) {;}
        public void mouseReleased (MouseEvent e) {;}

        /* Convenience routine: depth of file in file system */

        int getDepth (File f)
        {
                // Counts parent steps until getParentFile returns null, working on the path string
                // without touching the disk: / gives 0 and /home/u gives 2.
                int cnt = 0;
                while (true)
                {
                        f = f.getParentFile();
                        if (f == null) return cnt;
                        ++cnt;
                }
        }

        /* Add any known roots to our device list */

        void addRoots ()
        {
                // Every root is added while ignore is set, so the additions are not taken for a
                // device choice.
                File[] roots = File.listRoots();
                int num = roots.length;
                int ectr = 0;

                ignore = true;
                for (ectr = 0; ectr < num; ++ectr) lookin.addItem (roots[ectr]);
                ignore = false;
        }

        /* Remove stuff under this F entry from the device list */

        void removeLookin (File f)
        {
                // Entries are collected first and removed afterwards, so the removals don't shift
                // indices that are still being scanned. The test is a string prefix: for f =
                // /home, /home/u is removed and /home itself stays.
                Vector vs = new Vector ();
                int num = lookin.getItemCount();
                String fp = f.getAbsolutePath();
                int ectr = 0;
                String cp = null;

                for (ectr = 0; ectr < num; ++ectr)
                {
                        File tf = (File)lookin.getItemAt (ectr);
                        cp = tf.getAbsolutePath();
                        if (cp.startsWith (fp) && !cp.equals (fp)) vs.addElement (tf);
                }

                num = vs.size();
                ignore = true;
                for (ectr = 0; ectr < num; ++ectr) lookin.removeItem(vs.elementAt (ectr));
                ignore = false;
        }

        /* Handler for devices, go-up and go-home */

        public void actionPerformed (ActionEvent e)
        {
                // Combo box: a user's device or ancestor choice, acted on only when ignore is
                // false.
                Object s = e.getSource();
                if (s instanceof JComboBox)
                {
                        if (ignore) return;
                        File nf = (File)lookin.getSelectedItem();
                        // An unreadable device puts up a message, then currdir is reselected with
                        // ignore set so this handler is not re-entered.
                        if (nf.listFiles() == null) 
                        {
                                new ESZap ("The device '" + nf.getAbsolutePath() + "' is not accessible.");
                                ignore = true;
                                lookin.setSelectedItem (currdir); // Bounce back
                                ignore = false;
                                return;
                        }
                        // Entries below the chosen one are dropped, leaving it as the deepest in
                        // the chain, and then its contents are listed.
                        removeLookin (nf);
                        setDir (nf);
                        return;
                }
                if (s instanceof LibButton)
                {
                        LibButton sl = (LibButton)s;
                        if (sl == goup)
                        {
                                // There is nothing above a root.
                                if (getDepth (currdir) == 0) return;

                                // Example: from /home/u this lists /home and drops /home/u and
                                // anything deeper from the combo box.
                                File parent = currdir.getParentFile();
                                setDir (parent);
                                removeLookin (parent);
                                return;
                        }
                        if (sl == gohome)
                        {
                                // Home resets the combo box to the bare roots, then setUpDir
                                // rebuilds the chain down to homedir.
                                setDir (homedir);

                                Vector vs = new Vector ();
                                int num = lookin.getItemCount();
                                int ectr = 0;

                                for (ectr = 0; ectr < num; ++ectr)
                                {
                                        File tf = (File)lookin.getItemAt (ectr);
                                        if (getDepth (tf) > 0) vs.addElement (tf);
                                }

                                num = vs.size();
                                ignore = true;
                                for (ectr = 0; ectr < num; ++ectr) lookin.removeItem(vs.elementAt (ectr));
                                ignore = false;
                                setUpDir ();
                                return;
                        }
                        if (sl == cancel)
                        {
                                // Cancel clears the state ask reads: choose mode then returns
                                // null, and in save mode the name now equals SysProps.EMPTY, so
                                // ask returns null too.
                                fn.setText (SysProps.EMPTY);
                                currfile = null;
                                closeDialog();
                                return;
                        }
                        if (sl == select)
                        {
                                // Select only hides the dialog; ask reads currfile or the name
                                // field afterwards.
                                closeDialog();
                                return;
                        }
                }
        }

        void lastCall ()
        {
                currfile = null;
                currdir = null;
                return;
        }

        /* Run the chooser!
        *
        * @param dir starting spot.
        * @param title title on dialog.
        * @param type chooser type (CHOOSE/SAVE)
        * @param label title of the file name field.
        * @param fty kind of thing to display (non-dirs).
        */

        static File ask (File dir, String title, int type, String label, int fty)
        {
                // The constructor returns only after the modal dialog is hidden, so the static
                // fields then hold the outcome.
                new ESChooser (dir, title, type, label, fty);

                // In save mode a name equal to SysProps.EMPTY, as left by setDir and Cancel, gives
                // null; otherwise the name is resolved against the directory shown at close, e.g.
                // /home/u and a.html give /home/u/a.html.
                if (type == SAVE)
                {
                        if (fn.getText().equals (SysProps.EMPTY)) return null;
                        return new File (currdir, fn.getText());
                }
                return currfile;
        }

        /**
         * Paints each combo entry itself instead of using a label: getListCellRendererComponent
         * stores the entry's text, image kind, indent and selection state in fields, and paint
         * draws from them.
         */
        static class LCRenderer extends Component implements ListCellRenderer
        {
                boolean isdisk;
                Color back;
                String txt;
                int indent;
                boolean selected;
                private final ESChooser chooser;

                public LCRenderer (ESChooser chooser)
                {
                        this.chooser = chooser;
                }

                public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
                {
                        File fv = (File)value;

                        // Roots show their full path with the disk image; other directories show
                        // only their name with the folder image.
                        if (chooser.getDepth (fv) > 0)
                        {
                                isdisk = false;
                                txt = fv.getName();
                        }
                        else
                        {
                                isdisk = true;
                                txt = fv.getAbsolutePath();
                        }

                        // Index -1 is the combo box's closed display, drawn flush left; list rows
                        // are indented by depth, e.g. /home/u at depth 2 starts at 17 pixels, with
                        // its text at 38.
                        if (index < 0) indent = 0;
                        else indent = 1 + chooser.getDepth (fv) * 8;

                        selected = isSelected;

                        return this;
                }

                public void update (Graphics g)
                {
                        paint (g);
                }

                public void paint (Graphics g)
                {
                        // The background colour is taken from the parent on the first paint and
                        // kept after that.
                        if (back == null)
                        {
                                Component c = getParent();
                                back = c.getBackground();
                        }

                        g.setColor (selected ? ALTCOL : back);
                        g.fillRect (0, 0, chooser.DIM.width + 30, chooser.DIM.height); // 30 for dir name

                        if (isdisk)
                        {
                                g.drawImage (diskimg, indent, 2, null);
                        }
                        else
                        {
                                g.drawImage (dirimg, indent, 2, null);
                        }
                        g.setFont (ESUtils.MSG_FONT);
                        g.setColor (Color.black);
                        // Text sits 21 pixels right of the image start, with its baseline at 15 in
                        // the 20-pixel row.
                        g.drawString (txt, indent + 21, 15);
                }

                public Dimension getPreferredSize()
                {
                        return chooser.DIM;
                }
        }

        static class FFRenderer extends DefaultListCellRenderer
        {
                private final ESChooser chooser;

                FFRenderer (ESChooser chooser, JList list)
                {
                        this.chooser = chooser;
                }

                public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
                {
                        // Only the name is passed to the superclass, so the label shows it instead
                        // of the full path; the icon chosen below then replaces any the superclass
                        // set.
                        Component cp = super.getListCellRendererComponent (list, ((File)value).getName(), index, isSelected, cellHasFocus);

                        if (((File)value).isDirectory()) setIcon (diricon);
                        else setIcon (docicon);

                        return (cp);
                }
        }

        /**
         * Case-insensitive bubble sort by name over the first num entries. Each pass carries the
         * largest remaining name to the end, so the next pass stops one slot sooner, and a pass
         * with no swap ends the sort. Example: {b, A, c} swaps b and A in pass one, then pass two
         * finds nothing and stops. A num of 0 or 1 runs one empty pass.
         */
        static void fileBubbleSort (File[] arr, int num)
        {
                int num1 = num - 1;
                int ectr = 0;
                boolean swapped = false;
                File temp = null;
                String fn1 = null;
                String fn2 = null;

                while (true)
                {
                        for (ectr = 0; ectr < num1; ++ectr)
                        {
                                fn1 = arr[ectr].getName();
                                fn2 = arr[ectr+1].getName();
                                if (fn1.compareToIgnoreCase (fn2) > 0)
                                {
                                        temp = arr[ectr+1];
                                        arr[ectr+1] = arr[ectr];
                                        arr[ectr] = temp;
                                        swapped = true;
                                }
                        }
                        if (!swapped) break;
                        swapped = false;
                        --num1;
                }
        }
}
