/*
 * Runs a timed dice game drawn on a 128x128 screen. Assets load one step per loadNextAsset call,
 * and the last step derives every layout gap from image sizes. Each tick, update reads this tick's
 * key bits from MainCanvas and toggles holds, moves the cursor, rolls, or places the dice into one
 * of twelve board slots. canPlace decides which slots a roll may enter, and computeScore decides
 * how much the slot earns. The state field switches between input, roll animation and game over,
 * while timeLeft and bonus count down. drawScreen stacks the panels, dice and board, each section
 * returning where the next starts; totalScore and the high-score table are static.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * GameEngine.java
 * Core game logic and rendering
 */

public final class GameEngine {
    
    public GameManager app;
    private MainCanvas canvas;
    /**
     * Index of the next loading step run by loadNextAsset; values 0 to 9 do work or just advance,
     * and any higher value reports loading done.
     */
    private int loadStep;
    /**
     * One generator for all dice, seeded from the start time.
     */
    private static Random random = 
        new Random(System.currentTimeMillis());

    /**
     * One flag and score per board slot; slot / 3 picks the horizontal cell and slot % 3 the
     * vertical one, as the drawing methods decode it.
     */
    public boolean[] slotFilled = new boolean[12];
    public int[] slotScore = new int[12];
    /**
     * Face indices 0 to 5 (face value minus one); they select the row of diceImages, and sumDice
     * adds one back to each.
     */
    public int[] dice = new int[5];
    /**
     * Held dice keep their value in rollDice and are drawn at the resting frame.
     */
    public boolean[] diceHeld = new boolean[5];
    /**
     * Selected board slot 0 to 11; drawDice and update read values -1 to -5 as the hold button of
     * die -cursor - 1.
     */
    public int cursor = 0;

    public static Image backImage;
    public Image allItemsImage;
    public Image activeItemImage;
    public Image possibleItemImage;
    public Image checkItemImage;
    public Image holdSelectImage;
    public Image holdActiveImage;
    public Image holdInactiveImage;
    public Image drawX1Image;
    public Image drawX2Image;
    public Image pauseImage;
    public Image drawButtonActiveImage;

    /**
     * Static; resetGame sets it to zero, and endGame ranks it in highScores.
     */
    public static int totalScore = 0;
    /**
     * Five entries kept in descending order by insertHighScore, with parallel date and name
     * arrays.
     */
    public static int[] highScores = new int[5];
    public static String[] highScoreDates = new String[5];
    public static String[] highScoreNames = new String[5];

    /**
     * 0 accepts input, 1 plays the roll animation (set by rollDice, cleared by animateDice), 2
     * means the game is over and endGame follows after 1500 ms.
     */
    public int state = 0;

    /**
     * Score, high-score, timer and bonus panels, in the order loadNextAsset fills them.
     */
    public Image[] panelImages = new Image[4];
    /**
     * Milliseconds since the last roll, and the animation frame derived from them at 100 ms per
     * frame.
     */
    public int frameTime = 0;
    public int frameIndex = 0;
    /**
     * Vertical shift per animation frame added to each die's baseline; the last entry is 0, so a
     * finished die rests on the baseline. For example, frame 0 draws the die 31 pixels higher.
     */
    public int[] diceOffsets = {-31, -18, -14, -4, -1, 0, 3, 0};
    /**
     * Six faces by eight animation frames; frame 7 is the resting image whose size drives the
     * layout.
     */
    public Image[][] diceImages = 
        new Image[6][8];

    /**
     * Milliseconds of play left; 300000 is five minutes, and drawTopPanels shows it in tenths of a
     * second.
     */
    public int timeLeft = 300000;
    /**
     * Milliseconds spent in state 2 before endGame runs.
     */
    public int idleTime = 0;
    /**
     * Drops by one per elapsed millisecond down to zero; computeScore adds bonus / 1000 to each
     * placed slot.
     */
    public int bonus = 1000;
    /**
     * Rolls remaining for the current placement; rollDice decrements it, so the constructor's roll
     * leaves 2.
     */
    public int rollsLeft = 3;

    /**
     * Layout values set by loadNextAsset step 6 from image sizes; the drawing methods need that
     * step to have run first.
     */
    public int slotWidth;
    public int slotStartX;
    public int slotGap;
    public int slotOffsetY;
    public int boardX;
    public int offsetX;
    public int gapX;
    public int offsetY;
    public int gapY;
    public int rowSpacing;
    public int scoreGap;
    public int holdGap;
    public int bottomGap;

    /**
     * Rolls once so the dice hold valid faces before any image loads; randomDie only needs
     * diceImages.length, fixed at 6, but app must already be set because rollDice reads
     * app.soundOn.
     */
    public GameEngine(GameManager appManager, MainCanvas gameCanvas) {
        app = appManager;
        canvas = gameCanvas;
        loadStep = 0;
        rollDice();
    }

    /**
     * Runs one loading step per call and returns false until all steps have run, so the caller
     * keeps calling until it gets true. Steps 0 to 9 each advance loadStep, so the eleventh call
     * is the first to return true. An IOException is only logged and leaves the rest of that
     * step's images null.
     */
    public final boolean loadNextAsset() {
        switch (loadStep) {
            case 0:
                try {
                    backImage = Image.createImage("/game_back.png");
                } catch (IOException e) {
                    Log.log("Error load back image");
                }
                break;
            case 1:
                try {
                    holdSelectImage = Image.createImage("/items/hold_select.png");
                    holdActiveImage = Image.createImage("/items/hold_active.png");
                    holdInactiveImage = Image.createImage("/items/hold_inactive.png");
                    drawX1Image = Image.createImage("/items/drawX1_button.png");
                    drawX2Image = Image.createImage("/items/drawX2_button.png");
                    drawButtonActiveImage = Image.createImage("/items/draw_button_active.png");
                    pauseImage = Image.createImage("/items/pause_button.png");
                } catch (IOException e) {
                    Log.log("Error load buttons items");
                }
                break;
            case 2:
                try {
                    allItemsImage = Image.createImage("/items/all_items.png");
                    activeItemImage = Image.createImage("/items/active_item.png");
                    possibleItemImage = Image.createImage("/items/possible_item.png");
                    checkItemImage = Image.createImage("/items/check_item.png");
                } catch (IOException e) {
                    Log.log("Error load combo items");
                }
                break;
            case 3:
                try {
                    // Paths combine the face number 1 to 6 and the frame number 1 to 8.
                    for (int i = 0; i < diceImages.length; i++) {
                        for (int j = 0; j < 8; j++) {
                            diceImages[i][j] = 
                                Image.createImage("/dice/anim_" + (i + 1) + "/" + (j + 1) + ".png");
                        }
                    }
                } catch (IOException e) {
                    Log.log("Error load dices");
                }
                break;
            case 4:
                try {
                    panelImages[0] = Image.createImage("/items/score_panel.png");
                    panelImages[1] = Image.createImage("/items/hi_score_panel.png");
                    panelImages[2] = Image.createImage("/items/timer_panel.png");
                    panelImages[3] = Image.createImage("/items/quick_hand_panel.png");
                } catch (IOException e) {
                    Log.log("Error load panels  items");
                }
                break;
            case 5:
                Log.log("game.soundPlayer.loadAll();");
                app.soundPlayer.loadAll();
                break;
            // Reads sizes of images loaded in steps 1 to 4, so those loads must have succeeded; a
            // null image throws when its size is read.
            case 6:
                // split the free vertical space of the 128x128 screen into five gaps
                int totalSpace = 127 - panelImages[0].getHeight() * 2 - diceImages[0][7].getHeight() 
                    - drawButtonActiveImage.getHeight() - allItemsImage.getHeight() - drawX1Image.getHeight() - 2;
                Log.log("totalSpace " + totalSpace + " totalSpace/4 " + totalSpace / 4);
                // Each gap gets a fifth of the space with the remainder dropped; for example,
                // totalSpace 23 gives 4 pixels each.
                rowSpacing = totalSpace / 5;
                scoreGap = totalSpace / 5;
                holdGap = totalSpace / 5;
                bottomGap = totalSpace / 5;
                slotWidth = diceImages[0][7].getWidth();
                // Spreads the five dice with equal margins, six gaps sharing the leftover width;
                // for example, a slot width of 20 leaves 28 pixels, so 4 each.
                slotStartX = (128 - slotWidth * dice.length) / (dice.length + 1);
                boardX = (128 - allItemsImage.getWidth()) / 2;
                offsetX = 0;
                // Board cells are 30 by 11 pixels in a grid 4 wide and 3 high, and gapX and gapY
                // share the leftover width and height. For example, a 126-pixel board gives gapX
                // (126 - 120) / 3 = 2.
                gapX = (allItemsImage.getWidth() - 30 * 4) / 3;
                offsetY = 0;
                gapY = (allItemsImage.getHeight() - 11 * 3) / 2;
                // With that example, slotGap = (126 - 6) / 4 = 30, so slotGap / 2 centres hints
                // and the cursor on a 30-pixel cell.
                slotGap = (allItemsImage.getWidth() - gapX * 3) / 4;
                slotOffsetY = 11;
                Log.log("offsetItemsX " + boardX);
                break;
            case 7:
            case 8:
            case 9:
                break;
            default:
                return true;
        }
        loadStep++;
        return false;
    }

    /**
     * Frame is elapsed time / 100, so 350 ms shows frame 3 and a roll lasts 800 ms. When frame 8
     * would be reached, it clamps to resting frame 7 and returns to state 0, which reopens input.
     */
    public final void animateDice(long elapsedMs) {
        frameTime += elapsedMs;
        frameIndex = frameTime / 100;
        if (frameIndex >= 8) {
            frameIndex = 8 - 1;
            state = 0;
        }
    }

    /**
     * Called once per tick with that tick's milliseconds; canvas.wasPressed reports only the
     * presses captured for this tick.
     */
    public final void update(long delta) {
        // Once the game is over, only the idle timer counts, and endGame is called when it passes
        // 1500 ms.
        if (state == 2) {
            idleTime += delta;
            if (idleTime > 1500) {
                endGame();
            }
            return;
        }
        // Pause is checked before the animation return, so it also works while the dice roll.
        if (canvas.wasPressed(2)) {
            pauseGame();
        }
        // During the roll animation, holds, moves, placement and both clocks are frozen.
        if (state == 1) {
            animateDice(delta);
            return;
        }
        // Bits 256 to 4096 toggle the holds of dice 0 to 4 in order.
        if (canvas.wasPressed(256)) {
            diceHeld[0] = !diceHeld[0];
            if (app.soundOn) {
                app.soundPlayer.play(2, 0);
            }
        }
        if (canvas.wasPressed(512)) {
            diceHeld[1] = !diceHeld[1];
            if (app.soundOn) {
                app.soundPlayer.play(2, 0);
            }
        }
        if (canvas.wasPressed(1024)) {
            diceHeld[2] = !diceHeld[2];
            if (app.soundOn) {
                app.soundPlayer.play(2, 0);
            }
        }
        if (canvas.wasPressed(2048)) {
            diceHeld[3] = !diceHeld[3];
            if (app.soundOn) {
                app.soundPlayer.play(2, 0);
            }
        }
        if (canvas.wasPressed(4096)) {
            diceHeld[4] = !diceHeld[4];
            if (app.soundOn) {
                app.soundPlayer.play(2, 0);
            }
        }
        // Bits 8, 16, 32 and 64 move the cursor up, down, left and right on the board grid.
        if (canvas.wasPressed(8)) {
            moveUp();
        }
        if (canvas.wasPressed(16)) {
            moveDown();
        }
        if (canvas.wasPressed(32)) {
            moveLeft();
        }
        if (canvas.wasPressed(64)) {
            moveRight();
        }
        // Rolling needs rolls left; rollDice rerolls only the unheld dice.
        if (canvas.wasPressed(1) && rollsLeft > 0) {
            rollDice();
        }
        // Placing scores the current dice into the selected empty slot if its test passes. It then
        // starts a fresh turn: three rolls, no holds, and an immediate roll that leaves two.
        if (canvas.wasPressed(4)) {
            if (cursor >= 0) {
                if (!slotFilled[cursor] && canPlace(cursor)) {
                    slotFilled[cursor] = true;
                    slotScore[cursor] = computeScore(cursor);
                    totalScore += slotScore[cursor];
                    rollsLeft = 3;
                    clearHolds();
                    rollDice();
                }
            } else {
                // a negative cursor points at a die's hold button
                diceHeld[-cursor - 1] = !diceHeld[-cursor - 1];
            }
        }
        // The game ends when no rolls remain and no empty slot accepts the dice; slot 10 accepts
        // any roll, so this can only happen once slot 10 is filled. A roll made this tick sets
        // state 1 and defers the check.
        if (state != 1 && rollsLeft == 0 && !canPlaceAny()) {
            state = 2;
        }
        // Both clocks drop by the tick's milliseconds; the bonus stops at zero, while the timer
        // running out ends the game.
        timeLeft -= delta;
        bonus -= delta;
        if (bonus < 0) {
            bonus = 0;
        }
        if (timeLeft <= 0) {
            state = 2;
        }
        // A full board earns the remaining whole seconds and is cleared for another round;
        // clearing the flags is enough, since scores are drawn only for filled slots.
        if (allSlotsFilled()) {
            totalScore += timeLeft / 1000;
            clearPlacedSlots();
        }
    }

    /**
     * Picks the formula by cursor, which update keeps equal to the slot being placed: slots 0 to 5
     * use scoreSlot, 6 scoreFourOfKindOrBest, 7 pairScore, and 8 to 11 ten times the dice sum.
     * Each result gains bonus / 1000; for example, a sum of 18 with bonus 45300 gives 180 + 45 =
     * 225.
     */
    public final int computeScore(int index) {
        int score = 0;
        switch (cursor) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                score = scoreSlot(cursor);
                break;
            case 6:
                score = scoreFourOfKindOrBest();
                break;
            case 7:
                score = pairScore();
                break;
            case 8:
            case 9:
            case 10:
            case 11:
                score = sumDice() * 10;
                break;
        }
        Log.log("score - " + score + " bonus " + (bonus / 1000));
        return score + bonus / 1000;
    }

    public final void clearPlacedSlots() {
        for (int i = 0; i < 12; i++) {
            slotFilled[i] = false;
        }
    }

    public final boolean allSlotsFilled() {
        for (int i = 0; i < 12; i++) {
            if (!slotFilled[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Moves within a column of three slots and wraps around, so slot 2 goes to 0 and slot 5 to 3.
     */
    public final void moveDown() {
        if (cursor % 3 == 2) {
            cursor -= 2;
        } else {
            cursor++;
        }
        Log.log("moveDown, now " + cursor);
    }

    /**
     * Reverse of moveDown, so slot 0 goes to 2 and slot 4 to 3.
     */
    public final void moveUp() {
        if (cursor % 3 == 0) {
            cursor += 2;
        } else {
            cursor--;
        }
        Log.log("moveUp, now " + cursor);
    }

    /**
     * Steps one column left, wrapping from the first column to the last; for example, cursor 1
     * gives -2, then |(-2 + 3) % 3| + 9 = 10.
     */
    public final void moveLeft() {
        cursor -= 3;
        if (cursor < 0) {
            cursor = Math.abs((cursor + 3) % 3) + 9;
        }
    }

    /**
     * Steps one column right, wrapping past slot 11 to the first column at the same height; for
     * example, 10 + 3 = 13, then 13 % 3 = 1.
     */
    public final void moveRight() {
        cursor += 3;
        if (cursor >= 12) {
            cursor %= 3;
        }
    }

    /**
     * Draws a check mark on each filled cell and centres its score on it; each cell's position is
     * 30 by 11 pixels plus the gaps from step 6.
     */
    public final void drawPlacedSlots(Graphics g, int offsetYPos) {
        for (int slot = 0; slot < 12; slot++) {
            if (slotFilled[slot]) {
                int col = slot % 3;
                int row = slot / 3;
                int checkX = boardX + offsetX + row * 30 + row * gapX;
                int checkY = offsetYPos + offsetY + col * 11 + col * gapY;
                g.drawImage(checkItemImage, checkX, checkY, Graphics.TOP | Graphics.LEFT);
                int textX = checkX + 30 / 2;
                int textY = checkY + 6;
                GameManager.font.drawString(g, "" + slotScore[slot], textX, textY, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    /**
     * Marks each empty slot that the current dice would be accepted into, centred on its cell.
     */
    public final void drawHints(Graphics g, int offsetYPos, long elapsedMs) {
        for (int slot = 0; slot < 12; slot++) {
            if (!slotFilled[slot] && canPlace(slot)) {
                int col = slot % 3;
                int row = slot / 3;
                int hintX = boardX + offsetX + row * 30 + row * gapX + slotGap / 2;
                int hintY = offsetYPos + offsetY + col * 11 + col * gapY + slotOffsetY / 2 + 1;
                g.drawImage(possibleItemImage, hintX, hintY, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    /**
     * A negative cursor draws nothing here, because drawDice then highlights a hold button
     * instead.
     */
    public final void drawCursor(Graphics g, int offsetYPos) {
        if (cursor < 0) {
            return;
        }
        int col = cursor % 3;
        int row = cursor / 3;
        int cursorX = boardX + offsetX + row * 30 + row * gapX + slotGap / 2;
        int cursorY = offsetYPos + offsetY + col * 11 + col * gapY + slotOffsetY / 2 + 1;
        g.drawImage(activeItemImage, cursorX, cursorY, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Draws the dice left to right with slotStartX between them. Unheld dice share one animation
     * frame and move together, while held dice stay at frame 7. Below each die, at holdGap, goes
     * its hold image, plus the selection frame when the cursor points at it. Returns the y just
     * below the hold row.
     */
    public final int drawDice(Graphics g, int offsetYPos) {
        int x = slotStartX;
        for (int i = 0; i < dice.length; i++) {
            int frame = frameIndex;
            if (diceHeld[i]) {
                frame = 8 - 1;
            }
            // The BOTTOM anchor puts each die's base at the height of a resting die, shifted by
            // the frame's offset.
            int posY = offsetYPos + diceOffsets[frame] + diceImages[0][7].getHeight();
            g.drawImage(diceImages[dice[i]][frame], x, posY, Graphics.BOTTOM | Graphics.LEFT);
            if (diceHeld[i]) {
                g.drawImage(holdActiveImage, x + slotWidth / 2, offsetYPos + diceImages[0][7].getHeight() + holdGap, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawImage(holdInactiveImage, x + slotWidth / 2, offsetYPos + diceImages[0][7].getHeight() + holdGap, Graphics.TOP | Graphics.HCENTER);
            }
            if (cursor < 0 && Math.abs(cursor) - 1 == i) {
                g.drawImage(holdSelectImage, x + slotWidth / 2, offsetYPos + diceImages[0][7].getHeight() + holdGap, Graphics.TOP | Graphics.HCENTER);
            }
            x += slotStartX + diceImages[dice[i]][7].getWidth();
        }
        return offsetYPos + holdGap + diceImages[0][7].getHeight() + holdActiveImage.getHeight();
    }

    /**
     * Draws two rows of panels centred at x 32 and 96: score and timer, then high score and bonus.
     * Scores are right-aligned 2 pixels inside the left panels. Time and bonus are shown in tenths
     * of a second (300000 ms shows 3000) and start four digits' width before the right panels'
     * inner edge. Returns the bottom of the second row.
     */
    public final int drawTopPanels(Graphics g, int offsetYPos) {
        int scoreX = 0;
        int scoreY = 0;
        g.drawImage(panelImages[0], 32, offsetYPos, Graphics.TOP | Graphics.HCENTER);
        scoreX = 32 + panelImages[0].getWidth() / 2 - 2;
        scoreY = offsetYPos + 1;
        GameManager.font.drawString(g, "" + totalScore, scoreX, scoreY, Graphics.TOP | Graphics.RIGHT);
        g.drawImage(panelImages[2], 96, offsetYPos, Graphics.TOP | Graphics.HCENTER);
        scoreX = 96 + panelImages[2].getWidth() / 2 - 2 
            - GameManager.font.stringWidth("0000");
        scoreY = offsetYPos + 1;
        GameManager.font.drawString(g, "" + (timeLeft / 100), scoreX, scoreY, Graphics.TOP | Graphics.LEFT);
        offsetYPos += rowSpacing + panelImages[0].getHeight();
        g.drawImage(panelImages[1], 32, offsetYPos, Graphics.TOP | Graphics.HCENTER);
        scoreX = 32 + panelImages[1].getWidth() / 2 - 2;
        scoreY = offsetYPos + 1;
        GameManager.font.drawString(g, "" + highScores[0], scoreX, scoreY, Graphics.TOP | Graphics.RIGHT);
        g.drawImage(panelImages[3], 96, offsetYPos, Graphics.TOP | Graphics.HCENTER);
        scoreX = 96 + panelImages[3].getWidth() / 2 - 2 
            - GameManager.font.stringWidth("0000");
        scoreY = offsetYPos + 1;
        GameManager.font.drawString(g, "" + (bonus / 100), scoreX, scoreY, Graphics.TOP | Graphics.LEFT);
        return offsetYPos + panelImages[1].getHeight();
    }

    /**
     * Drawn in layers: board, check marks, hints, then the cursor on top.
     */
    public final int drawBoard(Graphics g, int offsetYPos) {
        g.drawImage(allItemsImage, boardX, offsetYPos, Graphics.TOP | Graphics.LEFT);
        drawPlacedSlots(g, offsetYPos);
        drawHints(g, offsetYPos, timeLeft);
        drawCursor(g, offsetYPos);
        return offsetYPos + allItemsImage.getHeight();
    }

    /**
     * Stacks the sections from y 1 downwards with the step-6 gaps between them. The roll button
     * appears only while rolls are left, using the x2 image at two rolls and the x1 image
     * otherwise.
     */
    public final void drawScreen(Graphics g) {
        g.setClip(0, 0, 128, 128);
        g.drawImage(backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        int offsetYPos = 0;
        offsetYPos = drawTopPanels(g, 1);
        offsetYPos += scoreGap;
        offsetYPos = drawDice(g, offsetYPos);
        offsetYPos += bottomGap;
        offsetYPos = drawBoard(g, offsetYPos);
        Image drawButton = rollsLeft == 2 ? drawX2Image : drawX1Image;
        if (rollsLeft > 0) {
            g.drawImage(drawButton, 0, 126, Graphics.BOTTOM | Graphics.LEFT);
        }
        g.drawImage(pauseImage, 128, 126, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Returns a value from 0 to sides - 1; sides must not be zero.
     */
    public static final int randomDie(int sides) {
        return Math.abs(random.nextInt()) % Math.abs(sides);
    }

    public final void pauseGame() {
        leaveGame(false);
    }

    /**
     * Shows menu 6 and stops both players, each checked for null first.
     */
    public final void leaveGame(boolean explicit) {
        Log.log("break game");
        app.showMenu(6, -1);
        if (app.soundPlayer != null) {
            app.soundPlayer.stopAll();
        }
        if (app.musicPlayer != null) {
            app.musicPlayer.stopAll();
        }
    }

    /**
     * Adds the remaining whole seconds and ranks the total. It then shows menu 5 with that place,
     * or -1 when the total did not rank. timeLeft is reset only after its seconds have been
     * counted.
     */
    public final void endGame() {
        Log.log("end game");
        rollsLeft = 3;
        totalScore += timeLeft / 1000;
        int place = insertHighScore(totalScore);
        app.showMenu(5, place);
        if (app.soundOn) {
            app.soundPlayer.play(1, 0);
        }
        app.playMenuMusic();
        timeLeft = 300000;
    }

    /**
     * Raises the bonus to 100000, worth up to 100 points per slot. clearHolds must come before
     * rollDice, which skips held dice, so that all five dice are rerolled.
     */
    public final void resetGame() {
        app.stopMenuMusic();
        totalScore = 0;
        rollsLeft = 3;
        timeLeft = 300000;
        bonus = 100000;
        idleTime = 0;
        clearHolds();
        rollDice();
        resetPlacedSlots();
    }

    public final void releaseGame() {
        app.stopMenuMusic();
    }

    /**
     * Rerolls the unheld dice, uses up one roll, and restarts the animation from frame 0 in state
     * 1.
     */
    public final void rollDice() {
        rollsLeft--;
        for (int i = 0; i < dice.length; i++) {
            if (!diceHeld[i]) {
                dice[i] = randomDie(diceImages.length);
            }
        }
        state = 1;
        if (app.soundOn) {
            app.soundPlayer.play(0, 0);
        }
        frameTime = 0;
        frameIndex = 0;
    }

    public final int scoreBigStraight() {
        return 0;
    }

    /**
     * Four of a kind scores as pairScore; otherwise slot n scores (n + 1) * 30, so slot 2 gives
     * 90.
     */
    public final int scoreSlot(int index) {
        if (hasFourOfAKind()) {
            return pairScore();
        }
        return (index + 1) * 3 * 10;
    }

    public final boolean isBigStraight() {
        return false;
    }

    /**
     * Counts the dice showing face index index; slots 0 to 5 accept the roll only with at least
     * three.
     */
    public final boolean hasThreeOf(int index) {
        int count = 0;
        for (int i = 0; i < dice.length; i++) {
            if (dice[i] == index) {
                count++;
            }
        }
        return count >= 3;
    }

    /**
     * Checking the values of dice 0 and 1 is enough, because four equal dice among five must
     * include one of them.
     */
    public final boolean hasFourOfAKind() {
        int value = dice[0];
        int count = 0;
        for (int i = 0; i < dice.length; i++) {
            if (dice[i] == value) {
                count++;
            }
        }
        if (count >= 4) {
            return true;
        }
        value = dice[1];
        count = 0;
        for (int i = 0; i < dice.length; i++) {
            if (dice[i] == value) {
                count++;
            }
        }
        return count >= 4;
    }

    /**
     * Sorts a copy in descending order, then requires neighbours to differ by exactly one. For
     * example, 3,1,2,5,4 sorts to 5,4,3,2,1 and passes; any duplicate gives a difference of 0 and
     * fails.
     */
    public final boolean isStraight() {
        int[] values = new int[dice.length];
        for (int i = 0; i < dice.length; i++) {
            values[i] = dice[i];
        }
        for (int i = 0; i < dice.length; i++) {
            for (int j = i; j < dice.length; j++) {
                if (values[i] < values[j]) {
                    int tmp = values[i];
                    values[i] = values[j];
                    values[j] = tmp;
                }
            }
        }
        for (int i = 0; i < dice.length - 1; i++) {
            if (Math.abs(values[i] - values[i + 1]) != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the lowest face shown at least three times, then requires the remaining dice to match
     * each other. For example, 1,1,1,4,4 passes and 1,1,1,4,5 fails; four or five equal dice leave
     * fewer than two others and fail.
     */
    public final boolean hasPairWithOther() {
        int pairValue = -1;
        for (int i = 0; i < diceImages.length; i++) {
            if (hasThreeOf(i)) {
                pairValue = i;
                break;
            }
        }
        if (pairValue >= 0) {
            int otherValue = -1;
            for (int i = 0; i < dice.length; i++) {
                if (dice[i] != pairValue) {
                    if (otherValue >= 0) {
                        return otherValue == dice[i];
                    }
                    otherValue = dice[i];
                }
            }
        }
        return false;
    }

    /**
     * True when any two dice share a face.
     */
    public final boolean hasPair() {
        for (int i = 0; i < dice.length - 1; i++) {
            for (int j = i + 1; j < dice.length; j++) {
                if (dice[i] == dice[j]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only neighbours in array order count: the first adjacent equal pair scores (face index + 1)
     * * 40, so two dice at index 2 give 120, and no such pair gives 0.
     */
    public final int pairScore() {
        for (int i = 0; i < dice.length - 1; i++) {
            if (dice[i] == dice[i + 1]) {
                return (dice[i] + 1) * 4 * 10;
            }
        }
        return 0;
    }

    /**
     * Adds one to each stored index to get face values, so the sum ranges from 5 to 30.
     */
    public final int sumDice() {
        int sum = 0;
        for (int i = 0; i < dice.length; i++) {
            sum += dice[i] + 1;
        }
        return sum;
    }

    /**
     * Four of a kind scores as pairScore, and isBigStraight returns false, so that branch is not
     * taken. Otherwise the highest face index shown at least twice scores (index + 1) * 20, so a
     * pair of index 4 gives 100; with no pair, maxValue stays -1 and the score is 0.
     */
    public final int scoreFourOfKindOrBest() {
        if (hasFourOfAKind()) {
            return pairScore();
        }
        if (isBigStraight()) {
            return scoreBigStraight();
        }
        int maxValue = -1;
        for (int i = 0; i < dice.length - 1; i++) {
            for (int j = i + 1; j < dice.length; j++) {
                if (dice[i] == dice[j] && dice[i] > maxValue) {
                    maxValue = dice[i];
                }
            }
        }
        return (maxValue + 1) * 2 * 10;
    }

    public final boolean hasFiveOfAKind() {
        int value = dice[0];
        int count = 0;
        for (int i = 0; i < dice.length; i++) {
            if (dice[i] == value) {
                count++;
            }
        }
        return count == 5;
    }

    /**
     * True when any empty slot would accept the current dice.
     */
    public final boolean canPlaceAny() {
        for (int i = 0; i < 12; i++) {
            if (!slotFilled[i] && canPlace(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Slot tests: 0 to 5 need three of that face, 6 a pair, 7 four of a kind, 8 three plus a pair,
     * 9 a straight, 10 anything, and 11 five of a kind; any other index gives false.
     */
    public final boolean canPlace(int index) {
        boolean result = false;
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                result = hasThreeOf(index);
                break;
            case 6:
                result = hasPair();
                break;
            case 7:
                result = hasFourOfAKind();
                break;
            case 8:
                result = hasPairWithOther();
                break;
            case 9:
                result = isStraight();
                break;
            case 10:
                result = true;
                break;
            case 11:
                result = hasFiveOfAKind();
                break;
        }
        return result;
    }

    public final void clearHolds() {
        for (int i = 0; i < diceHeld.length; i++) {
            diceHeld[i] = false;
        }
    }

    public final void resetPlacedSlots() {
        for (int i = 0; i < 12; i++) {
            slotFilled[i] = false;
        }
    }

    /**
     * Finds the first entry lower than score and shifts it and the entries below down one, so the
     * last drops off. It stores the score and the current date there and returns the place 0 to 4,
     * or -1 when it beats none; ties rank below. For example, 500,300,200,0,0 with 300 becomes
     * 500,300,300,200,0 and returns 2.
     */
    public static final int insertHighScore(int score) {
        for (int i = 0; i < highScores.length; i++) {
            if (highScores[i] < score) {
                for (int j = highScores.length - 1; j > i; j--) {
                    highScores[j] = highScores[j - 1];
                    highScoreNames[j] = highScoreNames[j - 1];
                    highScoreDates[j] = highScoreDates[j - 1];
                }
                highScores[i] = score;
                highScoreDates[i] = DateUtil.formatDate(System.currentTimeMillis());
                return i;
            }
        }
        return -1;
    }
}
