/*
 * Starts the application. It sets the look and feel, prepares the folders, and either builds a new
 * Bar centred on screen or restores the saved one from the preferences file, then updates the
 * registration flag and header. closeIt is the exit path: it saves preferences and props and
 * empties the temp folder before the JVM stops.
 */
package com.zenrovik.tfactory;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Date;

import javax.swing.UIManager;

/**
 *
 * System startup class, with main class
 */
public class TFactory {

    static String SYS_ICON = "blue_logo_sm.gif";
    static Dimension screendim;
    static Bar bar;

    public TFactory() {
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception e) {
            System.out.println("Illegal Access Exception");
            System.exit(1);
        }

        screendim = Toolkit.getDefaultToolkit().getScreenSize();
        Splash spl = null;
        SysProps.setDirs();
        String mrj = System.getProperty("mrj.version");
        if (mrj == null) {//check for Mac & turn off splash screen
            if (Prefs.getBoolean("splash")) {
                spl = new Splash(screendim);
            }
        }
        // A failed check ends startup here, before any Bar is made.
        if (!ESUtils.checkVersion()) {
            return;
        }
        if (!SysProps.exists()) {
            initAll();
        } else {
            // These three reads must stay in this order, since each continues where the previous
            // one left dis.
            SysProps.setProps();
            bar = new Bar();
            bar.setLocation(SysProps.getBarLoc());
            bar.setSize(bar.getSize().width, SysProps.getBarHgt());
            bar.setVisible(true);
        }
        if (!FileManager.a675) {
            SysProps.refreshRegistration();
        }
        Bar.setHeader();
        if (spl != null) {
            spl.setVisible(false);
        }
    }

    static void initAll() {
        DestDir.dir = SysProps.THUMB_DIR;
        SysProps.dt = (new Date()).getTime();
        FileFinder.currdir = SysProps.CURR_DIR;
        FileFinder.HOME_DIR = SysProps.CURR_DIR;
        bar = new Bar();
        Dimension dim = bar.getSize();
        // A 1920×1080 screen and a 400×60 bar give (760, 510).
        bar.setLocation((screendim.width - dim.width) / 2,
                (screendim.height - dim.height) / 2);
        bar.setVisible(true);
    }

    public static void main(String[] argv) {
        new TFactory();
    }

    static void closeIt() {
        EditPrefs.writeValues();
        Prefs.writePrefs();
        // writeProps reads Bar.handle and the folder fields, so it must run before exit.
        SysProps.writeProps();
        SysProps.clearTempFiles();
        System.exit(0);
    }
}
