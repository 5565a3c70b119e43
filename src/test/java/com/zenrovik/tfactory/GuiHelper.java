package com.zenrovik.tfactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Starts the program as TFactory.main does and works its windows as a user would.
 */
class GuiHelper {

	/** Starts the program with dir as its working folder. */
	static Bar start(File dir) {
		System.setProperty("user.dir", dir.getAbsolutePath());
		TFactory.main(new String[0]);
		return Bar.handle;
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void click(AbstractButton b) throws Exception {
		onEdt(b::doClick);
	}

	/** Clicks the button later on the event thread, so a modal dialog it opens blocks no test. */
	static void clickLater(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Waits until the condition holds, for ten seconds at most. */
	static void waitFor(BooleanSupplier ok, String what) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (ok.getAsBoolean()) return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Waits for a page that the program has written to the end. */
	static String page(File f) throws Exception {
		waitFor(() -> f.exists() && ESUtils.getFileAsString(f).endsWith("</html>\r\n"), f.getName());
		return ESUtils.getFileAsString(f);
	}

	/** The showing dialog whose title holds the text, or null. */
	static JDialog find(String title) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().contains(title)) {
				return (JDialog) w;
			}
		}
		return null;
	}

	static JDialog dialog(String title) throws Exception {
		waitFor(() -> find(title) != null, "dialog " + title);
		return find(title);
	}

	/** Waits for the dialog, presses its button and waits for it to close. */
	static void press(String title, String label) throws Exception {
		JDialog d = dialog(title);
		clickLater(button(d, label));
		waitFor(() -> !d.isShowing(), "closing " + title);
	}

	static AbstractButton button(Container c, String label) {
		return find(c, AbstractButton.class, b -> label.equals(b.getText()));
	}

	/** The first component of the kind below c that passes the test, or null. */
	static <T> T find(Container c, Class<T> kind, java.util.function.Predicate<T> test) {
		for (Component k : c.getComponents()) {
			if (kind.isInstance(k) && test.test(kind.cast(k))) return kind.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, kind, test);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The text of the dialog's message label. */
	static String message(JDialog d) {
		return find(d.getContentPane(), JLabel.class, l -> true).getText();
	}

	static File image(File dir, String name, int w, int h, String format) throws Exception {
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		bi.createGraphics().fillRect(0, 0, w / 2, h / 2);
		File f = new File(dir, name);
		ImageIO.write(bi, format, f);
		return f;
	}
}
