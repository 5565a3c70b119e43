/*
 * Runs Create over pics, which holds four 200 by 150 JPEGs, a 40 by 30 GIF and a text file named
 * bad.jpg. The tests cover tables mode, contact-sheet mode, a run over more than ten images and a
 * destination equal to the source, checking the files and HTML pages written. Options are set by
 * clicking the same widgets a user would. They stay set for later tests, so each test sets the
 * options it depends on. Create ends in a modal message, so it is started with clickLater and the
 * message is closed by continueAfter.
 */
package com.zenrovik.tfactory;

import static com.zenrovik.tfactory.GuiHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Create in both modes, through the window as the program builds it.
 */
public class CreateTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static File pics;

	@BeforeClass
	public static void startProgram() throws Exception {
		start(tmp.newFolder("work"));
		pics = tmp.newFolder("pics");
		for (int i = 1; i <= 4; i++) {
			image(pics, "a" + i + ".jpg", 200, 150, "jpg");
		}
		image(pics, "small.gif", 40, 30, "gif");
		// bad.jpg holds plain text, so every run counts it as unreadable and skips it.
		bad("bad.jpg");
	}

	static File bad(String name) throws Exception {
		File f = new File(pics, name);
		try (FileWriter w = new FileWriter(f)) {
			w.write("not an image");
		}
		return f;
	}

	/**
	 * Clicks the box's minus or plus button until getCurr equals v, so the box's own limits and
	 * listeners act on each step.
	 */
	static void stepTo(PMBox box, int v) throws Exception {
		while (box.getCurr() > v) click(box.pm.minus);
		while (box.getCurr() < v) click(box.pm.plus);
	}

	/** Lays the pages out, chooses every image of dir and sends the output to dest. */
	static void choose(int across, int down, File dir, File dest) throws Exception {
		// across times down images go on each page; 2 by 2 puts a1 to a4 on the first page and
		// small on the second.
		stepTo(EditPrefs.across, across);
		stepTo(EditPrefs.down, down);
		onEdt(() -> Bar.ff.setDir(dir));
		click(Bar.ff.all);
		// Sets the destination directly rather than through the Set chooser.
		DestDir.dir = dest;
	}

	static BufferedImage read(File dir, String name) throws Exception {
		return ImageIO.read(new File(dir, name));
	}

	@Test
	public void tablesModeWritesThumbsCopiesPagesAndSkipsTheUnreadable() throws Exception {
		File dest = tmp.newFolder("tables");
		// In tables mode, thumbhtml adds a page per image, relative puts the images under an
		// images subfolder, copy copies the originals, and t_ is the thumbnail prefix.
		click(EditPrefs.contact.no);
		click(EditPrefs.thumbhtml.yes);
		click(EditPrefs.relative.yes);
		click(EditPrefs.copy.yes);
		onEdt(() -> EditPrefs.prefix.setText("t_"));
		// Here alone, so the sheets of the other mode keep their sizes.
		File png = bad("bad.png");
		// With bad.png added, two files fail to read, hence the plural message.
		choose(2, 2, pics, dest);
		clickLater(Bar.ff.create);
		continueAfter("2 images could not be read successfully and were skipped.");
		// bad.png is deleted after the message, so the next test finds only one unreadable file.
		png.delete();

		File images = new File(dest, "images");
		// 200 by 150 is scaled to 60 by 45, while the 40 by 30 GIF keeps its size and is written
		// as a prefixed JPEG.
		assertEquals(60, read(images, "t_a1.jpg").getWidth());
		assertEquals(45, read(images, "t_a1.jpg").getHeight());
		assertEquals(40, read(images, "t_small.jpg").getWidth());
		// The copied original keeps its name without the prefix and its exact length.
		assertEquals(new File(pics, "a1.jpg").length(), new File(images, "a1.jpg").length());
		assertFalse(new File(images, "t_bad.jpg").exists());
		// The full-size GIF is no longer held once its thumbnail is made.
		assertEquals(0, ESUtils.tracker.statusAll(false));

		String index1 = page(new File(dest, "index1.html"));
		assertTrue(index1.contains("<a href=\"index2.html\">Next</a>"));
		assertTrue(index1.contains("<a href=\"a4.html\"><img src=\"images/t_a4.jpg\" width=\"60\" height=\"45\""));
		assertFalse(index1.contains("small"));
		String index2 = page(new File(dest, "index2.html"));
		assertTrue(index2.contains("<a href=\"index1.html\">Previous</a>"));
		assertTrue(index2.contains("<img src=\"images/t_small.jpg\" width=\"40\" height=\"30\""));

		// Each image page links back to its own index page and on to the next image, and shows the
		// copied original at full size.
		String a1 = page(new File(dest, "a1.html"));
		assertTrue(a1.contains("<a href=\"index1.html\">Index</a> | <a href=\"a2.html\">Next</a>"));
		assertTrue(a1.contains("<img src=\"images/a1.jpg\" width=\"200\" height=\"150\">"));
		assertTrue(page(new File(dest, "small.html")).contains("<a href=\"index2.html\">Index</a>"));
	}

	@Test
	public void contactSheetModeWritesSheetsWithAMapAreaPerReadableImage() throws Exception {
		File dest = tmp.newFolder("sheets");
		click(EditPrefs.contact.yes);
		click(EditPrefs.buttonize.yes);
		click(EditPrefs.relative.no);
		click(EditPrefs.thumbhtml.no);
		choose(2, 2, pics, dest);
		clickLater(Bar.ff.create);
		// Only bad.jpg fails now, since bad.png was deleted by the tables test.
		continueAfter("One image could not be read successfully and was skipped.");

		// 10 + (60+10)*2 across, 10 + (80+10)*2 down; the last sheet needs one row.
		assertEquals(150, read(dest, "index1.jpg").getWidth());
		assertEquals(190, read(dest, "index1.jpg").getHeight());
		// The second sheet holds one image, so it needs one row: 10 + 80 + 10 = 100.
		assertEquals(100, read(dest, "index2.jpg").getHeight());

		String index1 = page(new File(dest, "index1.html"));
		// Splitting on the tag and subtracting one counts the map areas: four on the first sheet
		// and one on the second.
		assertEquals(4, index1.split("<area ").length - 1);
		// The 60 by 45 thumbnail of a1 is centred in its 60 by 80 cell: y = 10 + (80 - 45) / 2 =
		// 27, down to 27 + 45 = 72. small.gif, 40 by 30, gives x 20 to 60 and y 35 to 65 the same
		// way.
		assertTrue(index1.contains("coords=\"10,27,70,72\" href=\"a1.jpg\""));
		assertTrue(index1.contains("<a href=\"index2.html\">Next</a>"));
		String index2 = page(new File(dest, "index2.html"));
		assertEquals(1, index2.split("<area ").length - 1);
		assertTrue(index2.contains("coords=\"20,35,60,65\" href=\"small.gif\""));
		assertTrue(index2.contains("<img src=\"index2.jpg\" width=\"150\" height=\"100\""));
		// Buttonize is turned off again so it does not carry into later tests.
		click(EditPrefs.buttonize.no);
	}

	@Test
	public void anUnregisteredCopyMakesTenImagesAtOnce() throws Exception {
		File many = tmp.newFolder("many");
		// Twelve images, m10 to m21, are chosen, but only ten are processed.
		for (int i = 10; i < 22; i++) {
			image(many, "m" + i + ".jpg", 100, 100, "jpg");
		}
		File dest = tmp.newFolder("limit");
		click(EditPrefs.contact.no);
		click(EditPrefs.thumbhtml.no);
		click(EditPrefs.relative.no);
		click(EditPrefs.copy.no);
		onEdt(() -> EditPrefs.prefix.setText("tn_"));
		// With 5 across and 1 down, the ten thumbnails fill two pages, so m19 is on index2.
		choose(5, 1, many, dest);
		clickLater(Bar.ff.create);
		continueAfter("Until registered a maximum of 10 images can be processed at once");

		assertTrue(page(new File(dest, "index2.html")).contains("tn_m19.jpg"));
		String[] made = dest.list((d, n) -> n.startsWith("tn_"));
		Arrays.sort(made);
		assertEquals(10, made.length);
		// In sorted order the tenth thumbnail is tn_m19, so m20 and m21 were not made.
		assertEquals("tn_m19.jpg", made[9]);
	}

	@Test
	public void sourceEqualToDestinationIsRefused() throws Exception {
		String[] before = pics.list();
		choose(2, 2, pics, pics);
		clickLater(Bar.ff.create);
		assertTrue(message(dialog("A ThumbFactory error message")).contains("destination and source directories must be different"));
		press("A ThumbFactory error message", "Continue");
		// The pause gives any writing time to happen before the folder listing is compared with
		// the one taken before.
		Thread.sleep(300);
		assertEquals(Arrays.asList(before), Arrays.asList(pics.list()));
	}

	/** Checks the program's message and closes it as a user would. */
	static void continueAfter(String text) throws Exception {
		// The dialog pads its text with two spaces on each side.
		assertEquals("  " + text + "  ", message(dialog("A ThumbFactory message")));
		press("A ThumbFactory message", "Continue");
	}
}
