/*
 * Runs a lane-dodging game on a full-screen canvas. A background thread calls updateGraphics about
 * every 30 ms, and each call scrolls the backdrop, steps the player toward its lane, moves four
 * enemy sprites that share one image, tests for overlap and flushes the frame. Touches or keys
 * flip upFlag, which chooses the player's lane and also the lane each enemy snaps to at its switch
 * point. A hit stops the clock and enemy movement and shows the explosion and score; after a fixed
 * count of frames updateGraphics puts every field back to its starting value, so the same loop
 * runs the next round. All state lives in fields that the loop thread and the input callbacks
 * share.
 */
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class GamePlay extends GameCanvas
implements Runnable,PlayerListener{
MainMenu menu;
Alert help;
/**
 * collision stops the clock, enemy movement and lane toggles until the round reset clears it;
 * running keeps the run loop going.
 */
boolean collision=false,running=false;
/**
 * upFlag true means the upper lane; each enemyNCanSwitch lets that enemy snap to the player's lane
 * once per pass, and enemy1CanReturn lets enemy 1 be respawned once per wave.
 */
boolean upFlag=false,enemy2CanSwitch=true,enemy3CanSwitch=true,enemy4CanSwitch=true,enemy1CanSwitch=true,enemy1CanReturn=true;
/**
 * Enemy coordinates are sprite centres; y 250 is the lower lane and 186 the upper lane that
 * moveEnemy assigns.
 */
int enemy1width=64,enemy1xpos=240,enemy1ypos=250,enemy2xpos=380,enemy2ypos=250,
enemy3xpos=460,enemy3ypos=250,enemy4xpos=540,enemy4ypos=250;
/**
 * shiftN is the x an enemy must drop below before it snaps lanes; collisionX/Y keep where the
 * player was hit, for the explosion.
 */
int shift1=100,shift2=100,shift3=100,shift4=100,enemySpeed=1,collisionX=0,collisionY=0;
int walkingframeWidth=28,walkingframeHeight=49;
/**
 * gameTime is ticks/15 and serves as both the score and the speed level; with the 30 ms loop sleep
 * one unit takes at least 450 ms.
 */
int backImageX=0,ypos=250,xpos=30,ticks=0,gameTime=0;
Random rand;
Thread runner;
Image backdrop,walking,enemy1,boom,helpImage;
	AnimationSprite dude,enemyDude1,enemyDude2,enemyDude3,enemyDude4,boomsy;
	LayerManager dudeLayers,enemy1Layers,enemy2Layers,enemy3Layers,enemy4Layers,boomLayers;
	MIDlet midlet;
	Player jumpPlayer;
	InputStream jumpStream;
	Image closeImage;
	
	public void playerUpdate(Player pl, String event, Object eventData)
	{
	
	}

	/**
	 * Loads the images and the jump sound inside one try block, so the first failure skips the
	 * remaining loads, then builds the sprites, centres their reference pixels and gives each its
	 * own LayerManager; super(false) keeps key events flowing to keyPressed.
	 */
	public GamePlay(MIDlet midlet) {
		super(false);
		this.midlet = midlet;
		setFullScreenMode(true);
		rand = new Random();
		help = new Alert("Jumpy Help","Jumpy has incredible lane switching skills, save him" +
				" from the underword dons by taping on the screen or Key pad #5",null,AlertType.INFO);
		help.setTimeout(3000);
		try {
			backdrop = Image.createImage("/background3.png");
			walking = Image.createImage("/walking.png");
			enemy1 = Image.createImage("/enemy1.png");
			boom = Image.createImage("/explosion.png");
			closeImage = Image.createImage("/close.png");
			helpImage = Image.createImage("/help.png");
			jumpStream = getClass().getResourceAsStream("/jump1.mp3");
			jumpPlayer = Manager.createPlayer(jumpStream, "audio/x-mp3");
			// Realizing and prefetching here moves the loading work out of playJump, so the clip
			// can start with less delay during play.
			jumpPlayer.realize();
			jumpPlayer.prefetch();
			jumpPlayer.addPlayerListener(this);
		} catch (Exception e) {
			Runtime.getRuntime().gc();
			System.gc();
		}
		
		//declare the sprite with length and width of the frame
		dude = new AnimationSprite(walking,walkingframeWidth,walkingframeHeight);
		// All four enemies are cut from the same 64x64-frame image and differ only in position and
		// frame.
		enemyDude1 = new AnimationSprite(enemy1,enemy1width,64);
		enemyDude2 = new AnimationSprite(enemy1,enemy1width,64);
		enemyDude3 = new AnimationSprite(enemy1,enemy1width,64);
		enemyDude4 = new AnimationSprite(enemy1,enemy1width,64);
		boomsy = new AnimationSprite(boom,64,64);
		
		//call defineReferencePixel this puts a pivot point on the center of the sprite
		dude.defineReferencePixel(walkingframeWidth/2, walkingframeHeight/2);
		//place the sprite on canvas
		dude.setRefPixelPosition(xpos,ypos);
		
		//declaring mario clone
		enemyDude1.defineReferencePixel(32, 32);
		enemyDude1.setRefPixelPosition(enemy1xpos,enemy1ypos);
		//declaring mario clone 2
		enemyDude2.defineReferencePixel(32, 32);
		enemyDude2.setRefPixelPosition(enemy2xpos,enemy2ypos);
		//declaring mario clone 3
		enemyDude3.defineReferencePixel(32, 32);
		enemyDude3.setRefPixelPosition(enemy3xpos,enemy3ypos);
		//declaring mario clone 4
		enemyDude4.defineReferencePixel(32, 32);
		enemyDude4.setRefPixelPosition(enemy4xpos,enemy4ypos);
		//declaring boomsy
		boomsy.defineReferencePixel(32, 32);
		// The explosion's start position is replaced with collisionX/Y each time it is drawn.
		boomsy.setRefPixelPosition(xpos,ypos);
		//the sprites are only for animation, we need to add them to a layer manager in order to paint them
		//on the canvas
		dudeLayers = new LayerManager();
		dudeLayers.append(dude);
		enemy1Layers = new LayerManager();
		enemy1Layers.append(enemyDude1);
		enemy2Layers = new LayerManager();
		enemy2Layers.append(enemyDude2);
		enemy3Layers = new LayerManager();
		enemy3Layers.append(enemyDude3);
		enemy4Layers = new LayerManager();
		enemy4Layers.append(enemyDude4);
		boomLayers = new LayerManager();
		boomLayers.append(boomsy);
	}
	//starts the game loop
	public void start(){
		// running is set before runner.start() so the new thread's first loop check sees true.
		runner = new Thread(this);
		this.running=true;
		runner.start();
	}
		/**
		 * Each pass advances the clock unless a hit is being shown, draws one frame and sleeps 30
		 * ms; e.g. ticks 150 gives gameTime 10. The loop ends only when running is false at its
		 * check.
		 */
		public void run() {
			if(running){
				Runtime.getRuntime().gc();
			}
			//to allow to stop the game
			while(running){
				if(!collision){
					ticks++;
					gameTime=ticks/15;
				}
				//this will call the updategraphics method which will construct the grphics to be painted on to  canvas
				updateGraphics(this.getGraphics());
				try{
					Thread.sleep(30);			
				}
				catch (Exception e) {
					System.gc();
				}
			}
			if(!running){
				Runtime.getRuntime().gc();
			}
		}
		/**
		 * Only clears the flag; the loop finishes its current frame and the thread is not joined.
		 */
		public void stop(){
			this.running=false;
		}
	/**
	 * Draws the backdrop, player, enemies and explosion to the off-screen buffer and shows them
	 * with flushGraphics. timer counts collision frames: the explosion is drawn while timer/15<3
	 * (timer 0 to 44), and the round resets when timer/15 exceeds 5, first at timer 90.
	 */
	public void updateGraphics(Graphics g) {
			createBackground(g);
		//checks for animations and draws them onto the canvas
			loadObject(g);
			if(collision){
				timer++;
			}
			flushGraphics();
			//restart the round once the explosion has been shown long enough
			if(timer/15>5){
				timer=0;
				// running is cleared and set again within this same call, so the run loop carries
				// straight on into the new round.
				running=false;
				upFlag=false;enemy2CanSwitch=true;enemy3CanSwitch=true;enemy4CanSwitch=true;enemy1CanSwitch=true;enemy1CanReturn=true;
				enemy1xpos=240;enemy1ypos=250;enemy2xpos=380;enemy2ypos=250;
				enemy3xpos=460;enemy3ypos=250;enemy4xpos=540;enemy4ypos=250;
				shift1=100;shift2=100;shift3=100;shift4=100;enemySpeed=1;collisionX=0;collisionY=0;ypos=250;xpos=30;ticks=0;gameTime=0;backImageX=0;
				System.gc();Runtime.getRuntime().gc();
				collision=false;running=true;
			}
		}
	/**
	 * Animates the player, or during the first 45 collision frames the explosion, then steps the
	 * player 10 px toward its lane, draws it, moves and draws the enemies, tests for a hit and
	 * sets the speed from gameTime.
	 */
	public void loadObject(Graphics g){
		if(collision==false){
			dude.nextFrame(); //time to dance
		}
		else if(timer/15<3 && collision && running){
			boomsy.setRefPixelPosition(collisionX, collisionY);
			boomsy.nextFrame();//time to dance
			if(upFlag){
				boomLayers.paint(g, 0, 0);
			}
			else{
				boomLayers.paint(g, 0, 0);
			}
			try{
				Thread.sleep(10);
			}
			catch (Exception e) {
				Runtime.getRuntime().gc();
				System.gc();
			}
		}
		if(upFlag==false){
			// Lower lane: y grows by 10 per frame until it reaches 250, e.g. 200 to 250 in five
			// frames, each step adding a 10 ms sleep.
			if(ypos<250 && collision==false){
				ypos+=10;
				try{
					Thread.sleep(10);
				}
				catch (Exception e) {
					Runtime.getRuntime().gc();
					System.gc();
				}
			}
		}
		else{
			// Upper lane target is 250-49=201; from 250 the steps go 240, 230, 220, 210, 200 and
			// stop, since 200 is not above 201.
			if(ypos>250-walkingframeHeight&& collision==false){
				ypos-=10;
				try{
					Thread.sleep(10);
				}
				catch (Exception e) {
					System.gc();
				}
			}
		}
		dude.setRefPixelPosition(xpos,ypos);
		//place the animation from dudeLayers in the internal graphics instance
		dudeLayers.paint(g, 0, 0);
			loadEnemy(g,upFlag);
		// The test runs after both player and enemies have moved, so it uses this frame's
		// positions.
		collisionDetect();
	//enemies speed up as the game time grows
	if(gameTime<10 && collision==false){
		// Every branch needs collision==false, and this runs after collisionDetect, so the 0 set
		// on a hit holds until the round reset; e.g. gameTime 25 gives 5 px per frame.
		enemySpeed=2;
	}
	else if(gameTime>=10 && gameTime<20 && collision==false){
		enemySpeed=3;
	}
	else if(gameTime>=20 && gameTime<40 && collision==false){
		enemySpeed=5;
	}
	else if(collision==false){
		enemySpeed=7;
	}
	}
		/**
		 * Pixel-level overlap (true) against each enemy's current frame; on a hit, speed 0 leaves
		 * moveEnemy unable to move anything, and the player's position is saved for the explosion.
		 */
		public void collisionDetect(){
			if(dude.collidesWith(enemyDude1, true)||dude.collidesWith(enemyDude2, true) || dude.collidesWith(enemyDude3, true)||dude.collidesWith(enemyDude4, true)){
				enemySpeed=0;
				collision=true;
					collisionX=xpos;
					collisionY=ypos;
				}
		}
		
		 /**
		  * While an enemy is at x>=-32 it moves left by enemySpeed; the first time in a pass it
		  * drops below its shift point it snaps to the player's current lane and draws the shift
		  * point for its next pass. Past -32 it stops, and its y follows the player's lane every
		  * frame. E.g. enemy 2 from 380 at speed 2 is at 98, below shift 100, after 141 frames.
		  */
		 public void moveEnemy(int enemyNo){
			 switch(enemyNo){
			 case 1:
				if(enemy1xpos>=-32){
					enemy1xpos-=this.enemySpeed;
					if(enemy1xpos<this.shift1 && enemy1CanSwitch==true){
					enemy1CanSwitch=false;
						//pick the next lane switch point between 80 and 119
						this.shift1=rand.nextInt(120);
						while(!(this.shift1>=80 && this.shift1<=120)){
							this.shift1=rand.nextInt(120);
						}
							if(upFlag){
								enemy1ypos=186;
							}
							else{
								 enemy1ypos=250;
							}
					}
					
				}
			else{
					if(upFlag){
						enemy1ypos=186;
					}
					else{
						 enemy1ypos=250;		
					}
					
				}
				break;
				case 2:
					if(enemy2xpos>=-32){
						enemy2xpos-=this.enemySpeed;
						if(enemy2xpos<this.shift2 && enemy2CanSwitch==true){
							enemy2CanSwitch=false;
							this.shift2=rand.nextInt(120);
							while(!(this.shift2>=80 && this.shift2<=120)){
								this.shift2=rand.nextInt(120);
							}
								if(upFlag){
									 enemy2ypos=186;
								}
								else{
									 enemy2ypos=250;
								}
					}
						
					}
				else{
						if(upFlag){
							enemy2ypos=186;
						}
						else{
							 enemy2ypos=250;
							
						}
					}
					break;
				case 3:
					if(enemy3xpos>=-32){
						enemy3xpos-=this.enemySpeed;
						if(enemy3xpos<this.shift3 && enemy3CanSwitch==true){
							enemy3CanSwitch=false;
							this.shift3=rand.nextInt(120);
							while(!(this.shift3>=80 && this.shift3<=120)){
								this.shift3=rand.nextInt(120);
							}
								if(upFlag){
									enemy3ypos=186;
								}
								else{
									 enemy3ypos=250;
								}
					}
						//send the first enemy in again
						else if(enemy3xpos<50 && enemy1CanReturn==true){
							// Enemy 1 is respawned at 300 once per wave, on a frame when enemy 3
							// is below x 50; being an else-if, this is not checked on the frame
							// enemy 3 snaps lanes.
							enemy1xpos=300;
							enemy1CanReturn=false;
						}
						
					}
				else{
						if(upFlag){
							enemy3ypos=186;
						}
						else{
							 enemy3ypos=250;
						}
						
					}
					break;
				case 4:
					if(enemy4xpos>=-32){
						enemy4xpos-=enemySpeed;
						if(enemy4xpos<shift4 && enemy4CanSwitch==true){
							enemy4CanSwitch=false;
							shift4=rand.nextInt(120);
							while(!(shift4>=80 && shift4<=120)){
								shift4=rand.nextInt(120);
							}
								if(upFlag){
									 enemy4ypos=186;
								}
								else{
									 enemy4ypos=250;
								}
					}
						
					}
				else{
					//last enemy left the screen, bring the wave back
					enemy2xpos=380;
					// Enemy 4 leaving the screen restarts the wave: enemies 2 to 4 return to the
					// right and every switch and return flag is re-armed, while enemy 1 comes back
					// only through case 3.
					enemy3xpos=460;
					enemy4xpos=520;
					enemy2CanSwitch=true;enemy3CanSwitch=true;enemy4CanSwitch=true;enemy1CanReturn=true;enemy1CanSwitch=true;
					if(upFlag){
						enemy4ypos=186;
					}
					else{
						 enemy4ypos=250;
				
					}
				}
					break;
			 }
		 }
			/**
			 * Animates the enemies only while there is no hit, but always moves and draws them,
			 * and during a hit also draws the score at (70,185).
			 */
			public void loadEnemy(Graphics g,boolean up){
				if(collision==false){
					// Keeps each enemy cycling from frame 9: any frame outside 9..16 is reset to 9
					// before nextFrame, so a sprite at 16 advances to the following frame and on
					// the next call is reset and advanced to 10.
					if(enemyDude1.getFrame()<9 || enemyDude1.getFrame()>16){
						enemyDude1.setFrame(9);
					}
					if(enemyDude2.getFrame()<9 || enemyDude2.getFrame()>16){
						enemyDude2.setFrame(9);
					}
					if(enemyDude3.getFrame()<9 || enemyDude3.getFrame()>16){
						enemyDude3.setFrame(9);
					}
					if(enemyDude4.getFrame()<9 || enemyDude4.getFrame()>16){
						enemyDude4.setFrame(9);
					}
					 enemyDude1.nextFrame();
					 enemyDude2.nextFrame();
					 enemyDude3.nextFrame();
					 enemyDude4.nextFrame();
				}
					 // All four move before any is drawn, and each sprite is positioned just
					 // before its own LayerManager paints it at the screen origin.
					 this.moveEnemy(1);
					 this.moveEnemy(2);
					 this.moveEnemy(3);
					 this.moveEnemy(4);
					 enemyDude1.setRefPixelPosition(enemy1xpos,enemy1ypos);
					enemy1Layers.paint(g, 0, 0);
					enemyDude2.setRefPixelPosition(enemy2xpos,enemy2ypos);
					enemy2Layers.paint(g, 0, 0);
					enemyDude3.setRefPixelPosition(enemy3xpos,enemy3ypos);
					enemy3Layers.paint(g, 0, 0);
					enemyDude4.setRefPixelPosition(enemy4xpos,enemy4ypos);
					enemy4Layers.paint(g, 0, 0);
				
			if(collision){
				g.setColor(0xffffff);
				g.drawString("Jumpy score"+gameTime, 70, 185, 0);
			}

		}
		/**
		 * Scrolls the backdrop 8 px left per frame while there is no hit; from -1680 it steps once
		 * more to -1688 and then jumps back to 0. The close and help icons are drawn after it so
		 * they sit on top at the two top corners.
		 */
		public void createBackground(Graphics g){
				if(!collision){
				if(backImageX>=-1680){
					backImageX-=8;
				}
				else{
					backImageX=0;
				}
				}
			g.drawImage(backdrop,backImageX,0,0);
			g.drawImage(closeImage, getWidth()-20, 0, 0);
			g.drawImage(helpImage, 0, 0, 0);
		}
		
		/**
		 * The top-right box (x 210..240, y 0..30) builds the configuration table and calls
		 * VservManager.showAtEnd, the top-left 30x30 box shows help, and any other touch flips the
		 * lane and plays the jump sound, but only while no hit is shown.
		 */
		protected void pointerPressed(int x, int y) {
		   super.pointerPressed(x, y);
			//close button shows the ad at the end
			if(x>=210 && y<=30 && x<=240 && y>=0){
				configHashTable = new Hashtable();
				configHashTable.put("staticAdOnlyOnFailure","false");
				configHashTable.put("zoneId","YOUR_ZONE_ID");
				configHashTable.put("viewMandatory","true");
				configHashTable.put("showAt","both");
				configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
				configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
				configHashTable.put("staticAdPosition","0");
				configHashTable.put("staticAdTemplate","staticAd_end.txt");
				configHashTable.put("showAds","true");
				configHashTable.put("adTitle","CLicking on ads gives money");
				configHashTable.put("fetchDataMessage","CLicking on ads gives money");
				configHashTable.put("viewMandatoryMessage","Data Connection Unavailable");
				VservManager vservManager = new VservManager(midlet, configHashTable);
				vservManager.showAtEnd();
				return;
			}
				else
					if(x<=30 && y<=30 && x>=0 && y>=0){
						// Showing an Alert this way returns to the canvas once its 3000 ms timeout
						// from the constructor runs out.
						Display.getDisplay(midlet).setCurrent(help);
							}
			else{
				if(collision==false){
						upFlag = !upFlag;
						
							playJump();
				}
					}
			}

		/**
		 * Counts frames since the hit; only updateGraphics changes it, and loadObject reads it to
		 * limit the explosion.
		 */
		int timer=0;
		/**
		 * Any exception from start is caught, so a failed sound never undoes the lane flip made
		 * just before.
		 */
		public void playJump(){
				try{
					jumpPlayer.start();
				}
				catch (Exception e) {
					Runtime.getRuntime().gc();
					System.gc();
				}
			}

		// for devices without touch screens
		static Hashtable configHashTable;
		/**
		 * Only acts on devices without pointer events and matches on key names, so keypad and
		 * letter keys both work: 5 or g flips the lane like a touch, 1 or r shows help, and * or u
		 * builds the same table as pointerPressed and calls showAtEnd.
		 */
		protected void keyPressed(int keyCode) {
			if(!hasPointerEvents()){
			String keyName =getKeyName(keyCode);
			if(keyName.equals("5") || keyName.equals("g")){
				if(collision==false){
					upFlag = !upFlag;
					
						playJump();
				}
			}
			if(keyName.equals("1") || keyName.equals("r")){

						Display.getDisplay(midlet).setCurrent(help);
	}
			
			else if(keyName.equals("*") || keyName.equals("u")){

					configHashTable = new Hashtable();
					configHashTable.put("staticAdOnlyOnFailure","false");
					configHashTable.put("zoneId","YOUR_ZONE_ID");
					configHashTable.put("viewMandatory","true");
					configHashTable.put("showAt","both");
					configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
					configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
					configHashTable.put("staticAdPosition","0");
					configHashTable.put("staticAdTemplate","staticAd_end.txt");
					configHashTable.put("showAds","true");
					configHashTable.put("adTitle","CLicking on ads gives money");
					configHashTable.put("fetchDataMessage","CLicking on ads gives money");
					configHashTable.put("viewMandatoryMessage","Data Connection Unavailable");
					VservManager vservManager = new VservManager(midlet, configHashTable);
					vservManager.showAtEnd();
		}
			
		}
		}
}
