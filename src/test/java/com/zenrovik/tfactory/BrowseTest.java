/*
 * Drives the running program's browser the way a user would, through GuiHelper. A single program
 * start builds a work folder holding pics, and each test first points the browser back at pics.
 * All tests share the program's static state: the FileFinder list and tabs, the current folder and
 * Prefs. A test that changes a preference therefore restores it before it ends. Row positions are
 * looked up by file name, not hard-coded. Actions that open a modal dialog are queued with
 * invokeLater or clickLater, so the test thread stays free to wait for the dialog and close it.
 */
package com.zenrovik.tfactory;

import static com.zenrovik.tfactory.GuiHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Browsing, the Images tab, All / Invert, the full view and the destination folder.
 */
public class BrowseTest {

	/**
	 * One temporary folder serves every test of the class and is deleted after the last one.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static File work, pics;

	@BeforeClass
	public static void startProgram() throws Exception {
		// work becomes the program's working folder, which is where the home button leads.
		work = tmp.newFolder("work");
		pics = new File(work, "pics");
		// The folder names and b.JPG differ in letter case, so the listing test shows that sorting
		// ignores case.
		new File(pics, "b_dir").mkdirs();
		new File(pics, "A_dir").mkdirs();
		// Each image has its own width (300, 120, 40, 50), so a test can tell which file a preview
		// or full view shows.
		image(pics, "z.png", 300, 200, "png");
		image(pics, "b.JPG", 120, 90, "jpg");
		image(pics, "a.gif", 40, 30, "gif");
		image(pics, "c.bmp", 50, 60, "bmp");
		// notes.txt is not an image and must stay out of the list.
		new File(pics, "notes.txt").createNewFile();
		// The program is started once for the class, because its windows and state are static and
		// every test reuses them.
		start(work);
	}

	@Before
	public void openPics() throws Exception {
		// Each test starts in pics, whichever folder the test before it left open.
		onEdt(() -> Bar.ff.setDir(pics));
	}

	/**
	 * Reads FileFinder.vals, whose entries are Files in the same order as the list's rows; index
	 * relies on that order.
	 */
	static List<String> names() {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < FileFinder.vals.size(); i++) {
			l.add(((File) FileFinder.vals.get(i)).getName());
		}
		return l;
	}

	static int index(String name) {
		return names().indexOf(name);
	}

	/** A mouse event sent to the component, as a click there would send it. */
	static Runnable mouse(Component c, int id, int count, int mods) {
		// The point (5, 5) lies inside every component clicked here. count is the click count and
		// mods the modifier mask, e.g. CTRL_DOWN_MASK to add to a selection.
		return () -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, 5, 5, count, false));
	}

	static Runnable doubleClick(String name) {
		return () -> {
			// The event lands 5 pixels inside the named row's cell. With a click count of 2 it
			// acts as a double click, which enters a folder or opens an image full size.
			Rectangle r = FileFinder.list.getCellBounds(index(name), index(name));
			FileFinder.list.dispatchEvent(new MouseEvent(FileFinder.list, MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 2, false));
		};
	}

	/** Closes the full view by a click on its image. */
	static void closeFullView() throws Exception {
		JDialog d = dialog("Click the image to close");
		// The image panel inside the full view closes the view on a mouse press.
		JComponent image = find(d.getContentPane(), FullImage.CenterPanel.class, p -> true);
		onEdt(mouse(image, MouseEvent.MOUSE_PRESSED, 1, 0));
		// Waiting here keeps the next dialog lookup from finding this view while it is still
		// closing.
		waitFor(() -> !d.isShowing(), "full view closed");
	}

	@Test
	public void browsingListsFoldersThenImagesAndMovesUpHomeAndThroughLookIn() throws Exception {
		click(Bar.ff.goHome);
		assertEquals(work, FileFinder.currdir);
		assertEquals(work, Bar.ff.lookin.getSelectedItem());
		// Listing order is folders first, then images, each sorted ignoring case; notes.txt is
		// left out.
		onEdt(doubleClick("pics"));
		assertEquals(pics, FileFinder.currdir);
		assertEquals(List.of("A_dir", "b_dir", "a.gif", "b.JPG", "c.bmp", "z.png"), names());
		assertEquals(pics, Bar.ff.lookin.getSelectedItem());

		onEdt(doubleClick("A_dir"));
		assertEquals(new File(pics, "A_dir"), FileFinder.currdir);
		click(Bar.ff.goUp);
		assertEquals(pics, FileFinder.currdir);
		// Selecting an image row loads its preview, which keeps the original size: 50 by 60 for
		// c.bmp.
		onEdt(() -> FileFinder.list.setSelectedIndex(index("c.bmp")));
		assertEquals(50, FileFinder.imageLook.it.origw);
		assertEquals(60, FileFinder.imageLook.it.origh);

		File root = File.listRoots()[0];
		onEdt(() -> Bar.ff.lookin.setSelectedItem(root));
		assertEquals(root, FileFinder.currdir);
	}

	/**
	 * Tab 1 is the Images tab. It loads in the background, and canrun is false once the load has
	 * ended; the two folders and the text file get no thumbnail.
	 */
	@Test
	public void imagesTabShowsAThumbPerImageAndRefusesMoreThanTheMaximum() throws Exception {
		onEdt(() -> FileFinder.tabs.setSelectedIndex(1));
		waitFor(() -> FileFinder.pixPanel != null && FileFinder.pixPanel.getComponentCount() == 4
				&& !FileFinder.canrun, "four thumbnails");
		FileFinder.Pix[] pix = new FileFinder.Pix[4];
		for (int i = 0; i < 4; i++) pix[i] = (FileFinder.Pix) FileFinder.pixPanel.getComponent(i);
		// Thumbnails follow list order, so pix[3] is z.png, which is 300 wide.
		assertEquals(300, pix[3].thumb.origw);

		// A plain release selects a thumbnail, a Ctrl release adds to the selection, and a second
		// Ctrl release removes it again.
		onEdt(mouse(pix[0], MouseEvent.MOUSE_RELEASED, 1, 0));
		onEdt(mouse(pix[2], MouseEvent.MOUSE_RELEASED, 1, InputEvent.CTRL_DOWN_MASK));
		assertTrue(pix[0].selected && pix[2].selected && !pix[1].selected);
		onEdt(mouse(pix[0], MouseEvent.MOUSE_RELEASED, 1, InputEvent.CTRL_DOWN_MASK));
		assertFalse(pix[0].selected);
		// A plain release on pix[2], which is c.bmp and already selected, opens its full view, 50
		// wide. invokeLater is used because the modal view would block invokeAndWait.
		SwingUtilities.invokeLater(mouse(pix[2], MouseEvent.MOUSE_RELEASED, 1, 0));
		assertEquals(50, ((FullImage) dialog("Click the image to close")).pdim.width);
		closeFullView();

		onEdt(() -> FileFinder.tabs.setSelectedIndex(0));
		// Lowering the maximum to 3 makes the four images too many, so reopening the tab shows an
		// error and leaves tab 0 selected.
		Prefs.setInt("maxfiles", 3);
		SwingUtilities.invokeLater(() -> FileFinder.tabs.setSelectedIndex(1));
		assertEquals("  4 images is too many - reset the maximum of 3 in the settings menu  ",
				message(dialog("A ThumbFactory error message")));
		press("A ThumbFactory error message", "Continue");
		assertEquals(0, FileFinder.tabs.getSelectedIndex());
		// Prefs is shared by the whole run, so the maximum is put back to 300 for the tests that
		// follow.
		Prefs.setInt("maxfiles", 300);
	}

	@Test
	public void leavingTheImagesTabWhileItLoadsStopsThatLoad() throws Exception {
		File big = tmp.newFolder("big");
		// Eight 2400 by 1800 JPEGs keep the load running long enough to leave the tab while the
		// Assembling images dialog is up.
		for (int i = 0; i < 8; i++) image(big, "big" + i + ".jpg", 2400, 1800, "jpg");
		onEdt(() -> Bar.ff.setDir(big));
		onEdt(() -> FileFinder.tabs.setSelectedIndex(1));
		dialog("Assembling images");
		// Leaving and reopening the tab in one event-thread task stops the running load and starts
		// a new one; all eight thumbnails show that the second load finished.
		onEdt(() -> {
			FileFinder.tabs.setSelectedIndex(0);
			FileFinder.tabs.setSelectedIndex(1);
		});
		waitFor(() -> !FileFinder.canrun && find("Assembling images") == null, "the load to end");
		assertEquals(1, FileFinder.tabs.getSelectedIndex());
		assertEquals(8, FileFinder.pixPanel.getComponentCount());
		onEdt(() -> FileFinder.tabs.setSelectedIndex(0));
	}

	@Test
	public void allAndInvertSelectTheImagesOfTheList() throws Exception {
		// All selects only the image rows, indexes 2 to 5, because the two folders take rows 0 and
		// 1.
		click(Bar.ff.all);
		assertEquals(List.of(2, 3, 4, 5), selected());
		onEdt(() -> FileFinder.list.setSelectedIndex(index("b.JPG")));
		// With b.JPG (row 3) selected, Invert selects the other images, rows 2, 4 and 5, and
		// leaves the folders unselected.
		click(Bar.ff.invert);
		assertEquals(List.of(2, 4, 5), selected());
		assertTrue(Bar.ff.create.isEnabled());
	}

	static List<Integer> selected() {
		List<Integer> l = new ArrayList<>();
		for (int i : FileFinder.list.getSelectedIndices()) l.add(i);
		return l;
	}

	@Test
	public void fullViewOpensJpgAndPngAndClosesOnAClick() throws Exception {
		onEdt(() -> FileFinder.list.setSelectedIndex(index("b.JPG")));
		clickLater(Bar.ff.full);
		assertEquals(120, ((FullImage) dialog("Click the image to close")).pdim.width);
		closeFullView();

		// A double click on an image row opens the full view just as the full button does; z.png
		// gives a width of 300.
		SwingUtilities.invokeLater(doubleClick("z.png"));
		assertEquals(300, ((FullImage) dialog("Click the image to close")).pdim.width);
		closeFullView();
	}

	@Test
	public void setPicksTheDestinationFolder() throws Exception {
		File dest = tmp.newFolder("dest");
		// The DestDir panel in the main window holds the Set button and the path field.
		DestDir dd = find(Bar.handle.getContentPane(), DestDir.class, d -> true);
		clickLater(button(dd, "Set"));
		JFileChooser fc = find(dialog("Choose directory").getContentPane(), JFileChooser.class, c -> true);
		assertNotNull(fc);
		onEdt(() -> {
			fc.setSelectedFile(dest);
			fc.approveSelection();
		});
		// The test polls until DestDir.dir holds the chosen folder, since the choice lands only
		// after the chooser closes.
		waitFor(() -> dest.equals(DestDir.dir), "destination set");
		assertEquals(dest.getAbsolutePath(), dd.path.getText());
	}
}
