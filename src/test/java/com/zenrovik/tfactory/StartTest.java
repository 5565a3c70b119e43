package com.zenrovik.tfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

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
		assertEquals(" ThumbFactory 1.92  (EvaluationSoftware)", bar.getTitle());
		assertTrue(new File(dir, "tf_preferences/prefs.tff").isFile());
		assertTrue(new File(dir, "tf_preferences/temp").isDirectory());
		assertTrue(new File(dir, "thumbs").isDirectory());
		assertEquals(new File(dir, "thumbs"), DestDir.getDir());
	}
}
