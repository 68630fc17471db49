/*
 * Runs the game's title screen on a full-screen canvas: a background thread redraws a scrolling
 * backdrop and a bobbing title every 30 ms while looping music plays. Touch taps on fixed screen
 * areas, or named keys on devices without a pointer, open the help or about alerts, start the
 * game, or build an ad configuration and call showAtEnd. Starting the game clears the shared
 * running flag, which ends the redraw loop after its current frame.
 */
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class MainMenu extends GameCanvas implements Runnable,PlayerListener, CommandListener {
	
	MIDlet midlet;
    Thread runner;
    boolean running=false;
    Image backDrop;
    Image gameTitle;
    Image closeImage;
    int gameTitleY=220;
    int backImageX=0;
    InputStream inputStream;
    Player player;
    GamePlay game;
    Alert help;
    Alert about;
    Image helpImage;
    Image aboutImage;

	/**
	 * Passing false to the superclass keeps key events flowing to keyPressed. If any image fails
	 * to load, the rest stay null and only garbage collection runs.
	 */
	public MainMenu(MIDlet mid) {
		super(false); 
		midlet=mid;
		setFullScreenMode(true);
        game=new GamePlay(mid);
        help=new Alert("Jumpy Help","Jumpy has incredible lane switching skills, save him from the underword dons by taping on the screen or Key pad #5",null,AlertType.INFO);
        help.setTimeout(3000);
        about=new Alert("Alex Morgan","Facebook: fb.com/alexmorgan, twitter: @alexmorgan, mail: alex.morgan@mail.example",null,AlertType.INFO);
		about.setTimeout(3000);
		try {
			backDrop=Image.createImage("/background3.png");
			gameTitle=Image.createImage("/gt.png");
			closeImage=Image.createImage("/close.png");
			helpImage=Image.createImage("/help.png");
			aboutImage=Image.createImage("/about.png");
		} catch (Exception e) {
			Runtime.getRuntime().gc();
			System.gc();
		}
	}
	/**
	 * The flag is set before the thread starts so that run enters its loop.
	 */
	public void start(){
		runner=new Thread(this);
    	running=true;
    	runner.start();
	}
	/**
	 * Music starts once per thread, and frames repeat until another method clears running.
	 */
	@Override
	public void run() {
		if(running){
			Runtime.getRuntime().gc();
			startMusic();
		}
		while(running){
			updateScreen(getGraphics());
			try {
				Thread.sleep(30);
			} catch (Exception e) {
				System.gc();
			}
		}
		if(!running){
			Runtime.getRuntime().gc();
		}
	}
	public void updateScreen(Graphics g){
		createBackground(g);
		flushGraphics();
	}
	/**
	 * The backdrop moves 8 pixels left per frame: from 0 it reaches -1680 after 210 frames, -1688
	 * on the next, and then snaps back to 0.
	 */
	public void createBackground(Graphics g){
		if(backImageX>=-1680){
			backImageX-=8;
		}
		else{
			backImageX=0;
		}
		g.drawImage(backDrop,backImageX,0,0);
		// title bobs up and down between the two bounds
		if(gameTitleY<=180 || gameTitleY>=230){
			titleDirection*=-1;
		}
		gameTitleY+=(titleDirection*2);
		g.drawImage(gameTitle,40,gameTitleY,0);
		g.drawImage(closeImage, getWidth()-20, 0, 0);
		g.drawImage(helpImage, 0, 0, 0);
		g.drawImage(aboutImage, 110, 0, 0);
		g.setColor(0xffffff);
		// The instruction text is drawn only on touch devices.
		if(hasPointerEvents()){
			g.drawString("Tap on #1 for help", 40, 30, 0);
			g.drawString("Tap on #2 for about", 40, 60, 0);
			g.drawString("Tap on #* to exit", 40, 90, 0);
			g.drawString("Tap on #5 to Start", 40, 120, 0);
		}
	}
	/**
	 * Holds +1 or -1 and scales the 2-pixel title step per frame.
	 */
	int titleDirection=1;
	/**
	 * The listener is registered but ignores all player events.
	 */
	public void playerUpdate(Player player, String event, Object eventData) {
		
	}
	/**
	 * The player is realized and prefetched before start, and a loop count of -1 repeats the track
	 * indefinitely. Any failure leaves the menu silent.
	 */
	public void startMusic(){
	    try {
			inputStream = getClass().getResourceAsStream("/back1.mp3");
			player = Manager.createPlayer(inputStream, "audio/x-mp3");
			player.realize();
            player.prefetch();
            player.addPlayerListener(this);
            player.setLoopCount(-1);
            player.start(); 
		} catch (Exception e) {
			System.gc();
			Runtime.getRuntime().gc();
		}
	 }
	/**
	 * The hit boxes are fixed pixel rectangles. The title box tracks gameTitleY at the moment of
	 * the tap, so it moves with the bobbing title.
	 */
	protected void pointerPressed(int x,int y){
		super.pointerPressed(x, y);
		if(x>=210 && y<=30 && x<=240 && y>=0){
			// close button: show the exit ad
			configHashTable = new Hashtable();
		    configHashTable.put("staticAdOnlyOnFailure", "false"); 
		    configHashTable.put("zoneId", "YOUR_ZONE_ID");
		    configHashTable.put("viewMandatory", "true"); 
		    configHashTable.put("showAt", "both");
		    configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		    configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
		    configHashTable.put("staticAdPosition", "0");
		    configHashTable.put("staticAdTemplate", "staticAd_end.txt");
		    configHashTable.put("showAds", "true");
		    configHashTable.put("adTitle", "CLicking on ads gives money");
		    configHashTable.put("fetchDataMessage", "CLicking on ads gives money");
		    configHashTable.put("viewMandatoryMessage", "Data Connection Unavailable");
			VservManager vservManager=new VservManager(midlet,configHashTable);
			vservManager.showAtEnd();
		}
		else if(x<=30 && y<=30 && x>=0 && y>=0){
			Display.getDisplay(midlet).setCurrent(help);
		}
		else if(x>=100 && x<=130 && y<=30){
			Display.getDisplay(midlet).setCurrent(about);
		}
		else if(x>=40 && x<=190 && y>=gameTitleY && y<=(gameTitleY+40) ){
			running=false;
			Display.getDisplay(midlet).setCurrent(game);
			game.start();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}
	/**
	 * Shared static slot, rebuilt by both the tap and key exit paths.
	 */
	static Hashtable configHashTable;
	/**
	 * Keys are matched by device key name, so "5"/"g", "1"/"r", "2"/"t" and "*"/"u" each trigger
	 * the same action. Pointer devices ignore keys here.
	 */
	protected void keyPressed(int keyCode) {
		if(!hasPointerEvents()){
			if(this.getKeyName(keyCode).equals("5") || this.getKeyName(keyCode).equals("g")){
				System.out.println("Key fire pressed");
				running=false;
				Display.getDisplay(midlet).setCurrent(game);
				game.start();
				System.gc();
				Runtime.getRuntime().gc();
			}
			else if(this.getKeyName(keyCode).equals("1") || this.getKeyName(keyCode).equals("r")){
				Display.getDisplay(midlet).setCurrent(help);
			}
			else if(this.getKeyName(keyCode).equals("2") || this.getKeyName(keyCode).equals("t")){
				Display.getDisplay(midlet).setCurrent(about);
			}
			else if(this.getKeyName(keyCode).equals("*") || this.getKeyName(keyCode).equals("u")){
				// Same ad configuration as the close-button tap.
				configHashTable = new Hashtable();
			    configHashTable.put("staticAdOnlyOnFailure", "false"); 
			    configHashTable.put("zoneId", "YOUR_ZONE_ID");
			    configHashTable.put("viewMandatory", "true"); 
			    configHashTable.put("showAt", "both");
			    configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
			    configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
			    configHashTable.put("staticAdPosition", "0");
			    configHashTable.put("staticAdTemplate", "staticAd_end.txt");
			    configHashTable.put("showAds", "true");
			    configHashTable.put("adTitle", "CLicking on ads gives money");
			    configHashTable.put("fetchDataMessage", "CLicking on ads gives money");
			    configHashTable.put("viewMandatoryMessage", "Data Connection Unavailable");
				VservManager vservManager=new VservManager(midlet,configHashTable);
				vservManager.showAtEnd();
			}
		}
	}
	/**
	 * No commands are attached, so this handler does nothing.
	 */
	public void commandAction(Command c, Displayable d) {
		
	}
	/**
	 * Exceptions from stopping the already-closed player are swallowed.
	 */
	public void stopMusic() {
	    player.close();
	    try {
			player.stop();
		} catch (Exception e) {
			System.gc();
			Runtime.getRuntime().gc();
		}
	}
}
