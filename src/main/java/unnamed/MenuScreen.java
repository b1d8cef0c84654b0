/*
 * Builds and runs the game's menu pages on a scroll list. onSelect fills the list for one page
 * number: wrapped text items, each tagged with an action code and value, plus two soft-key labels
 * carrying their own action pairs. It then sizes the list area. queueAction stores one action
 * pair, and the next update call runs it through onChange, which may open another page, toggle and
 * save settings, reload the language table, or hand control to the game. paint layers a fill
 * colour, the title picture, a tiled background, framed borders, the list and the soft-key labels
 * on a 128×128 screen. The name-entry form returns through confirmName or returnToMenu, and both
 * reopen the high-score page.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public final class MenuScreen extends ScrollList {


	/**
	 * Border pieces shared by every instance and by static drawBorder: 0 top, 1 left, 2 right, 3
	 * bottom, 4 to 7 the corners top-left, top-right, bottom-left, bottom-right. Slot 0 is loaded
	 * last, so a non-null slot 0 means every piece loaded.
	 */
	public static Image borderImages[] = new Image[8];
	public Image backgroundImage;
	private GameManager game;
	private GameEngine engine;
	/**
	 * Set by the game-over page when the score earned a table slot; the next high-score page
	 * highlights that row and then clears the flag.
	 */
	public boolean nameEntryPending = false;
	/**
	 * Row item that paint frames on the high-score page; null when no row is highlighted.
	 */
	public Drawable cursor = null;
	/**
	 * High-score slot whose name confirmName overwrites.
	 */
	public int nameIndex = 0;
	/**
	 * Y coordinate where the list begins; on list pages the title picture shows above it.
	 */
	public int menuTop;

	public MenuScreen(GameManager game, MainCanvas canvas, GameEngine engine) {
		super(canvas, 12);
		this.game = game;
		this.engine = engine;
		try {
			Image.createImage("/items/dicey_title_big.png");

		} catch (IOException e) {

			e.printStackTrace();
		}
		Log.log("load border");
		try {
			// A failed load is only printed, so the loads after it are skipped and their slots
			// stay null.
			borderImages[3] = Image.createImage("/border/bottom.png");
			borderImages[6] = Image.createImage("/border/corner_bottom_left.png");
			borderImages[7] = Image.createImage("/border/corner_bottom_right.png");
			borderImages[4] = Image.createImage("/border/corner_top_left.png");
			borderImages[5] = Image.createImage("/border/corner_top_right.png");
			borderImages[1] = Image.createImage("/border/left.png");
			borderImages[2] = Image.createImage("/border/right.png");
			borderImages[0] = Image.createImage("/border/top.png");
			backgroundImage = Image.createImage("/border/fon.png");

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list takes the bottom four text lines; with 12-pixel lines, menuTop = 128 - 48 = 80.
		menuTop = 128 - GameManager.font.lineHeight * 4;
		setBounds(0, menuTop, 128, 128 - menuTop);
	}

	/**
	 * Rebuilds the list for page idx, then sets its bounds and measures it. Mode 0 is a selectable
	 * list and mode 1 a text page. The two numbers after each item or label are an action code and
	 * its value for onChange. scorePlace is read only by page 5 and is negative when the score
	 * earned no slot.
	 */
	public final void onSelect(final int idx, int scorePlace) {
		selectedIndex = idx;
		layout();
		switch (selectedIndex) {
			case 0:
				mode = 0;
				String text = "< " + StringTable.strings[0] + " >";
				// With less than 300000 of game time left, the first item opens page 10 (continue
				// or restart); otherwise it restarts directly with action 2.
				if (engine.timeLeft < 300000) {
					addElement(new LinesItem(TextWrapper.wrapText(text, GameManager.font, contentWidth), GameManager.font, 0),
						0, 10);
				} else {
					addElement(new LinesItem(TextWrapper.wrapText(text, GameManager.font, contentWidth), GameManager.font, 0), 2,
						-1);
				}

				addElement(
					new LinesItem(TextWrapper.wrapText("< " + StringTable.strings[11] + " >", GameManager.font, contentWidth),
						GameManager.font, 0), 0, 4);
				addElement(new LinesItem(TextWrapper.wrapText("< " + StringTable.strings[27] + " >", GameManager.font, contentWidth),
					GameManager.font, 0), 0, 9);
				addElement(new LinesItem(TextWrapper.wrapText("< " + StringTable.strings[1] + " >", GameManager.font, contentWidth),
					GameManager.font, 0), 0, 1);
				addElement(new LinesItem(TextWrapper.wrapText("< " + StringTable.strings[2] + " >", GameManager.font, contentWidth),
					GameManager.font, 0), 0, 2);
				addElement(new LinesItem(TextWrapper.wrapText("< " + StringTable.strings[3] + " >", GameManager.font, contentWidth),
					GameManager.font, 0), 0, 3);
				// The left key runs action 3, which performs the highlighted item's own action;
				// the right key opens page 3.
				setLabel(0, StringTable.strings[5], 3, -1);
				setLabel(1, StringTable.strings[3], 0, 3);
				break;
			case 1: {
				mode = 1;
				text = StringTable.strings[12];
				addElement(new LinesItem(TextWrapper.wrapText(text, GameManager.font, contentWidth), GameManager.font, 0));
				setLabel(1, StringTable.strings[10], 0, 0);
				break;
			}
			case 2: {
				mode = 1;
				addElement(new LinesItem(TextWrapper.wrapText(StringTable.strings[9], GameManager.font, contentWidth),
					GameManager.font, 0));
				setLabel(1, StringTable.strings[10], 0, 0);
				break;
			}
			case 3: {
				mode = 1;
				addElement(new LinesItem(TextWrapper.wrapText(StringTable.strings[4], GameManager.font, contentWidth),
					GameManager.font, 0));
				// Action 1 quits the application; the right key goes back to page 0.
				setLabel(0, StringTable.strings[6], 1, -1);
				setLabel(1, StringTable.strings[7], 0, 0);
				break;
			}
			case 4: {
				mode = 1;
				text = StringTable.strings[11].toUpperCase();
				int i;
				addElement(new LinesItem(TextWrapper.wrapText(text, GameManager.font, contentWidth), GameManager.font, 0));
				for (i = 0; i < GameEngine.highScores.length; i++) {

					// A row with no stored date gets today's date, and that date stays in the
					// table from then on.
					if (GameEngine.highScoreDates[i] == null || GameEngine.highScoreDates[i].length() == 0) {
						GameEngine.highScoreDates[i] = DateUtil.formatDate(System.currentTimeMillis());
					}
					text = GameEngine.highScoreDates[i] + " " + GameEngine.highScoreNames[i] + " " + GameEngine.highScores[i];
					// the freshly entered score is framed by spacers and highlighted
					if (nameEntryPending && GameEngine.highScores[i] == GameEngine.totalScore) {
						addElement(new Spacer(128, 4));
					}
					addElement(new LinesItem(TextWrapper.wrapText(text, GameManager.font, contentWidth), GameManager.font, 0));
					if (nameEntryPending && GameEngine.highScores[i] == GameEngine.totalScore) {
						// If several rows equal the total score, each row gets spacers and the
						// cursor ends on the last one.
						cursor = (Drawable) elements.lastElement();
					}
					if (nameEntryPending && GameEngine.highScores[i] == GameEngine.totalScore) {
						addElement(new Spacer(128, 4));
					}

				}
				// While a name is pending, the left key leads on to page 8; otherwise the right
				// key goes back to page 0. The flag is cleared so that reopening the page shows no
				// highlight.
				if (nameEntryPending) {
					setLabel(0, StringTable.strings[26], 0, 8);
				} else {
					setLabel(1, StringTable.strings[10], 0, 0);
				}
				nameEntryPending = false;
				break;
			}
			case 5: {
				mode = 1;
				String title = StringTable.strings[35];
				// A time of zero or less picks the other heading.
				if (engine.timeLeft <= 0) {title = StringTable.strings[36];}
				addElement(new LinesItem(TextWrapper.wrapText(title, GameManager.font, contentWidth), GameManager.font, 0));

				addElement(new LinesItem(
					TextWrapper.wrapText(StringTable.strings[15] + ": " + GameEngine.totalScore, GameManager.font,
						contentWidth), GameManager.font, 0));
				// The game is saved before any name is asked for.
				game.saveGame();
				cursor = null;
				// With a slot, the left key runs action 11 to open the name form; otherwise it
				// opens page 8.
				if (scorePlace >= 0) {
					nameEntryPending = true;
					nameIndex = scorePlace;
					setLabel(0, StringTable.strings[26], 11, -1);
				} else {
					setLabel(0, StringTable.strings[26], 0, 8);
				}
				break;
			}
			case 6:
				mode = 0;
				text = StringTable.strings[24];
				// The item's action 4 enters the game. The right key runs the highlighted item's
				// action, and the left key runs action 8, which starts menu music and opens page
				// 0.
				addElement(new LinesItem(TextWrapper.wrapText(text, GameManager.font, contentWidth), GameManager.font, 0), 4, -1);
				setLabel(1, StringTable.strings[25], 3, -1);
				setLabel(0, StringTable.strings[23], 8, -1);
				break;
			case 7:
				mode = 1;
				text = StringTable.strings[19];
				addElement(new LinesItem(TextWrapper.wrapText(text, GameManager.font, contentWidth), GameManager.font, 0));
				// Both keys use action 6: value 1 turns music and sound on, value 0 turns both
				// off.
				setLabel(0, StringTable.strings[6], 6, 1);
				setLabel(1, StringTable.strings[7], 6, 0);
				break;

			case 8:
				mode = 1;
				cursor = null;
				text = StringTable.strings[17];
				addElement(new LinesItem(TextWrapper.wrapText(text, GameManager.font, contentWidth), GameManager.font, 0));
				// Action 2 restarts the game; the right key goes back to page 0.
				setLabel(0, StringTable.strings[6], 2, -1);
				setLabel(1, StringTable.strings[7], 0, 0);
				break;

			case 9:
				mode = 0;
				// Each line shows the current setting; actions 5 and 7 flip music and sound and
				// then reopen this page.
				if (game.musicOn) {
					addElement(new LinesItem(TextWrapper.wrapText(
						"< " + StringTable.strings[22] + ": " + StringTable.strings[20] + " >", GameManager.font,
						contentWidth), GameManager.font, 0), 5, 1);
				} else {
					addElement(new LinesItem(TextWrapper.wrapText(
						"< " + StringTable.strings[22] + ": " + StringTable.strings[21] + " >", GameManager.font,
						contentWidth), GameManager.font, 0), 5, -1);
				}
				if (game.soundOn) {
					addElement(new LinesItem(TextWrapper.wrapText(
						"< " + StringTable.strings[28] + ": " + StringTable.strings[20] + " >", GameManager.font,
						contentWidth), GameManager.font, 0), 7, 1);
				} else {
					addElement(new LinesItem(TextWrapper.wrapText(
						"< " + StringTable.strings[28] + ": " + StringTable.strings[21] + " >", GameManager.font,
						contentWidth), GameManager.font, 0), 7, -1);
				}
				// The value is the opposite language. When the language is Russian, value 1 makes
				// action 10 load English, so choosing the line flips the language.
				if (game.useRussian) {
					addElement(new LinesItem(TextWrapper.wrapText(
						"< " + StringTable.strings[34] + ": " + StringTable.strings[33] + " >", GameManager.font,
						contentWidth), GameManager.font, 0), 10, 1);
				} else {
					addElement(new LinesItem(TextWrapper.wrapText(
						"< " + StringTable.strings[34] + ": " + StringTable.strings[32] + " >", GameManager.font,
						contentWidth), GameManager.font, 0), 10, 0);
				}
				setLabel(0, StringTable.strings[5], 3, -1);
				setLabel(1, StringTable.strings[10], 0, 0);

				break;

			case 10:

				mode = 0;
				addElement(new LinesItem(
					TextWrapper.wrapText("< " + StringTable.strings[30] + " >", GameManager.font, contentWidth), GameManager.font,
					0), 4, -1);
				addElement(new LinesItem(
					TextWrapper.wrapText("< " + StringTable.strings[29] + " >", GameManager.font, contentWidth), GameManager.font,
					0), 2, -1);
				setLabel(0, StringTable.strings[5], 3, -1);
				setLabel(1, StringTable.strings[3], 0, 0);

				break;
			case 11:

				mode = 0;
				// Value 1 loads English and value 0 loads Russian through action 9, which then
				// opens page 7.
				addElement(new LinesItem(
					TextWrapper.wrapText("< " + StringTable.strings[32] + " >", GameManager.font, contentWidth), GameManager.font,
					0), 9, 1);
				addElement(new LinesItem(
					TextWrapper.wrapText("< " + StringTable.strings[33] + " >", GameManager.font, contentWidth), GameManager.font,
					0), 9, 0);
				setLabel(0, StringTable.strings[26], 3, -1);
				break;
		}

		// mode 1 is a full-screen text page; otherwise the list sits below the title picture
		menuTop = 0;
		if (mode != 1) {
			menuTop = 128 - GameManager.font.lineHeight * 4;
			// One more line is taken for the prompt that paint draws at menuTop + 3; with 12-pixel
			// lines menuTop goes from 80 to 68.
			if (selectedIndex == 11) {
				menuTop = menuTop - GameManager.font.lineHeight;
			}
			setBounds(4, menuTop, 120, 128 - menuTop);
		} else {
			// The text page fills the screen inside a 4-pixel margin and leaves the bottom text
			// line free for the soft-key labels.
			setBounds(4, 4, 128 - 8, 128 - GameManager.font.lineHeight - 4);
		}
		measure();
	}

	/**
	 * State 0 scrolls normally. State 1 runs the queued action once, then returns to 0 if the
	 * screen is active; otherwise it moves to 2 and waits there until active. paint skips the list
	 * in states 1 and 2.
	 */
	public final void update(long elapsed) {
		switch (state) {
			case 0:
				super.update(elapsed);
				break;
			case 1:
				// run the queued action
				onChange(pendingAction, pendingValue);
				if (active) {
					state = 0;
					return;
				}
				state = 2;
				return;
			case 2:
				if (active) {
					state = 0;
					return;
				}
				break;
		}
	}


	public final void drawBackground(Graphics g, int areaY) {
		// One extra tile in each direction covers the partial tile at the edges; a 32-pixel tile
		// gives 128 / 32 + 1 = 5 columns, or 160 pixels.
		int cols = 128 / backgroundImage.getWidth() + 1;
		int rows = (128 - areaY) / backgroundImage.getHeight() + 1;
		for (int i = 0; i < cols; ++i) {
			for (int j = 0; j < rows; ++j) {
				g.drawImage(backgroundImage, i * backgroundImage.getWidth(), areaY + j * backgroundImage.getHeight(),
					Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public final void paint(Graphics g) {
		g.setColor(248, 219, 160);
		g.fillRect(0, 0, 128, 128);
		// List pages show the title picture and tile only from menuTop down; text pages tile the
		// whole screen.
		if (mode != 1) {
			g.drawImage(GameEngine.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			drawBackground(g, menuTop);
		} else {
			drawBackground(g, 0);
		}

		// Mode 0 frames only the list area starting at areaY; other modes frame the full screen.
		if (mode == 0) {
			drawBorder(g, 0, areaY, 128, 128 - areaY);
		} else {
			drawBorder(g, 0, 0, 128, 128);
		}

		switch (state) {
			case 0:
				super.paint(g);
				break;
			case 1:
				break;
		}
		// Restores the full-screen clip before the overlays are drawn.
		g.setClip(0, 0, 128, 128);
		if (selectedIndex == 11) {
			GameManager.font.drawString(g, StringTable.strings[31], 64, menuTop + 3,
				Graphics.HCENTER | Graphics.TOP);
		}
		// Frames the highlighted score row 3 pixels above its top. The frame narrows by 5 pixels
		// when the content is taller than the view.
		if (selectedIndex == 4 && cursor != null) {
			int width = 118;
			if (contentHeight > viewHeight) {
				width = width - 5;
			}
			drawBorder(g, 5, cursor.top - 3, width, cursor.height + 5);
		}
		if (labels[0] != "") {
			// Labels sit 2 pixels inside the list's left and right edges, with their bottoms at y
			// 126.
			GameManager.font.drawString(g, labels[0], areaX + 2, 126, Graphics.LEFT | Graphics.BOTTOM);
		}
		if (labels[1] != "") {
			GameManager.font.drawString(g, labels[1], areaX + areaWidth - 2, 126, Graphics.RIGHT | Graphics.BOTTOM);
		}
	}


	/**
	 * Only stores the pair; it runs on the next update, outside the caller's flow.
	 */
	public final void queueAction(int action, int value) {
		pendingAction = action;
		pendingValue = value;
		state = 1;
	}

	/**
	 * Action 0 opens page v. The other actions quit, restart, enter the game, change settings or
	 * open the name form; most then reopen a page.
	 */
	public final void onChange(int idx, int v) {
		int[] action;
		switch (idx) {
			case 0:
				selectIndex(v);
				break;
			case 1:
				game.canvas.quitApp();
				break;
			case 2:
				game.restartEngine();
				break;
			case 3:
				// Reads the action pair stored with the highlighted item and runs it recursively.
				action = (int[]) elementExtras.elementAt(selectedIndices[selectedIndex]);
				onChange(action[0], action[1]);
				break;
			case 4:

				game.enterEngine();
				break;
			case 5:
				game.musicOn = !game.musicOn;
				game.saveGame();
				if (game.musicOn) {
					// Menu music restarts only when the game is in state 3; turning music off
					// always stops it.
					if (game.state == 3) {
						game.playMenuMusic();
					}
				} else {
					game.stopMenuMusic();
				}
				selectIndex(9);
				break;
			case 6:
				// Value 1 turns both on and any other value turns both off; menu music is started
				// in either case before page 0 opens.
				game.musicOn = (v == 1);
				game.soundOn = (v == 1);
				game.playMenuMusic();
				selectIndex(0);
				break;
			case 7:
				game.soundOn = !game.soundOn;
				game.saveGame();
				selectIndex(9);
				break;
			case 8:
				game.playMenuMusic();
				selectIndex(0);
				break;
			case 9:
				try {

					// Value 0 loads Russian and any other value loads English. A failed load is
					// printed, and the flag and save still proceed.
					if (v == 0) {
						StringTable.load("/lang/ru.lng");
						game.useRussian = true;
					} else {
						StringTable.load("/lang/en.lng");
						game.useRussian = false;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				game.saveGame();
				// The first-run choice continues to page 7, while the settings change at action 10
				// returns to page 9.
				selectIndex(7);
				break;
			case 10:
				try {

					if (v == 0) {
						StringTable.load("/lang/ru.lng");
						game.useRussian = true;
					} else {
						StringTable.load("/lang/en.lng");
						game.useRussian = false;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				game.saveGame();
				selectIndex(9);
				break;
			case 11:
				InputForm nameForm = new InputForm(this, "Enter your name", "Name:", "Player", 6,
					TextField.ANY, StringTable.strings[26],
					StringTable.strings[26], false);
				// Replaces the canvas with the name form, which is given this screen and the
				// labels of both its commands.
				Display.getDisplay(game.canvas.midlet).setCurrent(nameForm);

				break;
		}
	}

	/**
	 * The corners are drawn first. Each edge is then tiled from its start past its end under a
	 * clip that excludes the corners. The bottom and right pieces are anchored to the far edge so
	 * they meet it exactly. The clip is reset to the full screen at the end.
	 */
	public static final void drawBorder(final Graphics g, final int x, final int y, final int width,
										final int height) {
		if (borderImages[0] != null) {
			g.drawImage(borderImages[4], x, y, Graphics.TOP | Graphics.LEFT);
			g.drawImage(borderImages[5], x + width, y, Graphics.TOP | Graphics.RIGHT);
			g.drawImage(borderImages[6], x, y + height, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(borderImages[7], x + width, y + height, Graphics.BOTTOM | Graphics.RIGHT);
			int i;
			i = x;
			g.setClip(x + borderImages[4].getWidth(), y,
				width - borderImages[5].getWidth() - borderImages[4].getWidth(), borderImages[0].getHeight());
			while ((i < x + width)) {
				g.drawImage(borderImages[0], i, y, Graphics.TOP | Graphics.LEFT);
				i = i + borderImages[0].getWidth();
			}
			i = x;
			g.setClip(x + borderImages[6].getWidth(), y + height - borderImages[3].getHeight(),
				width - borderImages[7].getWidth() - borderImages[6].getWidth(), borderImages[3].getHeight());
			while (i < x + width) {
				g.drawImage(borderImages[3], i, y + height, Graphics.BOTTOM | Graphics.LEFT);
				i = i + borderImages[3].getWidth();
			}
			i = y;
			g.setClip(x, y + borderImages[4].getHeight(), borderImages[1].getWidth(),
				height - borderImages[6].getHeight() - borderImages[4].getHeight());
			while (i < y + height) {
				g.drawImage(borderImages[1], x, i, Graphics.TOP | Graphics.LEFT);
				i = i + borderImages[1].getHeight();
			}
			i = y;
			g.setClip(x + width - borderImages[2].getWidth(), y + borderImages[4].getHeight(),
				borderImages[2].getWidth(), height - borderImages[7].getHeight() - borderImages[5].getHeight());
			while (i < y + height) {
				g.drawImage(borderImages[2], x + width, i, Graphics.TOP | Graphics.RIGHT);
				i = i + borderImages[2].getHeight();
			}
			g.setClip(0, 0, 128, 128);
		} else {
			// Without images, two black rectangles 2 pixels apart stand in for the frame.
			g.setColor(0);
			g.drawRect(x, y, width - 2, height - 2);
			g.drawRect(x + 2, y + 2, width - 2 - 4, height - 2 - 4);
		}
	}

	public final void confirmName(String val) {
		Display.getDisplay(game.canvas.midlet).setCurrent(game.canvas);
		// The name goes into the slot saved by page 5. The pending flag is still set, so page 4
		// highlights that row once.
		GameEngine.highScoreNames[nameIndex] = val;
		selectIndex(4);
	}

	/**
	 * Leaves the slot's previous name unchanged and reopens the score page.
	 */
	public final void returnToMenu() {
		Display.getDisplay(game.canvas.midlet).setCurrent(game.canvas);
		selectIndex(4);
	}
}
