/*
 * Runs the game as a state machine that is driven through update and render. State 0 creates the
 * sound players, loads the saved settings and scores, then loads the strings, the logo and the
 * shared font. State 1 shows the logo for a time. State 2 does one loading step per update, using
 * step. State 3 runs the menu, and state 4 runs the engine. saveGame and loadGame keep the scores
 * and options in one record, and both must use the same field order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameManager extends Scene
{
  /**
   * Values are 0 preload, 1 splash, 2 stepwise loading, 3 menu and 4 game, as handled in update
   * and render.
   */
  public int state;    // current action id.
  /**
   * Counts the loading steps in state 2. It is incremented after every state 2 update.
   */
  public int step;    // current sub-action.
  private int stateTimer;    // timer for splash screens.
  private Image logo;        // logo (bitmap image).
  public boolean musicOn = false;      // music enabled?
  public GameEngine engine;
  public MenuScreen menu;
  public SoundPlayer musicPlayer;
  public SoundPlayer soundPlayer;
  public boolean soundOn = false;
  public boolean firstLaunch = false;
  public boolean useRussian = false;
  /**
   * Shared with other code. It stays null if the font fails to load in state 0.
   */
  public static BitmapFont font;

  public final void update(long ticks)
  {
    switch (this.state)
    {
      case 0:      // preloading.
      {
        this.musicPlayer = new SoundPlayer(GameResources.background_resources, GameResources.background_types, GameResources.background_item_enabled);
        this.soundPlayer = new SoundPlayer(GameResources.sound_resources, GameResources.sound_types, GameResources.sound_item_enabled);
        // loadGame must run before the language is chosen, because it restores useRussian from
        // storage.
        this.loadGame();

        try {
          if (useRussian) {
            StringTable.load("/lang/ru.lng");
          } else {
            StringTable.load("/lang/en.lng");
          }
        } catch(Exception e) {
          Log.log("Error loading lng : " + e);
        }

        try
        {
          this.logo = Image.createImage("/logos/logo.png");
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        try {
          font = BitmapFont.loadFont("/fonts/dice_font_small_bin.txt");
        } catch (Exception e) {
          Log.log("Error font loading!");
          e.printStackTrace();
        }
        // With no logo, the splash state is skipped and loading starts at once.
        if(this.logo != null)
          this.state = 1;
        else
          this.state = 2;
        return;
      }
      case 1:    // splash screen intro
      {
        // Eventually, proceed to the menu loading.
        this.stateTimer += ticks;
        // Ticks accumulate over updates, and the splash ends once their total exceeds 1000.
        if (this.stateTimer > 1000)
        {
          this.state = 2;
          return;
        }
        break;
      }
      case 2:    // perform one loading step per call.
      {
        switch (this.step)
        {
          // Steps 0 and 1 do nothing beyond advancing step.
          case 0:
          case 1:
            break;

          case 2:
          {
            // On first launch, every score slot gets an empty date and the name "Player". The
            // score values are not changed.
            if (firstLaunch) {
              for (int i = 0; i < GameEngine.highScores.length; i++) {
                GameEngine.highScoreDates[i] = "";
                GameEngine.highScoreNames[i] = "Player";
              }
            }
            break;
          }

          case 3:
          {
            // The engine is created before the menu, because the menu is given the engine.
            this.engine = new GameEngine(this, canvas);
            this.menu = new MenuScreen(this, canvas, this.engine);
            break;
          }

          case 4:
          {
            // The decrement cancels the increment below, so step stays at 4 until loadNextAsset
            // reports that it is done.
            if (!this.engine.loadNextAsset()) // wait unless done.
              this.step--;
            break;
          }
          case 5:
          {
            if (firstLaunch){
              // On first launch the menu opens at index 11, and menu music is not started here.
              this.menu.selectIndex(11);
            } else {
              this.menu.selectIndex(0);
              playMenuMusic();
            }
            break;
          }
          default: {
            // nothing more to do.
            state = 3;
            // Loading ends here: the menu state takes over and the logo is released.
            this.logo = null;
            break;
          }
        }
        this.step++;
        return;
      }
      case 3:
      {
        this.menu.update(ticks);
        return;
      }
      case 4:      // playing the game.
      {
        this.engine.update(ticks);
        break;
      }
    }
  }

  public final void render(Graphics g)
  {
    // Each frame treats the screen as a 128 by 128 area, with the clip reset first.
    g.setClip(0, 0, 128, 128);
    switch (this.state)
    {
      case 1: {
        // State 1 is entered only when logo is non-null, so image is never null here.
        Image image = this.logo;
        g.setClip(0, 0, 128, 128);
        g.setColor(0);
        g.fillRect(0, 0, 128, 128);
        g.drawImage(
            image,
            (128 - image.getWidth()) / 2,
            (128 - image.getHeight()) / 2,
            Graphics.TOP | Graphics.LEFT);
        return;
      }
      case 2: {
        if (this.logo != null) {
          Image image = this.logo;
          g.setClip(0, 0, 128, 128);
          g.setColor(0);
          g.fillRect(0, 0, 128, 128);
          g.drawImage(
              image,
              (128 - image.getWidth()) / 2,
              (128 - image.getHeight()) / 2,
              Graphics.TOP | Graphics.LEFT);
          // During loading the logo is drawn only once. Clearing it leaves later loading frames
          // undrawn.
          logo = null;
          return;
        }
        break;
      }
      case 3:      // draw current menu.
      {
        this.menu.paint(g);
        return;
      }
      case 4:      // draw game.
        this.engine.drawScreen(g);
        break;
      default:
        break;
    }
  }

  public final void saveGame()
  {
	  Log.log("saveGame Data");
      try
      {
        // The store is created if it is missing. Every save writes a single record.
        RecordStore recordStore = RecordStore.openRecordStore("g2mDiceyStorage",
                                                                          true);
        if (recordStore != null)
        {
          ByteArrayOutputStream storeBufferStream = new ByteArrayOutputStream();
          DataOutputStream dataOutput = new DataOutputStream(storeBufferStream);

          Log.log("saveGame Data - save scores");
          // The record holds, for each score slot, an int score and then a UTF date and a UTF
          // name. After those come three booleans: music, sound and Russian. loadGame reads back
          // in this exact order.
          for (int i = 0; i < GameEngine.highScores.length; i++)
          {
            dataOutput.writeInt(GameEngine.highScores[i]);
        	dataOutput.writeUTF(GameEngine.highScoreDates[i]);
        	dataOutput.writeUTF(GameEngine.highScoreNames[i]);
          }
          Log.log("saveGame Data - save music and sound");
          dataOutput.writeBoolean(musicOn);
          dataOutput.writeBoolean(soundOn);
          dataOutput.writeBoolean(useRussian);
          Log.log("saveGame Data - add record");
          byte[] storeBuffer = storeBufferStream.toByteArray();
          // add this state to the game storage.
          if (recordStore.getNumRecords() == 0)
          {
            recordStore.addRecord(storeBuffer, 0, storeBuffer.length);
          }
          else
          {
            // Record id 1 is the record that addRecord created in the first save, so later saves
            // overwrite it.
            recordStore.setRecord(1, storeBuffer, 0, storeBuffer.length);
          }

          storeBufferStream.close();
          dataOutput.close();
          recordStore.closeRecordStore();
        }
      }
      catch (Exception e)
      {
    	  // A failed save is only logged, and the caller is not told.
    	  Log.log("saveGameData() : " + e);
      }
  }

  public final void loadGame()
  {
    try
    {
      RecordStore recordStore = RecordStore.openRecordStore("g2mDiceyStorage",
          true);
      if (recordStore != null)
      {
        // An empty store means nothing has been saved yet, so this is treated as a first launch.
        if (recordStore.getNumRecords() > 0)
        {
          byte[] record = recordStore.getRecord(1);
          ByteArrayInputStream storeBufferStream = new ByteArrayInputStream(record);
          DataInputStream dataInput = new DataInputStream(storeBufferStream);
          for (int i = 0; i < GameEngine.highScores.length; i++)
          {
            GameEngine.highScores[i] = dataInput.readInt();
            GameEngine.highScoreDates[i] = dataInput.readUTF();
    		GameEngine.highScoreNames[i] = dataInput.readUTF();
          }
          this.musicOn = dataInput.readBoolean();
          this.soundOn = dataInput.readBoolean();
          this.useRussian = dataInput.readBoolean();
          recordStore.closeRecordStore();
        } else {
        	Log.log("No record in store");
        	this.firstLaunch = true;
        	recordStore.closeRecordStore();
        }
      } else {
    	  Log.log("Store null!");
    	  this.firstLaunch = true;
      }
    }
    catch (Exception e)
    {
    	// A failure while reading can leave the scores and flags partly restored. It is only
    	// logged.
    	Log.log("loadGameData() : " + e);
    }
    Log.log("firstLaunch = " + this.firstLaunch);
  }
  public GameManager(MainCanvas canvas)
  {
    super(canvas);
    this.state = 0;
  }

  public final void pause()
  {
    // Sound effects are stopped only when pausing during play. Music is stopped in any state if it
    // is enabled.
    if(this.state == 4)
    {
    	Log.log("Pause: state = engine");
    	this.engine.pauseGame(); 
 	   if(this.soundOn)
 		  this.soundPlayer.stopAll();
 	 }
    if (this.musicOn)
     this.musicPlayer.stopAll();
  }

  public final void resume(){
    // Only music is resumed. Sound effects stopped by pause are not restarted.
    if (this.musicOn)
      this.musicPlayer.resume();
  }

  public final void playMenuMusic()
  {
	  Log.log("playMenuMusic current=" + this.musicOn);
	  if (this.musicOn)
	  {
		  // All loaded music is released before track 0 is loaded and played again.
		  this.musicPlayer.releaseAll();
		  this.musicPlayer.load(0);
		  this.musicPlayer.play(0,-1);
	  }
  }

  public final void stopMenuMusic()
  {
	  Log.log("stopMenuMusic current=" + this.musicOn);
	  // Music is stopped and released whether or not musicOn is set.
	  this.musicPlayer.stopAll();
	  this.musicPlayer.releaseAll();
  }

  public final void enterEngine()
  {
	  this.stopMenuMusic();
	  // Both entry points stop the menu music and switch to state 4. This one calls releaseGame,
	  // and restartEngine calls resetGame.
	  this.state = 4;
	  this.engine.releaseGame();
  }

  public final void restartEngine()
  {
	  this.stopMenuMusic();
	  this.state = 4;
	  this.engine.resetGame();
  }
  
  public final void showMenu(int step, int option)
  {
	// The selection is passed to the menu before the menu state is set, so the menu is ready by
	// the next update.
	this.menu.onSelect(step, option);
	this.state = 3;
  }
}
