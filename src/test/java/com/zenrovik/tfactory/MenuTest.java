/*
 * Works the Settings and Help menus and the option widgets of one program, started in a fresh work
 * folder. Menu items are found by their text across the whole menu bar. Dialogs are opened with
 * clickLater and closed with press, so the test thread never blocks on a modal. Because the copy
 * is unregistered, some tests check refusals: the splash cannot be turned off, and a wrong code
 * leaves the evaluation title. Others check stored preferences, the files removed by reload
 * defaults, how options enable each other's widgets, the skeleton file and the colour chooser.
 */
package com.zenrovik.tfactory;

import static com.zenrovik.tfactory.GuiHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Settings and Help menus and the options tabs.
 */
public class MenuTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static File work;

	@BeforeClass
	public static void startProgram() throws Exception {
		work = tmp.newFolder("work");
		start(work);
	}

	/**
	 * Searches every menu of the bar. getMenu and getItem give null for entries that are not menus
	 * or items, hence the null checks; an item that is not found fails the test by name.
	 */
	static JMenuItem item(String text) {
		for (int m = 0; m < Bar.handle.getJMenuBar().getMenuCount(); m++) {
			JMenu menu = Bar.handle.getJMenuBar().getMenu(m);
			for (int i = 0; menu != null && i < menu.getItemCount(); i++) {
				if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) return menu.getItem(i);
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	@Test
	public void maximumIsStoredByApplyAndLeftByCancel() throws Exception {
		clickLater(item("Maximum for thumbnail display"));
		// One plus step followed by Apply raises the stored maximum from 300 to 310; the same step
		// followed by Cancel leaves it at 310.
		click(((FileNumber) dialog("Set maximum")).num.pm.plus);
		press("Set maximum", "Apply");
		assertEquals(310, Prefs.getInt("maxfiles"));

		clickLater(item("Maximum for thumbnail display"));
		click(((FileNumber) dialog("Set maximum")).num.pm.plus);
		press("Set maximum", "Cancel");
		assertEquals(310, Prefs.getInt("maxfiles"));
	}

	@Test
	public void splashCannotBeTurnedOffUnregistered() throws Exception {
		// The refusal comes as a modal error, so the click is queued; afterwards both the button
		// and the stored preference still say yes.
		clickLater(MBar.splash.no);
		assertEquals("  This option is only available if the software is registered  ",
				message(dialog("A ThumbFactory error message")));
		press("A ThumbFactory error message", "Continue");
		assertTrue(MBar.splash.isYes());
		assertTrue(Prefs.getBoolean("splash"));
	}

	@Test
	public void aWrongCodeIsRefusedAndAnEmptyOneIgnored() throws Exception {
		// A wrong code brings an error and leaves a675 false. No reg.tff is written and the title
		// still reads as evaluation software.
		clickLater(item("Enter registration code"));
		RegistrationDialog rd = (RegistrationDialog) dialog("Registration");
		onEdt(() -> rd.codeField.setText("1234F5678"));
		clickLater(button(rd, " Apply "));
		assertEquals("     Invalid code !     ", message(dialog("A ThumbFactory error message")));
		press("A ThumbFactory error message", "Continue");
		assertFalse(FileManager.a675);
		assertFalse(new File(SysProps.PROPS_DIR, "reg.tff").exists());
		assertEquals(" ThumbFactory 1.92  (EvaluationSoftware)", Bar.handle.getTitle());

		// Apply with an empty field just closes the dialog. The pause leaves time for any message
		// to appear before the test checks that none did.
		clickLater(item("Enter registration code"));
		press("Registration", " Apply ");
		Thread.sleep(300);
		assertNull(find("A ThumbFactory"));
		assertFalse(new File(SysProps.PROPS_DIR, "reg.tff").exists());
	}

	static String pageIn(JDialog d) throws Exception {
		// The page loads into the editor pane after the dialog shows, so the test waits for its
		// document to have content.
		JEditorPane ep = find(d.getContentPane(), JEditorPane.class, e -> true);
		waitFor(() -> ep.getDocument().getLength() > 0, "page loaded");
		return ep.getText();
	}

	@Test
	public void helpAndAboutShowTheirPages() throws Exception {
		clickLater(item("Help documentation"));
		assertTrue(pageIn(dialog("ThumbFactory 1.92 help")).contains("Choosing images"));
		press("ThumbFactory 1.92 help", "Continue");

		clickLater(item("About"));
		assertTrue(pageIn(dialog("About  ThumbFactory 1.92")).contains("ThumbFactory 1.92"));
		press("About  ThumbFactory 1.92", "Continue");
	}

	@Test
	public void reloadDefaultsRemovesTheSavedFiles() throws Exception {
		// Writing both settings files and a scrap temp file first makes sure deleteFiles has
		// something to remove.
		SysProps.writeProps();
		Prefs.writePrefs();
		new File(SysProps.TMP_DIR, "scrap.jpg").createNewFile();
		HelpMenu.deleteFiles();
		assertFalse(SysProps.PROPS_FILE.exists());
		assertFalse(Prefs.PREFS.exists());
		assertEquals(0, SysProps.TMP_DIR.list().length);

		// A settings file of another version is removed in the same way at start.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(SysProps.PROPS_FILE))) {
			out.writeInt(SysProps.VERSION - 1);
		}
		// SysProps.exists reports false for a file of another version and deletes it.
		assertFalse(SysProps.exists());
		assertFalse(SysProps.PROPS_FILE.exists());
	}

	@Test
	public void optionsSwitchEachOthersWidgetsAndBoxesStepWithinLimits() throws Exception {
		// Contact-sheet mode enables separation and disables border, prefix and nameinfo; leaving
		// it reverses these and enables padding.
		click(EditPrefs.contact.yes);
		assertTrue(EditPrefs.separation.tf.isEnabled());
		assertFalse(EditPrefs.border.yes.isEnabled());
		assertFalse(EditPrefs.prefix.tf.isEnabled());
		assertFalse(EditPrefs.nameinfo.isEnabled());
		click(EditPrefs.contact.no);
		assertFalse(EditPrefs.separation.tf.isEnabled());
		assertTrue(EditPrefs.padding.tf.isEnabled());
		assertTrue(EditPrefs.nameinfo.isEnabled());

		// Turning buttonize on fills its width with 10, and turning relative on fills the folder
		// name with images; turning each off disables that field.
		click(EditPrefs.buttonize.yes);
		assertEquals("10", EditPrefs.buttonwid.tf.getText());
		click(EditPrefs.buttonize.no);
		assertFalse(EditPrefs.buttonwid.tf.isEnabled());
		click(EditPrefs.relative.yes);
		assertEquals("images", EditPrefs.relname.getText());
		click(EditPrefs.relative.no);
		assertFalse(EditPrefs.relname.isEnabled());
		click(EditPrefs.thumbhtml.no);
		assertFalse(EditPrefs.skeleton.yes.isEnabled());
		click(EditPrefs.thumbhtml.yes);
		assertTrue(EditPrefs.skeleton.yes.isEnabled());

		// From 99, the first plus step reaches 100, the upper limit, and the second step leaves it
		// at 100; one minus step goes back to 99.
		onEdt(() -> EditPrefs.quality.set(99));
		click(EditPrefs.quality.pm.plus);
		click(EditPrefs.quality.pm.plus);
		assertEquals(100, EditPrefs.quality.getCurr());
		click(EditPrefs.quality.pm.minus);
		assertEquals(99, EditPrefs.quality.getCurr());
	}

	static void chooseSkeleton(String name) throws Exception {
		// Clicking yes opens the ESChooser; the file is selected in its list and confirmed with
		// Open.
		clickLater(EditPrefs.skeleton.yes);
		ESChooser ch = (ESChooser) dialog("Select HTML skeleton");
		onEdt(() -> ch.list.setSelectedValue(new File(work, name), false));
		press("Select HTML skeleton", "Open");
	}

	@Test
	public void aSkeletonMustHoldTheTagAndSplitsThePage() throws Exception {
		try (FileWriter w = new FileWriter(new File(work, "plain.html"))) {
			w.write("<html><body>no tag</body></html>");
		}
		try (FileWriter w = new FileWriter(new File(work, "skel.html"))) {
			w.write("<html><body>top<thumbfactory>bottom</body></html>");
		}
		click(EditPrefs.thumbhtml.yes);
		// A file without the tag is refused with an error, and the skeleton option goes back to
		// no.
		chooseSkeleton("plain.html");
		assertEquals("  Unable to find the '<thumbfactory>' tag in the specified file  ",
				message(dialog("A ThumbFactory error message")));
		press("A ThumbFactory error message", "Continue");
		assertFalse(EditPrefs.skeleton.isYes());

		chooseSkeleton("skel.html");
		waitFor(() -> EditPrefs.skeleton.isYes() && !EditPrefs.skelpath.getText().isEmpty(), "skeleton chosen");
		assertEquals(new File(work, "skel.html").getAbsolutePath(), EditPrefs.skelpath.getText());
		// setSkeleton reads the chosen file, getHead appends the part before the tag and getEnd
		// the part after it. The "|" marks the split point and shows that the tag itself is
		// dropped.
		CreateSheets.setSkeleton();
		StringBuffer sb = new StringBuffer();
		CreateSheets.getHead(sb);
		CreateSheets.getEnd(sb.append("|"));
		assertEquals("<html><body>top|bottom</body></html>", sb.toString());
	}

	@Test
	public void setChoosesAColour() throws Exception {
		// Set on the link colour opens a colour chooser; choosing green and pressing OK stores it.
		clickLater(button(EditPrefs.linkcolor, "Set"));
		JDialog d = dialog("Choose color for text");
		onEdt(() -> find(d.getContentPane(), JColorChooser.class, c -> true).setColor(Color.green));
		press("Choose color for text", "OK");
		assertEquals(Color.green, EditPrefs.linkcolor.getColor());
	}
}
