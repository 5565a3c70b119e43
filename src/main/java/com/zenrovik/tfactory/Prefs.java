/*
 * Holds the program's settings as a static map of string keys and values. The first get builds the
 * map from defaults and then the prefs.tff file. The typed getters parse the stored text. The
 * setters change only the in-memory map, and writePrefs saves the whole map back to the file. The
 * setters use mainlist directly, so a get must have run before any of them.
 */
package com.zenrovik.tfactory;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

class Prefs {

	static final String CROSS = "C";
	/**
	 * Booleans are stored as these one-letter strings rather than "true" and "false".
	 */
	static String TRUE_TXT = "T",FALSE_TXT="F",ZERO="0";
	static Properties mainlist;
	static File PREFS = new File(SysProps.PROPS_DIR,"prefs.tff");
	/**
	 * Colours are stored as the decimal text of Color.getRGB, and white's value is -1, so this
	 * holds "-1".
	 */
	static String WHITE=String.valueOf(Color.white.getRGB());

	static String get(String key) {
		// The first call loads the file over the defaults, or writes the defaults when it is
		// absent. mainlist stays set even if loading fails, so later calls never retry and look keys
		// up in the defaults and whatever was loaded.
		if (mainlist == null) {
			mainlist = new Properties();
			// Every key the program reads needs a default here. A key that is in neither the
			// defaults nor the file makes get print an error and return null.
			mainlist.put("percent",FALSE_TXT);
			mainlist.put("usescale",FALSE_TXT);
			mainlist.put("sheetsonly",FALSE_TXT);
			mainlist.put("splash",TRUE_TXT);
			mainlist.put("contact",FALSE_TXT);
			mainlist.put("across","6");
			mainlist.put("down","10");
			mainlist.put("twid","60");
			mainlist.put("thgt","80");
			mainlist.put("prefix","tn_");
			mainlist.put("maxfiles","300");
			mainlist.put("backcolor",WHITE);
			mainlist.put("textcolor",String.valueOf(Color.black.getRGB()));
			mainlist.put("linkcolor",String.valueOf(Color.blue.getRGB()));
			mainlist.put("visitedcolor",String.valueOf(Color.red.getRGB()));
			mainlist.put("mapcolor",WHITE);
			mainlist.put("prevwid","52");
			mainlist.put("prevhgt","60");
			mainlist.put("dirchooser",TRUE_TXT);
			mainlist.put("quality","75");
			mainlist.put("buttonize",FALSE_TXT);
			mainlist.put("buttonwid","10");
			mainlist.put("copy",TRUE_TXT);
			mainlist.put("mapname","index");
			mainlist.put("relative",FALSE_TXT);
			mainlist.put("relname","images");
			mainlist.put("separation","10");
			mainlist.put("prevnext",TRUE_TXT);
			mainlist.put("center",TRUE_TXT);
			mainlist.put("thumbhtml",FALSE_TXT);
			mainlist.put("body",FALSE_TXT);
			mainlist.put("bodyname",ESUtils.EMPTY);
			mainlist.put("previoustxt","Previous");
			mainlist.put("indextxt","Index");
			mainlist.put("nexttxt","Next");
			mainlist.put("border",TRUE_TXT);
			mainlist.put("padding","5");
			mainlist.put("spacing","2");
			mainlist.put("noinfo",TRUE_TXT);
			mainlist.put("sizeinfo",FALSE_TXT);
			mainlist.put("diminfo",FALSE_TXT);
			mainlist.put("nameinfo",FALSE_TXT);
			mainlist.put("skeleton",FALSE_TXT);
			mainlist.put("skelpath", ESUtils.EMPTY);
			mainlist.put("paintback",FALSE_TXT);
			if (!PREFS.exists()) {
				// A fresh default file is written when none exists. If that write fails, get
				// returns null, but only for this first call, because mainlist is already set.
				if (!writePrefs()) return null;
			} else {
				try (FileInputStream in = new FileInputStream(PREFS)) {
					// Loaded entries replace defaults with the same key, and keys the file lacks
					// keep their defaults.
					mainlist.load(in);
				} catch (Exception e) {
					// The first call comes before the main window that a message dialog needs.
					if (Bar.handle == null) System.out.println("System preferences file not found");
					else new ESZap("System preferences file not found");
				}
			}
		}
		Object o = mainlist.get(key);
		if (o == null) {
			System.out.println("Corrupt file error - Can't find property " +
				key + " - reload defaults & restart");
		}
		return (String) o;
	}

	// ################################################

	static boolean writePrefs() {
		try (FileOutputStream out = new FileOutputStream(PREFS)) {
			// The whole map is stored, defaults included, under a comment line, and the try block
			// closes the stream whether or not the store succeeds.
			mainlist.store(out, "ThumbFactory preferences");
		} catch (Exception e) {
			new ESZap("Error writing preferences file");
			return false;
		}
		return true;
	}

// ###############################################

	static void set(String key,String val) {
		mainlist.put(key,val);
	}

// ###############################################

	static void setBoolean(String key,boolean b) {
		if (b) mainlist.put(key,TRUE_TXT);
		else mainlist.put(key,FALSE_TXT);
	}

	// ###############################################

	static boolean getBoolean(String key) {
		// Only the exact text "T" counts as true, so "true", "F" or any other text gives false.
		if (get(key).equals(TRUE_TXT)) return true;
		else return false;
	}

	// ###############################################

	static float getFloat(String key) {
		return Float.parseFloat(get(key));
	}

	// ###############################################

	static void setFloat(String key,float flt) {
		mainlist.put(key,String.valueOf(flt));
	}

	// ###############################################

	static void setInt(String key,int num) {
		mainlist.put(key,String.valueOf(num));
	}

	// ###############################################

	static int getInt(String key) {
		// Text that is not a number makes parseInt throw NumberFormatException, which is not
		// caught here.
		return Integer.parseInt(get(key));
	}

	// #################################################

	static Color getColor(String key) {
		// The stored int is read as RGB with alpha forced opaque, so "-1" becomes white.
		return new Color(getInt(key));
	}

	// #################################################

}
