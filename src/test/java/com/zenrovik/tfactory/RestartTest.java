/*
 * Checks that settings written as the program closes come back on the next start in the same work
 * folder. It also checks that a settings file cut short is passed over for the first-start
 * defaults. The program is started three times in one JVM. Between starts, the test writes the
 * files that closing writes and disposes of the window.
 */
package com.zenrovik.tfactory;

import static com.zenrovik.tfactory.GuiHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RestartTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void whatClosingSavesTheNextStartRestores() throws Exception {
		File work = tmp.newFolder("work");
		File pics = tmp.newFolder("pics");
		File dest = tmp.newFolder("dest");
		Bar first = start(work);
		// Folder, destination, layout, map name and window bounds are changed on the event thread,
		// like a user's edits.
		onEdt(() -> {
			Bar.ff.setDir(pics);
			DestDir.dir = dest;
			EditPrefs.across.set(3);
			EditPrefs.mapname.setText("gallery");
			first.setLocation(40, 30);
			first.setSize(first.getWidth(), 600);
		});
		click(EditPrefs.contact.yes);

		// What TFactory.closeIt saves before the program ends.
		EditPrefs.writeValues();
		Prefs.writePrefs();
		SysProps.writeProps();
		onEdt(first::dispose);
		// A new process would load the preferences afresh.
		Prefs.mainlist = null;

		Bar next = start(work);
		// A second start builds a new window instead of reusing the first.
		assertTrue(next != first && next.isShowing());
		assertEquals(pics, FileFinder.currdir);
		assertEquals(dest, DestDir.getDir());
		assertEquals(3, EditPrefs.across.getCurr());
		assertEquals("gallery", EditPrefs.mapname.getText());
		assertTrue(EditPrefs.contact.isYes());
		assertEquals(new Point(40, 30), next.getLocation());
		assertEquals(600, next.getHeight());

		// A settings file cut short is passed over for the first-start defaults.
		onEdt(next::dispose);
		// The file holds the current VERSION followed by a single long, which is too short to
		// load.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(SysProps.PROPS_FILE))) {
			out.writeInt(SysProps.VERSION);
			out.writeLong(0);
		}
		Bar third = start(work);
		// The third start falls back to the work folder, work/thumbs as destination and the
		// window's preferred size.
		assertEquals(work, FileFinder.currdir);
		assertEquals(new File(work, "thumbs"), DestDir.getDir());
		assertEquals(third.getPreferredSize(), third.getSize());
	}
}
