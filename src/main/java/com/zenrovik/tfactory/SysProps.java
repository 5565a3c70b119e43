/*
 * Keeps the program's folder paths, a small binary preferences file holding working folders, a
 * time stamp and the Bar window's position and height, and a registration file checked against a
 * code derived from the build number. setDirs must run first. At startup exists loads and
 * validates the file, then setProps, getBarLoc and getBarHgt consume its fields through the shared
 * dis stream in the order writeProps wrote them.
 */
package com.zenrovik.tfactory;

import java.awt.Font;
import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

class SysProps {

    /**
     * Read cursor over the loaded preferences bytes; a successful exists leaves it open and
     * getBarHgt closes it.
     */
    static DataInputStream dis;
    static File CURR_DIR, PROPS_DIR, PROPS_FILE, DEFAULT_FILE, THUMB_DIR, TMP_DIR,
            IMAGES;

    static String EMPTY = "";
    static String ffdir;
    static Font TOOLTIP_FONT = new Font("SansSerif", Font.BOLD, 13);
    static String regFileName = "reg.tff";
    static int buildNumber = 712;
    /**
     * In the shown code, initAll sets this to the current time in milliseconds on a fresh start,
     * setProps restores it, and writeProps saves it.
     */
    static long dt;
    final static int VERSION = 3; //preferences file version

    /**
     * Deletes only the direct entries of TMP_DIR; File.delete fails on a non-empty subfolder, and
     * its result is ignored.
     */
    static void clearTempFiles() {
        File[] temps = TMP_DIR.listFiles();
        int siz = temps.length;
        for (int i = 0; i < siz; i++) {
            temps[i].delete();
        }
    }

    static void refreshRegistration() {
        if (isRegistered()) {
            FileManager.a675 = true;
        } else {
            FileManager.a675 = false;
        }
    }

    /**
     * With buildNumber 712 this is 2713712, so changing the build number changes which codes pass.
     */
    static int expectedCode() {
        return 2713000 + buildNumber;
    }

    static boolean isRegistered() {
        File fname = new File(PROPS_DIR, regFileName);
        if (!fname.exists()) {
            return false;
        } else {
            String inValue = readRegistration(fname);
            return checkRegistration(inValue);
        }
    }

    /**
     * The digits after the first 'F' (or the first 'f' if there is no 'F') are the code, and the
     * digits ending three characters before that letter are the user number; they pass when code
     * plus user number equals expectedCode(). The letter must be at index 4 or later: at index 3
     * the user part is empty, and at index 1 or 2 substring gets a negative end, so both cases
     * fall into the catch.
     */
    static boolean checkRegistration(String inValue) {
        int pos = inValue.indexOf('F');
        if (pos < 0) {
            pos = inValue.indexOf("f");
            if (pos < 0) {
                return false;
            }
        }
        if (pos == inValue.length() - 1) {
            return false;
        }
        if (pos == 0) {
            return false;
        }
        try {
            pos++;
            int code = Integer.parseInt(inValue.substring(pos));
            // Steps back over the letter and the three characters before it.
            pos -= 4;
            int userLetters = Integer.parseInt(inValue.substring(0, pos));
            return (expectedCode() - code == userLetters);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * writeUTF stores a two-byte length and then modified UTF-8, the format readRegistration reads
     * back; failures are dropped.
     */
    static void saveRegistration(String letters) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(
                    new File(PROPS_DIR, regFileName)));
            out.writeUTF(letters);
            out.close();
        } catch (Exception e) {
        }
    }

    static String readRegistration(File fname) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(fname));
            String chars = in.readUTF();
            in.close();
            return chars;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This field order is the file format, read back in the same sequence by exists, setProps,
     * getBarLoc and getBarHgt, so a change here must be mirrored in all of them.
     */
    static void writeProps() {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(PROPS_FILE))) {
            out.writeInt(VERSION);
            out.writeLong(dt);
            out.writeUTF(FileFinder.currdir.getAbsolutePath());
            // With no working folder set, the current folder is saved in its place, so the field
            // is never missing.
            if (EditPrefs.WDIR == null) {
                out.writeUTF(FileFinder.currdir.getAbsolutePath());
            } else {
                out.writeUTF(EditPrefs.WDIR.getAbsolutePath());
            }
            out.writeUTF(DestDir.dir.getAbsolutePath());
            Point p = Bar.handle.getLocation();
            out.writeInt(p.x);
            out.writeInt(p.y);
            int h = Bar.handle.getSize().height;
            out.writeInt(h);
        } catch (IOException e) {
        }
    }

    /**
     * Each folder sits under the JVM working directory; mkdir makes one level only, so PROPS_DIR
     * must exist before TMP_DIR is made inside it.
     */
    static void setDirs() {
        CURR_DIR = new File(System.getProperty("user.dir"));
        PROPS_DIR = new File(CURR_DIR, "tf_preferences");
        THUMB_DIR = new File(CURR_DIR, "thumbs");
        if (!PROPS_DIR.exists()) {
            PROPS_DIR.mkdir();
        }
        PROPS_FILE = new File(PROPS_DIR, "props.tff");
        if (!THUMB_DIR.exists()) {
            THUMB_DIR.mkdir();
        }
        TMP_DIR = new File(PROPS_DIR, "temp");
        if (!TMP_DIR.exists()) {
            TMP_DIR.mkdir();
        } else {
            clearTempFiles();
        }
    }

    /**
     * On success dis stands just past the version number, over the file read into memory. Callers
     * must then call setProps, getBarLoc and getBarHgt in that order. A version mismatch closes
     * the stream and returns false, so defaults are used; so does a file that can't be read or is
     * cut short.
     */
    static boolean exists() {
        if (PROPS_FILE.exists()) {
            try {
                dis = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(PROPS_FILE.toPath())));
                int vers = dis.readInt();
                if (vers != VERSION) {
                    dis.close();
                    HelpMenu.deleteFiles();
                    return false;
                }
                // Reads every field once, then goes back to just past the version.
                dis.mark(0);
                dis.readLong();
                dis.readUTF();
                dis.readUTF();
                dis.readUTF();
                dis.readInt();
                dis.readInt();
                dis.readInt();
                dis.reset();
            } catch (IOException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Expects dis just past the version, as exists leaves it. If a read fails, fields already read
     * keep their new values and the rest are unchanged.
     */
    static void setProps() {
        try {
            dt = dis.readLong();
            FileFinder.currdir = new File(dis.readUTF());
            FileFinder.HOME_DIR = FileFinder.currdir;
            EditPrefs.WDIR = new File(dis.readUTF());
            DestDir.dir = new File(dis.readUTF());
        } catch (IOException e) {
        }
    }

    /**
     * Gives (0, 0) if the ints can't be read.
     */
    static Point getBarLoc() {
        int x = 0, y = 0;
        try {
            x = dis.readInt();
            y = dis.readInt();
        } catch (IOException e) {
        }
        return new Point(x, y);
    }

    /**
     * Reads the last field and closes dis, so it must be the final read; gives 0 on failure.
     */
    static int getBarHgt() {
        int i = 0;
        try {
            i = dis.readInt();
            dis.close();
        } catch (IOException e) {
        }
        return i;
    }
}
