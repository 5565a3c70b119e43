/*
 * Static helpers that load images from files or resources, fit them into a thumbnail box and draw
 * them, plus small file, text and sorting utilities. getThumbImage picks a decoder by file suffix
 * (the JPEG codec, BMPUtils, or the AWT Toolkit with a MediaTracker wait). It then computes a
 * scaled size and a centred offset, can pre-scale, and draws the result into either a
 * BufferedImage or a component-created image held in an ImgThumb. The MediaTracker and the Class
 * used for resources are created lazily from Bar.handle and shared by later calls, so Bar.handle
 * must be set before any Toolkit load or resource lookup. Write and copy errors are shown in ESZap
 * dialogs, and other failures come back as null or false.
 */
package com.zenrovik.tfactory;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.JLabel;

/*
    Used by routines which operate at the static level
*/

class ESUtils {

    static String EMPTY = "";

    static Font MSG_FONT = new Font ("dialog", Font.BOLD, 12);

    /**
     * Shared by loadImage and getThumbImage, and built on first use with Bar.handle as its
     * component.
     */
    static MediaTracker tracker;

    static String PRODUCT = " ThumbFactory 1.92";

    /**
     * Passes buffered as false, so the thumbnail comes back in thumb.img rather than thumb.bi.
     */
    static ImgThumb getThumbImage (File file, Dimension dim, boolean skipscale) {

        return getThumbImage (file, dim, false, skipscale);
    }

    /*
        If skipscale is true we dont check if the usescale shortcut property is set.
    */

    static ImgThumb getThumbImage (File file, Dimension dim, boolean buffered, boolean skipscale) {
    	
        Image iml;
        String name = file.getName ();
        int nlen = name.length();

        // The suffix test ignores case; for a name shorter than four characters the offset is
        // negative, regionMatches returns false, and the file goes to the Toolkit branch.
        if (name.regionMatches(true, nlen-4, ".jpg",0,4)) {
            try (FileInputStream fis = new FileInputStream(file)) {
                JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder (fis);
                iml = decoder.decodeAsBufferedImage();
            } catch (Exception e) {
                iml = null;
            }
        } else if (name.regionMatches(true, nlen-4, ".bmp",0,4)) {
            iml = BMPUtils.load (file);
        } else {
            // Toolkit images load asynchronously, so waiting on the tracker makes the width and
            // height readable before they are used below.
            try {
                iml = Toolkit.getDefaultToolkit ().getImage (file.getAbsolutePath ());
                if (tracker == null) {
                    tracker = new MediaTracker (Bar.handle);
                }
                tracker.addImage (iml, 0);
                tracker.checkID (0);
                tracker.waitForAll();
                tracker.removeImage (iml);
            } catch (Exception e) {
                return null;
            }
        }

        // A JPEG decode failure, a null result from BMPUtils.load, or an image the Toolkit could
        // not load (it has no width) yields no thumbnail.
        if (iml == null || iml.getWidth (null) <= 0) return null;
        
        int nw, nh, xpos, ypos;
        ImgThumb thumb = new ImgThumb ();

        int origw = iml.getWidth (null);
        int origh = iml.getHeight (null);

        thumb.origw = origw;
        thumb.origh = origh;

        // Fit the longer side first, then clamp the other side and keep the aspect ratio. For
        // example, 800x600 into 100x100 gives ratio 1.333, so 100x75 at xpos 0, ypos 12. And
        // 300x800 into 200x200 gives 200x533 first, clamped to 75x200. An image that already fits
        // keeps its size and is centred, so 60x40 in 100x100 is drawn at xpos 20, ypos 30.
        float ratio = (float)origw / origh;

        if (origw > dim.width) {
            nw = dim.width;
            nh = (int) (nw / ratio);
            if (nh > dim.height) {
                nh = dim.height;
                nw = (int) (nh * ratio);
            }
        } else {
            if (origh > dim.height) {
                nh = dim.height;
                nw = (int) (nh * ratio);
                if (nw > dim.width) {
                    nw = dim.width;
                    nh = (int) (nw / ratio);
                }
            } else {
                nw = origw;
                nh = origh;
            }
        }

        thumb.nw = nw;
        thumb.nh = nh;
        xpos = (dim.width - nw) / 2;
        ypos = (dim.height - nh) / 2;

        thumb.xpos = xpos;
        thumb.ypos = ypos;

        // With the preference on, the image is pre-scaled by area averaging and loadImage waits
        // for the scaled copy, so the drawImage below copies it at its own size.
        if (!skipscale && EditPrefs.usescale.isYes()) {
            Image npp = iml.getScaledInstance (nw, nh, Image.SCALE_AREA_AVERAGING);
            npp = loadImage (npp);
            iml.flush ();
            iml = npp;
        }

        // The buffered path makes a TYPE_INT_RGB image; the other path needs Bar.handle to be able
        // to create an offscreen image of nw by nh.
        if (buffered) {
            BufferedImage bi = new BufferedImage (nw, nh, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = bi.createGraphics ();
            g2.drawImage (iml, 0, 0, nw, nh, null);
            thumb.bi = bi;
        } else {
            Image ni = Bar.handle.createImage (nw, nh);
            Graphics gr = ni.getGraphics ();
            gr.drawImage (iml, 0, 0, nw, nh, null);
            gr.dispose ();
            thumb.img = ni;
        }

        // The source has been copied into the thumbnail, so its pixel data is released.
        iml.flush ();
        iml = null;
        System.gc ();

        return thumb;
    }

    /**
     * Looks the name up under images/ next to Bar.handle's class and waits for it to load; a
     * failed load gives null.
     */
    static Image getSystemImage (String name) {
        Image image = Toolkit.getDefaultToolkit ().getImage (getESURL (name));
	    return loadImage (image);
    }

    /**
     * Only .jpg, .gif, .png and .bmp names are handled, matched by case-insensitive suffix; any
     * other name returns null, and GIF or PNG files that fail to load also give null through
     * loadImage.
     */
    static Image getImage (File file) {

        Image iml = null;

        String name = file.getName ();
        int len = name.length();

        if (name.regionMatches(true, len-4, ".jpg",0,4)) {
            try (FileInputStream fis = new FileInputStream(file)) {
                JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder (fis);
                iml = decoder.decodeAsBufferedImage();
            } catch (Exception e) {
                iml = null;
            }
        } else if (name.regionMatches(true, len-4, ".gif",0,4) || name.regionMatches(true, len-4, ".png",0,4)) {
            iml = Toolkit.getDefaultToolkit ().getImage (file.getAbsolutePath ());
		    iml = loadImage (iml);
        } else if (name.regionMatches(true, len-4, ".bmp",0,4)) {
            iml = BMPUtils.load (file);
        }

        return iml;
    }


    /**
     * Blocks until the image is loaded; an exception while waiting, or a width that is not
     * positive, gives null.
     */
    static Image loadImage (Image image) {

        try {
            if (tracker == null) {
                tracker = new MediaTracker (Bar.handle);
            }
            // Every image is tracked under ID 0 until loading finishes, then released.
            tracker.addImage (image, 0);
            tracker.waitForAll ();
            tracker.removeImage (image);
        }
        catch (Exception e) {
            return null;
        }

        // Only need the width to make sure the image has been loaded.

        if (image.getWidth (null) <= 0) return null;

        return image;
    }


    /**
     * The version strings are compared as text, so "1.1.8" sorts before "1.2" and shows a frame
     * whose close button exits, while "1.4.2" passes.
     */
    static boolean checkVersion () {

        if (System.getProperty ("java.version").compareTo ("1.2") < 0) {

            Frame fr = new Frame ("Your Java version is too old.");
            JLabel lb = new JLabel();
            lb.setFont (MSG_FONT);
            lb.setText ("  This product must be run with a 1.2 or higher Java VM.  ");
            fr.setLayout (new FlowLayout());
            fr.add (lb);

            fr.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit (0);
                }
            });

            fr.pack();
            fr.setVisible (true);
            return false;
        }
        return true;
    }

    /**
     * Deletes only the entries directly inside dir, and dir itself stays; a subdirectory is
     * removed only if it is already empty, because File.delete fails on a directory that is not
     * empty.
     */
    static void deleteAll (File dir) {

        if (!dir.exists ()) return;

        File[] fr = dir.listFiles ();

        for (int i = 0; i< fr.length; i++) {
            fr [i].delete ();
        }
    }

    /**
     * The text is split on CR and LF characters, so blank lines are dropped and every line written
     * ends with CRLF: "a\n\nb" is written as "a\r\nb\r\n".
     */
    static boolean saveStringAsFile (String text, File file) {

        StringTokenizer st = new StringTokenizer (text, "\r\n");

        if (file.exists()) {
            file.delete();
        }

        try (BufferedWriter bw = new BufferedWriter (new FileWriter (file))) {
            while (st.hasMoreTokens()) {
                String s = st.nextToken();
                bw.write (s, 0, s.length());
                bw.write ("\r\n", 0, 2);
            }
        } catch (IOException e) {
            new ESZap ("Error writing file "+file.getAbsolutePath());
            return false;
        }
        return true;

    }

    /**
     * Only the first dot counts: with x "jpg", "pic." becomes "pic.jpg", "pic" becomes "pic.jpg",
     * and names such as "a.b" or ".rc" come back unchanged; x is given without its dot.
     */
    static File checkExtension (File file, String x) {

        String fnam = file.getName();
        int i = fnam.indexOf ('.');
        if (i == fnam.length()-1) {
            file = new File (file.getParent(), fnam+x);
        } else if (i < 0) {
            file = new File (file.getParent(), fnam+'.'+x);
        }
        return file;
    }

    /**
     * Applies the same first-dot rule as checkExtension to a plain string.
     */
    static String checkTextExtension (String s, String x) {

        int i = s.indexOf ('.');
        if (i == s.length()-1) {
            s = s+x;
        } else if (i < 0) {
            s = s+'.'+x;
        }
        return s;
    }

    /**
     * Reads the resource one byte at a time and drops every CR byte, so CRLF becomes LF, then
     * decodes with the platform charset; cls is only assigned in getESURL, so that must run first.
     */
    static String getSystemFileAsString (String path) {

        int len = 256;
        byte[] zap = new byte [1];
        int bread;
        ByteArrayOutputStream bb = new ByteArrayOutputStream (len);
        int cr = 13;

        try {
            InputStream is = cls.getResourceAsStream (path);
            if (is == null) return null;
            while ((bread = is.read (zap, 0, 1)) > -1) {
                if (zap [0] != cr) {
                    bb.write (zap, 0, bread);
                }
            }
            is.close();
        } catch (IOException e) {
            return null;
        }

        return bb.toString ();
    }

    /**
     * A missing file gives null; the bytes are decoded with the platform default charset.
     */
    static String getFileAsString (File file) {

        if (!file.exists()) return null;

        int len = (int) file.length();
        byte[] zap = new byte[len];

        try {
            BufferedInputStream bis = new BufferedInputStream (new FileInputStream (file));
            bis.read (zap, 0, len);
            bis.close();
        } catch (IOException e) {
            return null;
        }

        return new String (zap, 0, len);
    }

    /**
     * Assigned lazily by getESURL and reused by getSystemFileAsString.
     */
    static Class cls;

    static URL getESURL (String file) {

        if (cls == null) cls = Bar.handle.getClass ();
        return cls.getResource ("images/"+file);
    }

    /**
     * Copies in 512-byte chunks, creating or truncating dest; errors appear in an ESZap and the
     * caller is not told of them.
     */
    static void copyFile (File source, File dest) {

        int len = 512;
        byte[] zap = new byte[len];

        int bread;
        try (FileInputStream fis = new FileInputStream (source);
             FileOutputStream fos = new FileOutputStream (dest)) {
            while ((bread = fis.read (zap)) > 0) {
                fos.write (zap, 0, bread);
            }
        } catch (IOException e) {
            new ESZap ("Error "+e.getMessage()+" copying files");
        }

    }

    /**
     * Sorts the first nused entries in place, ascending and ignoring case. Each pass carries the
     * largest remaining entry to the end, so s1 shrinks, and sorting stops after a pass with no
     * swaps. For example ["b","A","c"] becomes ["A","b","c"] in the first pass, and the second
     * pass sees no swap. An nused of 0 or 1 changes nothing.
     */
    static void textBubbleSort (String[] txt, int nused) {

        boolean done;
        int s1, s2;
        String a;
        s1 = nused-1;
        done = false;
        while (!done) {
            done = true;
            for (int i = 0; i < s1; i++) {
                s2 = i + 1;
                if (txt[i].compareToIgnoreCase (txt[s2]) > 0) {
                    a = txt[s2];
                    txt[s2] = txt[i];
                    txt[i] = a;
                    done = false;
                }
            }
            s1--;
        }
    }

}
