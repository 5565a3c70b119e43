/*
 * Starts the program in an empty temporary folder and checks the first-start state. The main
 * window must show with the evaluation title and the splash must be hidden. The preferences file,
 * the temp folder and the default thumbs destination must exist.
 */
package com.zenrovik.tfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startOpensTheUnregisteredWindowAndMakesItsFolders() throws Exception {
		File dir = tmp.getRoot();
		Bar bar = GuiHelper.start(dir);
		assertTrue(bar.isShowing());
		// The splash screen is on by default and hidden once the window stands.
		Window splash = Arrays.stream(Window.getWindows()).filter(w -> w instanceof Splash).findFirst().get();
		assertFalse(splash.isShowing());
		assertEquals(" ThumbFactory 1.92  (EvaluationSoftware)", bar.getTitle());
		// Starting creates these files and folders inside the working folder given to start.
		assertTrue(new File(dir, "tf_preferences/prefs.tff").isFile());
		assertTrue(new File(dir, "tf_preferences/temp").isDirectory());
		assertTrue(new File(dir, "thumbs").isDirectory());
		assertEquals(new File(dir, "thumbs"), DestDir.getDir());
	}
}
