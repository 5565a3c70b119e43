/*
 * Builds a three-tab preferences panel for basic, extra and HTML options, loading each control
 * from Prefs when it is constructed. writeValues copies the controls back into Prefs. The controls
 * live in static fields so that writeValues and getQuality can read them without an instance,
 * which means the constructor must have run before either is called. YesNo switches built with
 * this as listener report to changedYesNo, which enables or disables the controls that depend on
 * them, and the info radio buttons report to actionPerformed. Through checkContact, the contact
 * switch decides whether the table group or the contact sheet group of controls is active.
 */
package com.zenrovik.tfactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

// Contact or text table options

public class EditPrefs extends JPanel implements PMBoxAdjuster, YesNoListener, ActionListener {

	static File WDIR;
	static PMBox quality;
	static PMBox twid, thgt, across, down, buttonwid, separation, padding, spacing;
	static YesNo contact, buttonize, copy, relative, center, thumbhtml, border, percent,
		skeleton, paintback, sheetsonly, prevnext, usescale;
	static ColorPanel backcolor, linkcolor, visitedcolor, textcolor, mapcolor;
	static JTextField relname, skelpath;
	/**
	 * Set to the instance being constructed; a later construction replaces it along with every
	 * static control field.
	 */
	static EditPrefs handle;
	static MsgBox previoustxt, indextxt, nexttxt, mapname, prefix;
	static JRadioButton noinfo, sizeinfo, diminfo, nameinfo;
	
	EditPrefs() {
		
		handle = this;
	
		setLayout(new BorderLayout());
	
		// Tabs
		
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setFont(ESUtils.MSG_FONT);
		add(tabbedPane, BorderLayout.CENTER);
		{
       	// Tab 1
       	        
       	Container t1 = new Container();
       	tabbedPane.addTab(" Basic options ", t1);
       	tabbedPane.setIconAt(0, new ImageIcon(ESUtils.getESURL("tf0.gif")));
       	t1.setLayout(new VerticalLayout(3,3));
       	// Yes means contact sheet image maps and No means HTML tables; passing this makes a change
       	// call changedYesNo, which reruns checkContact.
       	t1.add(contact = new YesNo("Type of thumbnail format to create", "HTML tables", "Contact sheet image maps", this));
       	contact.setGaps(5,0);
       	contact.setYes(Prefs.getBoolean("contact"));
       	
       	Container c1 = new Container();
       	c1.setLayout(new GridLayout(1,2));
       	// Width and height each start from the saved value and are bounded to 16 to 1000 pixels.
       	c1.add(twid = new PMBox("Thumb width (pixels)", null, Prefs.getInt("twid"), 16, 1000));
       	twid.setGaps(5,0);
       	c1.add(thgt = new PMBox("Thumb height (pixels)", null, Prefs.getInt("thgt"), 16, 1000));
       	thgt.setGaps(5,0);
       	t1.add(c1);
       	
       	Container c2 = new Container();
       	c2.setLayout(new GridLayout(1,2));
       	c2.add(across = new PMBox("Number across page", null, Prefs.getInt("across"), 1, 1000));
     	across.setGaps(5,0);
     	c2.add(down = new PMBox("Number down page", null, Prefs.getInt("down"), 1, 1000));
     	down.setGaps(5,0);
       	t1.add(c2);
       	
       	t1.add(usescale = new YesNo("Use pixel area averaging for thumbs", "No (fast)", "Yes (better quality)"));
       	usescale.setYes(Prefs.getBoolean("usescale"));
       	usescale.setGaps(5,0);
       
       	JPanel downloadPanel = new JPanel(false);
       	downloadPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
       	   "Put all images in a directory relative to HTML"));
       	downloadPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 3, 3));
       	// Yes selects a directory relative to the HTML; the switch drives relname through
       	// changedYesNo.
       	downloadPanel.add(relative = new YesNo("", "With HTML", "Relative", this, false));
      	relative.setYes(Prefs.getBoolean("relative"));
      	relative.setGaps(5,0);
      	downloadPanel.add(relname = new JTextField(10));
      	relname.setFont(ESUtils.MSG_FONT);
      	// While relative is off the name field is greyed, blank and disabled. writeValues saves
      	// relname only from an enabled field, so the stored name survives and is shown again when
      	// the option is turned back on.
      	if (relative.isYes()) {
      		relname.setText(Prefs.get("relname"));
      	} else {
      		relname.setBackground(Color.lightGray);
      		relname.setText(ESUtils.EMPTY);
      		relname.setEnabled(false);
      	}
      	t1.add(downloadPanel);
      	
      	t1.add(copy = new YesNo("Create copies of original images as well as thumbs", "Don't copy originals",
      	   "Copy originals"));
      	copy.setYes(Prefs.getBoolean("copy"));
      	copy.setGaps(5,0);
      	
      	Container c3 = new Container();
      	c3.setLayout(new BorderLayout());
      	// Reports to changedYesNo because the skeleton option depends on it; the check at the end
      	// of the constructor applies that dependency at startup.
      	c3.add(thumbhtml = new YesNo("HTML page for each original", "No", "Yes", this), BorderLayout.CENTER);
      	thumbhtml.setYes(Prefs.getBoolean("thumbhtml"));
      	// The only PMBox given this as adjuster; its 1 to 100 percent value becomes a 0 to 1
      	// fraction in getQuality.
      	c3.add(quality = new PMBox("Thumb JPG quality (%)", this, Prefs.getInt("quality"), 1, 100), BorderLayout.EAST);
		quality.setGaps(5,0);
      	t1.add(c3);
      	
      	// Add skeleton
      	
      	JPanel skePanel = new JPanel(false);
      	skePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
      	  "Use skeleton with '<thumbfactory>' tag for HTML"));
      	skePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
      	skePanel.add(skeleton = new YesNo(null, "No", "Yes", this, false));
      	skePanel.add(skelpath = new JTextField(20));
      	// Read-only, because the path is filled in only after changedYesNo has chosen a file and
      	// found the tag in it.
      	skelpath.setEditable(false);
      	skelpath.setFont(ESUtils.MSG_FONT);
      	// Loads the saved state, but the check after checkContact switches the skeleton off again
      	// when thumbhtml is No.
      	if (Prefs.getBoolean("skeleton")) {
      		skeleton.setYes(true);
      		skelpath.setText(Prefs.get("skelpath"));
      		skelpath.setBackground(Color.white);
      	} else {
      		skeleton.setYes(false);
      		skelpath.setBackground(Color.lightGray);
      	}
      	t1.add(skePanel);
      	
       	}
       	// Tab 2
       
       	Container t2 = new Container();
       	t2.setLayout(new VerticalLayout(0,3));
       	tabbedPane.addTab(" Extra options ", t2);
       	tabbedPane.setIconAt(1, new ImageIcon(ESUtils.getESURL("tf1.gif")));
       	
       	{
       	
       	// Blank space for consistent top
       	t2.add(new Dummy(5));
       	
       	Container mapcont = new Container();
       	mapcont.setLayout(new GridLayout(1,2));
       	mapcont.add(mapname = new MsgBox("Index file name prefix", 12, Prefs.get("mapname")));
       	mapcont.add(mapcolor = new ColorPanel("Index background color", "mapcolor"));
       	t2.add(mapcont);
       	
       	Container bcont = new Container();
       	bcont.setLayout(new GridLayout(1, 2));
       	bcont.add(buttonize = new YesNo("Buttonize thumbs", "No", "Yes", this));
       	buttonize.setGaps(5,0);
       	buttonize.setYes(Prefs.getBoolean("buttonize"));
       	// Button size is bounded to 1 to 35 percent and greyed while buttonize is No; writeValues
       	// stores it only when buttonize is Yes.
       	bcont.add(buttonwid = new PMBox("Button size (%)", null, Prefs.getInt("buttonwid"), 1, 35));
       	if (!buttonize.isYes()) {
       		buttonwid.off();
       	}
       	buttonwid.setGaps(5,0);
       	t2.add(bcont);
       	
       	t2.add(new Dummy(5));
       	
       	JPanel aPanel = new JPanel(false);
       	aPanel.setLayout(new VerticalLayout(0, 3));
       	aPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
       	   "HTML table options"));
       	
       	Container acont = new Container();
       	acont.setLayout(new GridLayout(1,2));
       	acont.add(prefix = new MsgBox("Thumb file prefix", 12, Prefs.get("prefix")));
       	acont.add(paintback = new YesNo("Paint table background", "No", "Yes"));
       	paintback.setYes(Prefs.getBoolean("paintback"));
       	paintback.setGaps(5,0);
		aPanel.add(acont);
       	
       	aPanel.add(border = new YesNo("Show border", "No", "Yes"));
       	border.setYes(Prefs.getBoolean("border"));
       	border.setGaps(5,0);
       	
       	
       	Container bwid = new Container();
       	bwid.setLayout(new GridLayout(1,2));
       	bwid.add(spacing = new PMBox("Cell spacing", null, Prefs.getInt("spacing"), 0, 100));
       	spacing.setGaps(5,0);
       	bwid.add(padding = new PMBox("Cell padding", null, Prefs.getInt("padding"), 0, 100));
       	padding.setGaps(5,0);
       	aPanel.add(bwid);
       	
       	JPanel infoPanel = new JPanel(false);
       	infoPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 3, 0));
       	infoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
		   "Information shown under thumbnail"));
		   
		// The four buttons are not in a ButtonGroup, so Name, Dimension and File size can be
		// ticked together, while actionPerformed keeps None apart from them.
		infoPanel.add(noinfo = new JRadioButton("None"));
		noinfo.addActionListener(this);
		infoPanel.add(nameinfo = new JRadioButton("Name"));
		nameinfo.addActionListener(this);
		infoPanel.add(diminfo = new JRadioButton("Dimension"));
		diminfo.addActionListener(this);
		infoPanel.add(sizeinfo = new JRadioButton("File size"));
		sizeinfo.addActionListener(this);
		
		// With None saved, the other three stay unticked here; their own saved values remain in
		// Prefs because writeValues skips them while None is selected.
		if (Prefs.getBoolean("noinfo")) {
			noinfo.setSelected(true);
		} else {
			sizeinfo.setSelected(Prefs.getBoolean("sizeinfo"));
			diminfo.setSelected(Prefs.getBoolean("diminfo"));
			nameinfo.setSelected(Prefs.getBoolean("nameinfo"));
		}
		aPanel.add(infoPanel);
       	t2.add(aPanel);
       	
       	t2.add(new Dummy(5));
       	
       	Container c6 = new Container();
       	c6.setLayout(new GridLayout(1,2));
       	
       	JPanel sPanel = new JPanel(false);
       	sPanel.setLayout(new VerticalLayout(0,3));
       	sPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
       	   "Contact sheet options"));
       	sPanel.add(separation = new PMBox("Space between thumbs", null, Prefs.getInt("separation"), 0, 100));
       	separation.setGaps(5,0);
       	c6.add(sPanel);
       	
       	c6.add(sheetsonly = new YesNo("Create indexes only", "No", "Yes"));
       	sheetsonly.setGaps(5,0);
       	sheetsonly.setYes(Prefs.getBoolean("sheetsonly"));
       	
       	t2.add(c6);
       	
       	}
       	
       	// Tab 3
       	
       	Container t3 = new Container();
       	t3.setLayout(new VerticalLayout(0,3));
       	tabbedPane.addTab(" HTML options", t3);
       	tabbedPane.setIconAt(2, new ImageIcon(ESUtils.getESURL("tf2.gif")));
       	{
       	
    	t3.add(percent = new YesNo("Fit main image to browser window size", "No", "Yes"));
    	percent.setYes(Prefs.getBoolean("percent"));
    	
    	t3.add(center = new YesNo("Center all HTML", "No", "Yes"));
    	center.setYes(Prefs.getBoolean("center"));
    	
    	
    	Container ccont = new Container();
    	ccont.setLayout(new GridLayout(1,2));
    	ccont.add(backcolor = new ColorPanel("Page background color", "backcolor"));
    	ccont.add(textcolor = new ColorPanel("Text color", "textcolor"));
    	t3.add(ccont);
    	
    	Container dcont = new Container();
    	dcont.setLayout(new GridLayout(1,2));
    	dcont.add(linkcolor = new ColorPanel("Link color", "linkcolor"));
    	dcont.add(visitedcolor = new ColorPanel("Visited link color", "visitedcolor"));
    	t3.add(dcont);
    	
    	t3.add(prevnext = new YesNo("Add previous/index/next to image pages", "No", "Yes"));
    	prevnext.setYes(Prefs.getBoolean("prevnext"));
    	
    	t3.add(previoustxt = new MsgBox("Previous text", 15, Prefs.get("previoustxt")));
    	t3.add(indextxt = new MsgBox("Index text", 15, Prefs.get("indextxt")));
    	t3.add(nexttxt = new MsgBox("Next text", 15, Prefs.get("nexttxt")));
    	
    	}
    	
    	// Must follow the building of all three tabs, since it enables or disables controls on the
    	// extra options tab according to the contact switch.
    	checkContact();
    	
    	// A skeleton only applies to per-image pages, so it is set to No and disabled without
    	// thumbhtml. The field is blanked, but the saved path stays in Prefs.
    	if (thumbhtml.isYes()) {
    		skeleton.on();
    	} else {
    		skeleton.setYes(false);
    		skeleton.off();
    		skelpath.setText(ESUtils.EMPTY);
    		skelpath.setBackground(Color.lightGray);
    	}
    	
	}
	
   	/**
   	  * Event handler for the thumbnail information radio buttons
   	  */
   	  
   	public void actionPerformed(ActionEvent ae) {
   		
   		// Only the four info radio buttons register this listener, so the cast holds.
   		JRadioButton jrb = (JRadioButton)ae.getSource();
   		
   		// Choosing None clears the other three, and otherwise None follows them. For example,
   		// unticking Name when it was the only one ticked leaves none selected, so None is ticked
   		// again; ticking any of them unticks None.
   		if (jrb == noinfo) {
   			sizeinfo.setSelected(false);
   			diminfo.setSelected(false);
   			nameinfo.setSelected(false);
   		} else {
   			if ((!sizeinfo.isSelected()) && (!diminfo.isSelected()) && (!nameinfo.isSelected())) {
   				noinfo.setSelected(true);
   			} else {
				noinfo.setSelected(false);
			}
   		}
   	}

	/**
	  * Check whether to activate table or image map options
	  * 
	  */
	  
	void checkContact() {
		
		if (contact.isYes()) {
			mapOptionsOn();
		} else {
			tableOptionsOn();
		}
		
	}
	
	/**
	 * Table mode greys the contact sheet spacing and brings back the table controls, passing
	 * padding and spacing their stored Prefs values rather than any unsaved edit.
	 */
	void tableOptionsOn() {
		
		separation.off();
    	border.on();
    	padding.on(Prefs.getInt("padding"));
    	spacing.on(Prefs.getInt("spacing"));
    	prefix.on();
    	paintback.on();
    	noinfo.setEnabled(true);
    	sizeinfo.setEnabled(true);
    	diminfo.setEnabled(true);
    	nameinfo.setEnabled(true);
    	
    }
	
	/**
	 * Contact sheet mode is the reverse of tableOptionsOn: it enables separation with its stored
	 * value and greys each HTML table control, including the info buttons.
	 */
	void mapOptionsOn() {
		
		separation.on(Prefs.getInt("separation"));
		border.off();
    	padding.off();
    	spacing.off();
    	prefix.off();
    	paintback.off();
    	noinfo.setEnabled(false);
    	sizeinfo.setEnabled(false);
    	diminfo.setEnabled(false);
    	nameinfo.setEnabled(false);
    	
    }
	
	/**
	 * Get JPEG quality float
	 */
	 
	static float getQuality() {
		// Converts the 1 to 100 percent setting into the fraction the JPEG writer takes; for
		// example, 75 gives 0.75f.
		return quality.getCurr() / 100f;
	}
	
	/**
	 * Turn skeleton off
	 */
	 
	static void skeletonOff() {
		// Clears and greys the path and sets the switch to No but leaves the switch enabled, which
		// is why changedYesNo also calls off when thumbhtml is No.
		skelpath.setText(ESUtils.EMPTY);
		skelpath.setBackground(Color.lightGray);
		skeleton.setYes(false);
	}

	/**
	  * Event handler
	  */
	  
	public void changedYesNo(YesNo dd) {
		
		// The switch that changed is matched by identity against the static fields; a change from
		// any other switch falls through with no effect.
		if (dd == thumbhtml) {
			if (thumbhtml.isYes()) {
				skeleton.on();
			} else {
				skeletonOff();
				skeleton.off();
			}
		} else if (dd == skeleton) {
			
			// Turning the skeleton off only clears the shown path; the stored skelpath stays in
			// Prefs because writeValues writes it only while the switch is Yes.
			if (!skeleton.isYes()) {
				skelpath.setText(ESUtils.EMPTY);
				skelpath.setBackground(Color.lightGray);
				return;
			}
			
			// Turning the skeleton on asks for a file at once; a cancelled chooser, an unreadable
			// file or a file without the tag each set the switch back to No.
			File sf = ESChooser.ask(SysProps.CURR_DIR, "Select HTML skeleton", 0, "HTML file", 1);
			if (sf == null) {
				skeleton.setYes(false);
				return;
			}
			
			String fas = ESUtils.getFileAsString(sf);
			
			if (fas == null) {
				skeleton.setYes(false);
				return;
			}
			
			// Only the all-lowercase or all-uppercase tag is accepted, so a file whose only tag is
			// a mixed-case form such as <ThumbFactory> is rejected.
			if ((fas.indexOf("<thumbfactory>") >= 0) || (fas.indexOf("<THUMBFACTORY>") >= 0)) {
				skelpath.setBackground(Color.white);
				skelpath.setText(sf.getAbsolutePath());
				return;
			}
			
			skeleton.setYes(false);
			new ESZap("Unable to find the '<thumbfactory>' tag in the specified file");
		} else if (dd == contact) {
			checkContact();
        } else if (dd == buttonize) {
        	if (buttonize.isYes()) {
           		// Re-enabling passes the stored button width, not the value that was showing
           		// before the box was greyed.
           		buttonwid.on(Prefs.getInt("buttonwid"));
           	} else {
           		buttonwid.off();
           	}
        } else if (dd == relative) {
        	if (relative.isYes()) {
           		relname.setEnabled(true);
           		relname.setBackground(Color.white);
           		// Switching relative back on restores the saved directory name.
           		relname.setText(Prefs.get("relname"));
           	} else {
           		relname.setText(ESUtils.EMPTY);
           		relname.setBackground(Color.lightGray);
           		relname.setEnabled(false);
           	}
        }
	}
	
	/**
	  * Event handler
	  */
	  
	public boolean adjust(PMBox pmb, int i) {
           	// Accepts every change to the quality box.
           	return true;
	}
	
	/**
	  * Save changes made.
	  */
	  
	static void writeValues() {
		
		// The directory chooser option lives in MBar, so saving depends on that control existing
		// as well.
		Prefs.setBoolean("dirchooser", MBar.dirchooser.isYes());
		
		Prefs.setInt("quality", quality.getCurr());
			
		Prefs.setBoolean("contact", contact.isYes());
		Prefs.setBoolean("usescale", usescale.isYes());
	
		Prefs.setInt("twid", twid.getCurr());
		Prefs.setInt("thgt", thgt.getCurr());
		Prefs.setInt("across", across.getCurr());
		Prefs.setInt("down", down.getCurr());
		
		Prefs.setBoolean("buttonize", buttonize.isYes());
		// Saved only while buttonize is on, since the greyed box may hold a stale value.
		if (buttonize.isYes()) Prefs.setInt("buttonwid", buttonwid.getCurr());
		
		Prefs.setBoolean("copy", copy.isYes());
		Prefs.setBoolean("relative", relative.isYes());
		// An enabled but empty name field falls back to "images".
		if (relname.isEnabled()) {
			if (relname.getText().equals(ESUtils.EMPTY)) {
				Prefs.set("relname", "images");
			} else {
				Prefs.set("relname", relname.getText());
			}
		}
		// An empty index prefix falls back to "index".
		Prefs.set("mapname", mapname.getText().equals(ESUtils.EMPTY) ? "index" : mapname.getText());
		Prefs.setInt("separation", separation.getCurr());
		Prefs.setBoolean("percent", percent.isYes());
		Prefs.setBoolean("center", center.isYes());
		Prefs.setInt("mapcolor", mapcolor.getRGB());
		Prefs.setInt("backcolor", backcolor.getRGB());
		Prefs.setInt("textcolor", textcolor.getRGB());
		Prefs.setInt("linkcolor", linkcolor.getRGB());
		Prefs.setInt("visitedcolor", visitedcolor.getRGB());
		
		Prefs.setBoolean("thumbhtml", thumbhtml.isYes());
		// Empty link texts and an empty thumb prefix are not saved, so clearing a field keeps the
		// previous value instead of storing a blank.
		if (!previoustxt.getText().equals(ESUtils.EMPTY)) Prefs.set("previoustxt", previoustxt.getText());
		if (!indextxt.getText().equals(ESUtils.EMPTY)) Prefs.set("indextxt", indextxt.getText());
		if (!nexttxt.getText().equals(ESUtils.EMPTY)) Prefs.set("nexttxt", nexttxt.getText());
		if (!prefix.getText().equals(ESUtils.EMPTY)) Prefs.set("prefix", prefix.getText());
		
		Prefs.setBoolean("border", border.isYes());
		Prefs.setInt("spacing", spacing.getCurr());
		Prefs.setInt("padding", padding.getCurr());
		
		// With None selected only noinfo is written, leaving the three other flags as they were
		// last saved.
		if (noinfo.isSelected()) {
			Prefs.setBoolean("noinfo", true);
		} else {
			Prefs.setBoolean("noinfo", false);
			Prefs.setBoolean("sizeinfo", sizeinfo.isSelected());
			Prefs.setBoolean("diminfo", diminfo.isSelected());
			Prefs.setBoolean("nameinfo", nameinfo.isSelected());
		}
		
		// The path is written only while the switch is Yes; otherwise only the flag turns false
		// and the old path stays stored.
		if (skeleton.isYes()) {
			Prefs.setBoolean("skeleton", true);
			Prefs.set("skelpath", skelpath.getText());
		} else {
			Prefs.setBoolean("skeleton", false);
		}
		
		Prefs.setBoolean("prevnext", prevnext.isYes());
		Prefs.setBoolean("paintback", paintback.isYes());
		Prefs.setBoolean("sheetsonly", sheetsonly.isYes());
		
	}
	
}
