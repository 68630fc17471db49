/*
 * MIDlet entry point that waits on VservManager.startMainApp: while the flag is false, startApp
 * builds a configuration table once and calls showAtStart; once it is true, startApp creates,
 * shows and starts the MainMenu, and pauseApp stops its music.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Jumpy extends MIDlet{
MainMenu menu;
/**
 * Set by the first startApp that takes the showAtStart path, so later calls made before the flag
 * turns true return at once.
 */
static boolean isStartInstanceRunning;
public void startMainApp() {
	menu = new MainMenu(this);
	Display.getDisplay(this).setCurrent(menu);
	menu.start();
	}

public void pauseMainApp() {
	menu.stopMusic();

 	}

public void destroyMainApp(boolean unconditional) {

	}
public void pauseApp() {
	// menu is only created in startMainApp, so music is stopped only after that flag is set.
	if(VservManager.startMainApp){pauseMainApp();}
}
public void destroyApp(boolean unconditional) {
	destroyMainApp(unconditional);
	}

public void constructorMainApp() {

}

protected void startApp() {
	if(VservManager.startMainApp){startMainApp();}
	else{
		if(isStartInstanceRunning){return;}
		isStartInstanceRunning=true;
//The Vserv manager is used to manage the Display of the ADs, here we are using the manager for Showing an Ad at the start.

		 configHashTable = new Hashtable();
		 configHashTable.put("staticAdOnlyOnFailure","false");
		 configHashTable.put("staticAdTemplate","staticAd_start.txt");
		configHashTable.put("zoneId","YOUR_ZONE_ID");
		configHashTable.put("viewMandatory","true");
		configHashTable.put("staticAdPosition","0");
		configHashTable.put("showAt","both");
		configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
		 configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("showAds","true");
		configHashTable.put("adTitle","CLicking on ads gives money");
		configHashTable.put("fetchDataMessage","CLicking on ads gives money");
		configHashTable.put("viewMandatoryMessage","Data Connection Unavailable");
		VservManager vservManager = new VservManager(this, configHashTable);
		vservManager.showAtStart();
		}

	}
  static Hashtable configHashTable;
}
