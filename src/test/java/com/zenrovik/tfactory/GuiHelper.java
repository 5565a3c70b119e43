package com.zenrovik.tfactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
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

	/** Clicks the button later on the event thread, so a modal dialog it opens blocks no test. */
	static void clickLater(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Waits for a showing dialog whose title holds the text. */
	static JDialog dialog(String title) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().contains(title)) {
					return (JDialog) w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	static boolean showing(String title) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().contains(title)) {
				return true;
			}
		}
		return false;
	}

	/** Waits for the dialog, presses its button and waits for it to close. */
	static void press(String title, String label) throws Exception {
		JDialog d = dialog(title);
		clickLater(button(d, label));
		for (int i = 0; i < 200 && d.isShowing(); i++) {
			Thread.sleep(50);
		}
	}

	static AbstractButton button(Container c, String label) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && label.equals(((AbstractButton) k).getText())) {
				return (AbstractButton) k;
			}
			if (k instanceof Container) {
				AbstractButton b = button((Container) k, label);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** Text of every label in the dialog. */
	static String text(JDialog d) {
		StringBuilder sb = new StringBuilder();
		collect(d.getContentPane(), sb);
		return sb.toString();
	}

	private static void collect(Container c, StringBuilder sb) {
		for (Component k : c.getComponents()) {
			if (k instanceof javax.swing.JLabel) sb.append(((javax.swing.JLabel) k).getText());
			if (k instanceof Container) collect((Container) k, sb);
		}
	}

	static File image(File dir, String name, int w, int h, String format) throws Exception {
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		bi.createGraphics().fillRect(0, 0, w / 2, h / 2);
		File f = new File(dir, name);
		ImageIO.write(bi, format, f);
		return f;
	}
}
