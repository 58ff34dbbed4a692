/*
 * Draws every screen of a tile-based game on a MIDP GameCanvas and runs the one thread that polls
 * the keys, applies them to the shared Game object and redraws. The constructor sizes the layout
 * from the screen width and starts the thread. run shows the title, then loads a saved game or
 * builds a new one, centres the camera on the player and loops until stop, DestroyMe or the
 * player's death ends it. Each pass reads getKeyStates and acts only on the pass where a key first
 * appears. It then dispatches on the current mode (0 world view, 1 inventory, 2 statistics, 3
 * barter, 4 help, 5 score sending) and calls Render, which clears the screen and calls that mode's
 * draw method. The camera fields and their saved world copies are shared by the movement code,
 * SetCamera, EnterNewProvince, Save and Load, which persist them through DataProcessor.
 */
import GameFiles.Character.Player;
import GameFiles.Game;
import GameFiles.Instances.CombatInstance;
import GameFiles.Instances.World;
import GameFiles.Items.Item;
import GameFiles.NPCS.NPC;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * A GameCanvas whose own thread is the only place input is read and the screen is redrawn. Each
 * draw method takes the Graphics context it paints on, and most of them read their data from the
 * game field, so Load must have set game before Render first runs.
 */
public class PaintCanvas extends GameCanvas implements Runnable {

    /**
     * Created by Load, either from saved data or as a new game, and set to null by GameOver; the
     * loop condition in run stops further passes once that happens.
     */
    private Game game;
    /**
     * Labels for the six screens in the order mode selects them; only the array length is read
     * here, to wrap mode when A or B cycles through the screens.
     */
    private String[] modes = {"Мир",
                              "Инвентарь",
                              "Статистика",
							  "Обмен",
                              "Помощь:",
							  "sendScore"};
    /**
     * Index of the screen that Render draws and the key handlers act on, kept between 0 and
     * modes.length - 1 by the A and B handlers.
     */
    private byte mode = 0;
    //camera data
    private short cameraXPos = 0;
    /**
     * Top-left map cell shown in the map box, counted in cells rather than pixels. DrawMap draws
     * from here, SetCamera nudges it, and the code that centres on the player clamps it to at
     * least 0.
     */
    private short cameraYPos = 0;
    //these are the world coordinates that are saved, when the camera leaves a country
    private short cameraWorldXPos = 0;
    /**
     * Copied from the live camera after each move in the world and just before an instance or
     * ambush starts. SetCamera copies them back when the wilderness message appears, and Save
     * stores them as the first two saved values.
     */
    private short cameraWorldYPos = 0;
    private Thread mainThread;
    /**
     * Horizontal pitch in pixels of one map cell; DrawMap multiplies cell offsets by it, and the
     * visible column count is widthOfMap / spaceX.
     */
    private byte spaceX = 12;//distance between characters(should be wrt font height)
    /**
     * Vertical pitch in pixels of text lines and map rows; every screen lays out its rows as
     * multiples of it.
     */
    private byte spaceY = 12;
    /**
     * Read from the canvas while the fields initialise, before the constructor switches to full
     * screen mode; ChangeScreenParameters reads both sizes again afterwards.
     */
    private short height = (short) this.getHeight();
    private short width = (short) this.getWidth();

    private short messageXSource = 0;
    private short messageYSource = 0;
    /**
     * (width / 100) * 0 is zero, so the message box spans the full width; heightOfMessage below
     * fits three text lines, 36 pixels at spaceY 12.
     */
    private short widthOfMessage = (short) (width - ((width / 100) * 0));
    private short heightOfMessage = (short) (3 * spaceY);

    /**
     * Integer division comes first: for a width of 240, (240 / 100) * 45 is 90, which leaves a
     * 150-pixel map. ChangeScreenParameters replaces these initial sizes for any width other than
     * 200.
     */
    private short widthOfMap = (short) (width - ((width / 100) * 45));
    /**
     * For a height of 320 this is 320 - 3 * 40 = 200 pixels.
     */
    private short heightOfMap = (short) (height - ((height / 100) * 40));
    private short mapXSource = 0;
    /**
     * The map box starts directly below the message box.
     */
    private short mapYSource = (short) (messageYSource + heightOfMessage);

    /**
     * The status panels start 7 pixels past the map width because DrawMap draws the map frame
     * widthOfMap + 7 wide.
     */
    private short playerStatusXSource = (short) (mapXSource + widthOfMap + 7);
    private short playerStatusYSource = mapYSource;
    private short widthOfPlayerStatus = (short) (width - widthOfMap);
    /**
     * The player panel takes the upper half of the map height, and the monster panel below takes
     * the lower half, starting where the player panel ends.
     */
    private short heightOfPlayerStatus = (short) (heightOfMap / 2);

    private short monsterStatusXSource = (short) (mapXSource + widthOfMap + 7);
    private short monsterStatusYSource = (short) (mapYSource + heightOfPlayerStatus);
    private short widthOfMonsterStatus = (short) (width - widthOfMap);
    private short heightOfMonsterStatus = (short) ((heightOfMap / 2) + 2);
 

 

    /**
     * Set by ChangeScreenParameters. It selects the compact layout in every draw method that has
     * one and the compact description arrays from items.
     */
    private boolean smallScreen = false;

    /**
     * Loop flag for run, cleared by stop, DestroyMe and GameOver. DestroyMe also checks it, so
     * Save runs only while a game is live.
     */
    private boolean running = true;
    /**
     * Milliseconds slept at the end of each loop pass: 100 after any key press, 10000 once the
     * idle limit is reached.
     */
    private int slowDown = 100;
    /**
     * Key state bits from the previous pass, compared with the current bits to detect a new press.
     */
    private int previousButton = 0;
    /**
     * Reset to 0 whenever the key bits change, and each handler acts only while it is 0, so a held
     * key acts once.
     */
    private byte timesPressed = 0;
    /**
     * Grows by 100 on each pass with no key held and is zeroed on any press; run compares it with
     * the idle limit.
     */
    private int timesNotPressed = 0;

    /**
     * Selected index into the inventory array from GetAll(). The inventory and barter lists start
     * drawing at this item, so the selected item is always the first row.
     */
    short scrollIndex = 0;
    /**
     * Selected equipment slot, an index into getEquipedArray(); left and right change it on the
     * inventory screen.
     */
    short inventoryScrollIndex = 0;
    /**
     * Selected partner from GetConversationPartners(). The down key only increments it, and both
     * the barter screen and the sell handler wrap it by the partner count.
     */
    byte conversationistIndex = 0;
    /**
     * Toggled by C on the barter screen; the barter heading shows it and Fire sells only while it
     * is 0.
     */
    byte barterModes = 0; //0:sell, 1:buy

    /**
     * Skill row that receives points on the stats screen, 0 to 4. Index 0 marks the row just below
     * hit points and 4 the intelligence row, matching the marker position in DrawPlayerStats.
     */
    short statsIndex = 0;

    /**
     * super(true) suppresses key events for the game keys, so input comes only from polling
     * getKeyStates in run. Full screen mode is set before ChangeScreenParameters reads the size
     * again, and the thread starts last, after the layout fields are set.
     */
    public PaintCanvas() {
        super(true);
        this.setFullScreenMode(true);//set fullscreen
        this.ChangeScreenParameters();
        this.mainThread = new Thread(this);
        this.mainThread.start();//start mainThread
    }

    /**
     * Clears the whole canvas to black and writes one yellow line at the top left inside a border.
     * Callers flush it themselves, so the text shows only after flushGraphics.
     */
    public void DrawTextMessage(String aMessage, Graphics aContext) {
        aContext.setColor(0x0);
        aContext.fillRect(0, 0, width, height);
        aContext.setColor(255, 255, 0);
        // In MIDP terms Font.getFont(0, 2, 8) is the system face in italic style and small size;
        // the style 0 used elsewhere is plain.
        aContext.setFont(Font.getFont(0, 2, 8));
        // MIDP treats an anchor of 0 as top-left, so y is the top edge of the text.
        aContext.drawString(aMessage, 2, 2, 0);
        aContext.setColor(255, 255, 0);
        aContext.drawRect(0, 0, width - 1, height - 1);
    }

    /**
     * Static prompt for mode 5; the sending itself happens in the Fire handler in run.
     */
    public void DrawSendScoreScreen(Graphics aContext) {
        int currentYHeight = 2;
        aContext.setColor(255, 255, 0);
        aContext.setFont(Font.getFont(0, 2, 8));
        aContext.drawString("Отправить счет", 2, currentYHeight, 0);        
        aContext.drawLine(0, currentYHeight + spaceY, width, currentYHeight + spaceY);

        aContext.setFont(Font.getFont(0, 0, 8));
        aContext.drawString("Нажми Fire отправить рекорд", 2, currentYHeight+ (spaceY + 4), 0);
    }
    
    /**
     * Draws a key legend followed by a credits block; every line sits at a multiple of spaceY, so
     * the layout follows the line pitch.
     */
    public void DrawHelpScreen(Graphics aContext) {
        int currentYHeight = 2;
        aContext.setColor(255, 255, 0);
        aContext.setFont(Font.getFont(0, 2, 8));
        aContext.drawString("Помощь:", 2, currentYHeight, 0);

        aContext.drawLine(0, currentYHeight + spaceY - 2, width, currentYHeight + spaceY - 2);

        aContext.setFont(Font.getFont(0, 0, 8));
        aContext.drawString("стрелки: движ,атака,выбор", 2, spaceY * 1, 0);
        aContext.drawString("fire     : прод,экип,войти", 2, spaceY * 2, 0);
        aContext.drawString("A        : пред экран", 2, spaceY * 3, 0);
        aContext.drawString("B        : след экран", 2, spaceY * 4, 0);
        aContext.drawString("C        : снять", 2, spaceY * 5, 0);
        aContext.drawString("D        : бросить предм,сохр", 2, spaceY * 6, 0);
        // Skips past the heading and the six legend lines: 2 + 7 * 12 = 86 pixels with spaceY 12.
        currentYHeight += spaceY * 7;
        aContext.setFont(Font.getFont(0, 2, 8));
        aContext.drawLine(0, currentYHeight - 2, width, currentYHeight - 2);
        aContext.drawString("Особая благодарность", 2, currentYHeight, 0);
        aContext.drawLine(0, currentYHeight + spaceY, width, currentYHeight + spaceY);
        // Moves below the credits heading and its rule, 12 + 2 = 14 more pixels.
        currentYHeight += spaceY * 1 + 2;
        aContext.setFont(Font.getFont(0, 0, 8));
        aContext.drawString("Anna,", 2, currentYHeight + spaceY * 0, 0);        
        aContext.drawString("моим родителям,", 2, currentYHeight + spaceY * 1,0);
        aContext.drawString("и всем кто играл", 2, currentYHeight + spaceY * 2,0);
		 aContext.drawString("Перевод by Translator", 2, currentYHeight + spaceY * 3,0);
		 aContext.drawString("для games.example", 2, currentYHeight + spaceY * 4,0);
    }

    /**
     * Lays out, from top to bottom: a heading with gold and the barter direction, the selected
     * partner row, a description of the selected item, an inventory heading and a list of items
     * starting at scrollIndex. currentYHeight adds up the height of each block.
     */
    public void DrawBarterScreen(Graphics aContext) {
        int currentXWidth = 2;
        int currentYHeight = 2;
		
		NPC[] conversationPartners = game.GetConversationPartners();
		
		// A local label that shadows the mode field; it only names the barter direction taken from
		// barterModes.
		String mode = "Продать";
		if (this.barterModes == 1) {
			mode ="Купить";
		}
		
        aContext.setColor(255, 255, 0);
        aContext.setFont(Font.getFont(0, 2, 8));
        aContext.drawString("Обмен (ок:"+game.getPlayer().getGold()+") "+mode, currentXWidth, currentYHeight, 0);
        aContext.setFont(Font.getFont(0, 0, 8));

        // Large screens leave 4 extra pixels after each rule, while small screens pack rows at
        // exactly spaceY.
        if (!smallScreen) {
            currentYHeight += spaceY * 1 + 4;
        } else {
            currentYHeight += spaceY * 1;
        }
        aContext.drawLine(0, currentYHeight, width, currentYHeight);
		
		// With no partners nothing is named and the index is left unchanged.
		if (conversationPartners.length > 0) {
			// Wraps the index that the down key only increments: with 3 partners an index of 3
			// becomes 0 and an index of 4 becomes 1.
			conversationistIndex %= conversationPartners.length;
			if (conversationPartners[conversationistIndex] != null) {
				aContext.drawString(conversationPartners[conversationistIndex].GetName(), 14, currentYHeight + 1, 0);
			}

		}

        // A red 8-pixel dot marks the partner row; the name is drawn at x 14 to leave room for it.
        aContext.setColor(0xff0000);
        aContext.fillRoundRect(currentXWidth, currentYHeight + 2, 8, 8, 8, 8);
        aContext.setColor(255, 255, 0);

        if (!smallScreen) {
            currentYHeight += spaceY * 1 + 4;
        } else {
            currentYHeight += spaceY * 1;
        }
        aContext.drawLine(0, currentYHeight, width, currentYHeight);

        // Item description: large screens get two lines from DescribeProperties and small screens
        // three from DescribePropertiesSmallScreen, so the block is 28 or 38 pixels tall.
        if (!smallScreen) {
			// This bound keeps scrollIndex inside the inventory after items are removed; with an
			// empty inventory no description is drawn.
			if (scrollIndex < game.getPlayer().getInventory().GetAll().length) {
				String[] inventoryItemDescription = game.getPlayer().getInventory().GetAll()[scrollIndex].DescribeProperties();
				aContext.drawString(inventoryItemDescription[0], currentXWidth, currentYHeight + 2, 0);
				aContext.drawString(inventoryItemDescription[1], currentXWidth, currentYHeight + spaceY + 2, 0);
			}

			currentYHeight += (spaceY * 2 + 4);
		} else {
			if (scrollIndex < game.getPlayer().getInventory().GetAll().length) {
				String[] inventoryItemDescription = game.getPlayer().getInventory().GetAll()[scrollIndex].DescribePropertiesSmallScreen();
				aContext.drawString(inventoryItemDescription[0], currentXWidth, currentYHeight + 2, 0);
				aContext.drawString(inventoryItemDescription[1], currentXWidth, currentYHeight+spaceY + 2, 0);
				aContext.drawString(inventoryItemDescription[2], currentXWidth, currentYHeight+spaceY*2 + 2, 0);
			}

			currentYHeight += (spaceY * 3 + 2);
		}

        aContext.drawLine(0, currentYHeight + 2, width, currentYHeight + 2);

        aContext.setFont(Font.getFont(0, 2, 8));
        
        aContext.drawString("Инвентарь", currentXWidth, currentYHeight + 3, 0);

        aContext.setFont(Font.getFont(0, 0, 8));
        currentYHeight += (this.spaceY + 4);

        Item[] inventoryItemArray;
        int maxAmountOfItemsOnOneScreen;
        if (!smallScreen) {
            inventoryItemArray = game.getPlayer().getInventory().GetAll();
            // Rows that fit below the heading. On a 320-pixel large screen currentYHeight has
            // reached 78 by this point, so (320 - 78) / 12 = 20 rows.
            maxAmountOfItemsOnOneScreen = (height - currentYHeight) / spaceY;
            
            for (int i = 0; i < maxAmountOfItemsOnOneScreen && inventoryItemArray != null; i++) {
                // Rows past the end of the inventory and null entries are skipped, so a short
                // inventory just leaves blank rows.
                if (scrollIndex + i < inventoryItemArray.length) {
                    if (inventoryItemArray[scrollIndex + i] != null) {
                        aContext.drawString("[" + (scrollIndex + i) + "] : " + inventoryItemArray[scrollIndex + i].DescribeMeInGold(), 14, currentYHeight + i * spaceY, 0);
                    }
                }
            }
        } else {
            inventoryItemArray = game.getPlayer().getInventory().GetAll();
            maxAmountOfItemsOnOneScreen = (height - currentYHeight) / spaceY;
            
            for (int i = 0; i < maxAmountOfItemsOnOneScreen && inventoryItemArray != null; i++) {
                if (scrollIndex + i < inventoryItemArray.length) {
                    if (inventoryItemArray[scrollIndex + i] != null) {
                        aContext.drawString(inventoryItemArray[scrollIndex + i].getName(), 14, currentYHeight + i * spaceY, 0);
                    }
                }
            }
        }

        // The marker sits on the first list row, which always shows item scrollIndex, the item
        // Fire sells and left or right move through.
        aContext.setColor(0xff0000);
        aContext.fillRoundRect(currentXWidth + 1, currentYHeight + 2, 8, 8, 8, 8);
        aContext.setColor(255, 255, 0);
    }

    /**
     * Full statistics screen. On large screens blocks are separated by rules and by largeIndent of
     * 6 pixels; on small screens largeIndent becomes spaceY and some labels are shorter. Both
     * layouts start their values at indentValue.
     */
    public void DrawPlayerStats(Graphics aContext) {
        int currentXWidth = 2;
        int currentYHeight = 2;
        int indentStatsLabels = 13;
        // Roughly half the width: (240 / 8) * 4 + 1 = 121 on a 240-pixel screen.
        int indentValue = (width / 8) * 4 + 1;
        int largeIndent = 6;

        if (!smallScreen) {
            aContext.setColor(255, 255, 0);
            aContext.setFont(Font.getFont(0, 2, 8));
            aContext.drawString("Характеристики", currentXWidth, currentYHeight, 0);
            currentYHeight += largeIndent;
            aContext.drawLine(0, currentYHeight + spaceY, width, currentYHeight + spaceY);
            aContext.setFont(Font.getFont(0, 0, 8));
            aContext.drawString("Уровень", indentStatsLabels, currentYHeight + 1 * spaceY, 0);
            aContext.drawString(":     " + game.getPlayer().getLevel(), indentValue, currentYHeight + 1 * spaceY, 0);
            currentYHeight += largeIndent + 1 * spaceY;
            aContext.drawLine(0, currentYHeight + spaceY, width, currentYHeight + spaceY);
            aContext.drawString("Жизней", indentStatsLabels, currentYHeight + 1 * spaceY, 0);
            aContext.drawString(":     " + game.getPlayer().getCurrentHitpoints() + "/" + game.getPlayer().getMaxHitPoints(), indentValue, currentYHeight + 1 * spaceY, 0);
            aContext.drawString("Сила", indentStatsLabels, currentYHeight + 2 * spaceY, 0);
            aContext.drawString(":     " + game.getPlayer().getStrenghtLevel() + "+(" + game.getPlayer().getInventory().getStrenghtEffect() + ")", indentValue, currentYHeight + 2 * spaceY, 0);
            aContext.drawString("Защита", indentStatsLabels, currentYHeight + 3 * spaceY, 0);
            aContext.drawString(":     " + game.getPlayer().getDefence() + "+(" + game.getPlayer().getInventory().getDefence() + ")", indentValue, currentYHeight + 3 * spaceY, 0);
            aContext.drawString("Умение Атаки", indentStatsLabels, currentYHeight + 4 * spaceY, 0);
            aContext.drawString(":     " + game.getPlayer().getAttackSkillLevel() + "+(" + game.getPlayer().getInventory().getAttackSkillEffect() + ")", indentValue, currentYHeight + 4 * spaceY, 0);
            aContext.drawString("Умение Защиты", indentStatsLabels, currentYHeight + 5 * spaceY, 0);
            aContext.drawString(":     " + game.getPlayer().getDefenceSkillLevel() + "+(" + game.getPlayer().getInventory().getDefenceSkillEffect() + ")", indentValue, currentYHeight + 5 * spaceY, 0);
            aContext.drawString("Интеллект", indentStatsLabels, currentYHeight + 6 * spaceY, 0);
            aContext.drawString(":     " + game.getPlayer().getIntelligenceLevel() + "+(" + game.getPlayer().getInventory().getIntelligenceEffect() + ")", indentValue, currentYHeight + 6 * spaceY, 0);
            
            aContext.setColor(0xff0000);
            // Marks the skill row that statsIndex selects. Offsets here count from currentYHeight
            // at the hit-point block, where hit points are row 1 and the five skills are rows 2 to
            // 6, so statsIndex 0 lands on row 2 and 4 on row 6. The extra 4 pixels move the dot
            // down into the text line.
            aContext.fillRoundRect(currentXWidth, currentYHeight + (statsIndex + 2) * spaceY + 4, 8, 8, 8, 8);
            aContext.setColor(255, 255, 0);
            currentYHeight += largeIndent + 6 * spaceY;
            aContext.drawLine(0, currentYHeight + spaceY, width, currentYHeight + spaceY);
            aContext.drawString("Очков умений ост.", indentStatsLabels, currentYHeight + 1 * spaceY, 0);
            aContext.drawString(":     " + game.getPlayer().getUndividedSkillpoints(), indentValue, currentYHeight + 1 * spaceY, 0);
            aContext.drawString("Оп до след уровня", indentStatsLabels, currentYHeight + 2 * spaceY, 0);
            aContext.drawString(":     " + game.getPlayer().getCurrentExp() + "/" + game.getPlayer().getLevelThreshHold(), indentValue, currentYHeight + 2 * spaceY, 0);
            currentYHeight += largeIndent + 2 * spaceY;
            aContext.drawLine(0, currentYHeight + spaceY - 1, width, currentYHeight + spaceY - 1);
            aContext.drawString("Золота добыто", indentStatsLabels, currentYHeight + 1 * spaceY, 0);
            aContext.drawString(":     " + game.getPlayer().getGold(), indentValue, currentYHeight + 1 * spaceY, 0);
            aContext.drawString("Монстров убито", indentStatsLabels, currentYHeight + 2 * spaceY, 0);
            aContext.drawString(":     " + game.getPlayer().getMonstersKilled(), indentValue, currentYHeight + 2 * spaceY, 0);
            aContext.drawString("Предметов собрано", indentStatsLabels, currentYHeight + 3 * spaceY, 0);
            aContext.drawString(":     " + game.getPlayer().getItemsPickedUp(), indentValue, currentYHeight + 3 * spaceY, 0);
            currentYHeight += largeIndent + 3 * spaceY;
            aContext.drawLine(0, currentYHeight + spaceY, width, currentYHeight + spaceY);

        } else {
            // Small layout: each gap between blocks is one full line instead of 6 pixels.
            largeIndent = spaceY;
            aContext.setColor(255, 255, 0);
            aContext.setFont(Font.getFont(0, 2, 8));
            aContext.drawString("Статистика игрока", currentXWidth, currentYHeight, 0);
            currentYHeight += 1 * spaceY;
            aContext.drawLine(0, currentYHeight - 2, width, currentYHeight - 2);
            aContext.setFont(Font.getFont(0, 0, 8));
            
            aContext.drawString("Уровень", indentStatsLabels, currentYHeight, 0);
            aContext.drawString(":  " + game.getPlayer().getLevel(), indentValue, currentYHeight, 0);
            currentYHeight += 1 * spaceY;
            aContext.drawLine(0, currentYHeight - 2, width, currentYHeight - 2);
            aContext.drawString("Жизней", indentStatsLabels, currentYHeight + 0 * spaceY, 0);
            aContext.drawString(":  " + game.getPlayer().getCurrentHitpoints() + "/" + game.getPlayer().getMaxHitPoints(), indentValue, currentYHeight + 0 * spaceY, 0);
            aContext.drawString("Сила", indentStatsLabels, currentYHeight + 1 * spaceY, 0);
            aContext.drawString(":  " + game.getPlayer().getStrenghtLevel() + "+(" + game.getPlayer().getInventory().getStrenghtEffect() + ")", indentValue, currentYHeight + 1 * spaceY, 0);
            aContext.drawString("Защита", indentStatsLabels, currentYHeight + 2 * spaceY, 0);
            aContext.drawString(":  " + game.getPlayer().getDefence() + "+(" + game.getPlayer().getInventory().getDefence() + ")", indentValue, currentYHeight + 2 * spaceY, 0);
            aContext.drawString("Умение Атаки", indentStatsLabels, currentYHeight + 3 * spaceY, 0);
            aContext.drawString(":  " + game.getPlayer().getAttackSkillLevel() + "+(" + game.getPlayer().getInventory().getAttackSkillEffect() + ")", indentValue, currentYHeight + 3 * spaceY, 0);
            aContext.drawString("Умение Защиты", indentStatsLabels, currentYHeight + 4 * spaceY, 0);
            aContext.drawString(":  " + game.getPlayer().getDefenceSkillLevel() + "+(" + game.getPlayer().getInventory().getDefenceSkillEffect() + ")", indentValue, currentYHeight + 4 * spaceY, 0);
            aContext.drawString("Интеллект", indentStatsLabels, currentYHeight + 5 * spaceY, 0);
            aContext.drawString(":  " + game.getPlayer().getIntelligenceLevel() + "+(" + game.getPlayer().getInventory().getIntelligenceEffect() + ")", indentValue, currentYHeight + 5 * spaceY, 0);
            aContext.drawString("Вес", indentStatsLabels, currentYHeight + 6 * spaceY, 0);
            // Only the small layout lists weight on this screen; the large one shows weight in the
            // world screen's player panel.
            aContext.drawString(":  We: " + game.getPlayer().getInventory().getTotalWeight() + "/" + game.getPlayer().getTotalWeightPosible(), indentValue, currentYHeight + 6 * spaceY, 0);
     
            aContext.setColor(0xff0000);
            // Same row mapping as the large layout, but hit points are row 0 here, so statsIndex +
            // 1 gives rows 1 to 5.
            aContext.fillRoundRect(currentXWidth, currentYHeight + (statsIndex + 1) * spaceY, 8, 8, 8, 8);
            aContext.setColor(255, 255, 0);
            currentYHeight += largeIndent + 6 * spaceY;
            aContext.drawLine(0, currentYHeight - 2, width, currentYHeight - 2);
            aContext.drawString("SP left", indentStatsLabels, currentYHeight + 0 * spaceY, 0);
            aContext.drawString(":  " + game.getPlayer().getUndividedSkillpoints(), indentValue, currentYHeight + 0 * spaceY, 0);
            aContext.drawString("XP to Lv", indentStatsLabels, currentYHeight + 1 * spaceY, 0);
            aContext.drawString(":  " + game.getPlayer().getCurrentExp() + "/" + game.getPlayer().getLevelThreshHold(), indentValue, currentYHeight + 1 * spaceY, 0);
            currentYHeight += (2 * spaceY) + 1;
            aContext.drawLine(0, currentYHeight - 2, width, currentYHeight - 2);
            aContext.drawString("Золота добыто", indentStatsLabels, currentYHeight + 0 * spaceY, 0);
            aContext.drawString(":  " + game.getPlayer().getGold(), indentValue, currentYHeight + 0 * spaceY, 0);
            aContext.drawString("Убийств", indentStatsLabels, currentYHeight + 1 * spaceY, 0);
            aContext.drawString(":  " + game.getPlayer().getMonstersKilled(), indentValue, currentYHeight + 1 * spaceY, 0);
            aContext.drawString("Предметов найдено", indentStatsLabels, currentYHeight + 2 * spaceY, 0);
            aContext.drawString(":  " + game.getPlayer().getItemsPickedUp(), indentValue, currentYHeight + 2 * spaceY, 0);
        }
    }

    /**
     * Shows one message from the queue in the top box, split over at most two lines, with a red
     * down arrow at the right when more than one message is queued.
     */
    public void DrawMessage(Graphics aContext) {
        aContext.setFont(Font.getFont(0, 2, 8));

        // The arrow is three lines: a vertical stem 10 pixels from the right edge and two short
        // diagonals that meet at its lower end.
        if (game.getMessageQueue().getMessageQueueContents() > 1) {
            aContext.setColor(0xff0000);
            aContext.drawLine(messageXSource + widthOfMessage - 10, messageYSource + 5, messageXSource + widthOfMessage - 10, messageYSource + heightOfMessage - 5);
            aContext.drawLine(messageXSource + widthOfMessage - 13, messageYSource + heightOfMessage - 10, messageXSource + widthOfMessage - 10, messageYSource + heightOfMessage - 5);
            aContext.drawLine(messageXSource + widthOfMessage - 7, messageYSource + heightOfMessage - 10, messageXSource + widthOfMessage - 10, messageYSource + heightOfMessage - 5);
        }
        String msgText0 = game.getMessageQueue().GetMessage();
        String msgText1 = "";
        // A line holds width / 5 characters: on a 240-pixel screen a 60-character message gives 48
        // characters on the first line and 12 on the second. Text beyond twice that length all
        // stays on the second line.
        if (msgText0.length() > (width / 5)) {
            msgText1 = msgText0.substring(width / 5);
            msgText0 = msgText0.substring(0, (width / 5));
        }
        aContext.setColor(255, 255, 0);
        aContext.drawString(msgText0, messageXSource + 2, messageYSource + 2, 0);
        aContext.drawString(msgText1, messageXSource + 2, messageYSource + 2 + spaceY, 0);

        aContext.setColor(255, 255, 0);
        // The box border is drawn last, over the text.
        aContext.drawRect(messageXSource, messageYSource, widthOfMessage - 1, heightOfMessage);
    }

    /**
     * Inventory screen, showing the selected equipment slot's description, the equipment list, the
     * selected inventory item's description and the inventory list. Large screens show index
     * numbers and gold values; small screens show only names, with two rows per list.
     */
    public void DrawInventoryScreen(Graphics aContext) {
        int currentYPosition = 25;

        aContext.setColor(255, 255, 0);
        if (!smallScreen) {
            aContext.setFont(Font.getFont(0, 0, 8));
            // Describes the slot at inventoryScrollIndex; an empty slot leaves the description
            // lines blank.
            if (game.getPlayer().getInventory().getEquipedArray()[inventoryScrollIndex] != null) {
                String[] inventoryItemDescription = game.getPlayer().getInventory().getEquipedArray()[inventoryScrollIndex].DescribeProperties();
                aContext.drawString(inventoryItemDescription[0], 2, 2, 0);
				aContext.drawString(inventoryItemDescription[1], 2, 2 + spaceY, 0);
            }
            aContext.drawLine(0, 2 * spaceY + 9, width, 2 * spaceY + 9);

            aContext.drawString("Экипировать", 2, currentYPosition + 8, 0);
            currentYPosition = currentYPosition + 24;

            Item[] inventoryItemArray;
            int maxAmountOfItemsOnOneScreen;
            short seperator;

            // Equipment rows are capped at half the lines the screen holds: for a 320-pixel height
            // that is 320 / 12 / 2 = 13.
            seperator = (short) (game.getPlayer().getInventory().getEquipedArray().length);
            if (seperator >= height / spaceY / 2) {
                seperator = (short) (height / spaceY / 2);
            }
            int i = 0;
            aContext.setFont(Font.getFont(0, 0, 8));
            for (i = 0; i < seperator; i++)
            {
                // Rows start at inventoryScrollIndex, so the selected slot is always first; an
                // empty slot prints a placeholder so its position stays visible.
                if (inventoryScrollIndex + i < game.getPlayer().getInventory().getEquipedArray().length) {
                    if (game.getPlayer().getInventory().getEquipedArray()[inventoryScrollIndex + i] != null) {
                        aContext.drawString("[" + (inventoryScrollIndex + i) + "] : " + game.getPlayer().getInventory().getEquipedArray()[inventoryScrollIndex + i].DescribeMeInGold(), 14, currentYPosition + i * spaceY, 0);
                    } else {
                        aContext.drawString("[" + (inventoryScrollIndex + i) + "] : Empty", 14, currentYPosition + i * spaceY, 0);
                    }
                }

            }
            aContext.setColor(0xff0000);
            aContext.fillRoundRect(3, currentYPosition + 2, 8, 8, 8, 8);
            aContext.setColor(255, 255, 0);


            // After the loop i equals seperator, so the next block starts below every row, drawn
            // or skipped, plus 3 pixels.
            currentYPosition += i * spaceY + 3;

            aContext.drawLine(0, currentYPosition + 2, width, currentYPosition + 2);
            // Describes inventory item scrollIndex, the item that Fire equips and D drops.
            if (scrollIndex < game.getPlayer().getInventory().GetAll().length) {
                String[] inventoryItemDescription = game.getPlayer().getInventory().GetAll()[scrollIndex].DescribeProperties();
                aContext.drawString(inventoryItemDescription[0], 2, currentYPosition + 2, 0);
				aContext.drawString(inventoryItemDescription[1], 2, currentYPosition + spaceY + 2, 0);
            }
            currentYPosition += 2 * spaceY + 2;
            aContext.drawLine(0, currentYPosition + 8, width, currentYPosition + 8);

            aContext.setFont(Font.getFont(0, 2, 8));
            aContext.drawString("Инвентарь", 2, currentYPosition + 8, 0);

            aContext.setFont(Font.getFont(0, 0, 8));
            currentYPosition = currentYPosition + 24;

            inventoryItemArray = game.getPlayer().getInventory().GetAll();
            // The inventory list takes every remaining line down to the bottom of the screen.
            maxAmountOfItemsOnOneScreen = (height - currentYPosition) / spaceY;
            for (i = 0; i < maxAmountOfItemsOnOneScreen && inventoryItemArray != null; i++) {
                if (scrollIndex + i < inventoryItemArray.length) {
                    if (inventoryItemArray[scrollIndex + i] != null) {
                        aContext.drawString("[" + (scrollIndex + i) + "] : " + inventoryItemArray[scrollIndex + i].DescribeMeInGold(), 14, currentYPosition + i * spaceY, 0);
                    }
                }
            }
            aContext.setColor(0xff0000);
            aContext.fillRoundRect(3, currentYPosition + 2, 8, 8, 8, 8);
            aContext.setColor(255, 255, 0);
        } else {
            // Small layout: three-line descriptions and exactly two rows per list, with offset
            // tracking the next free pixel row.
            int i = 0;
            int offset = 0;

            aContext.setFont(Font.getFont(0, 0, 8));
            if (game.getPlayer().getInventory().getEquipedArray()[inventoryScrollIndex] != null) {
                String[] inventoryItemDescription = game.getPlayer().getInventory().getEquipedArray()[inventoryScrollIndex].DescribePropertiesSmallScreen();
                aContext.drawString(inventoryItemDescription[0], 2, offset + 2, 0);
				aContext.drawString(inventoryItemDescription[1], 2, offset + spaceY + 2, 0);
				aContext.drawString(inventoryItemDescription[2], 2, offset + spaceY*2 + 2, 0);
            }

            offset += 3 * spaceY + 2;
            aContext.drawLine(0, offset, width, offset);

            aContext.drawString("Экипировать", 2, offset + 2, 0);
            offset = offset + 1 * spaceY;

            // Two equipment rows whatever the screen height.
            int seperator1 = 2;
            aContext.setFont(Font.getFont(0, 0, 8));

            for (i = 0; i < seperator1; i++)
            {
                if (inventoryScrollIndex + i < game.getPlayer().getInventory().getEquipedArray().length) {
                    if (game.getPlayer().getInventory().getEquipedArray()[inventoryScrollIndex + i] != null) {
                        aContext.drawString(game.getPlayer().getInventory().getEquipedArray()[inventoryScrollIndex + i].getName(), 14, offset + i * spaceY, 0);
                    } else {
                        aContext.drawString("Empty", 14, offset + i * spaceY, 0);
                    }
                }

            }
            aContext.setColor(0xff0000);
            aContext.fillRoundRect(3, offset, 8, 8, 8, 8);
            aContext.setColor(255, 255, 0);


            offset += i * spaceY;

            aContext.drawLine(0, offset, width, offset);
            if (scrollIndex < game.getPlayer().getInventory().GetAll().length) {
                String[] inventoryItemDescription = game.getPlayer().getInventory().GetAll()[scrollIndex].DescribePropertiesSmallScreen();
                aContext.drawString(inventoryItemDescription[0], 2, offset + 2, 0);
				aContext.drawString(inventoryItemDescription[1], 2, offset + spaceY + 2, 0);
				aContext.drawString(inventoryItemDescription[2], 2, offset + spaceY*2 + 2, 0);
            }

            offset += 3 * spaceY + 2;
            aContext.drawLine(0, offset, width, offset);

            aContext.setFont(Font.getFont(0, 2, 8));
            aContext.drawString("Инвентарь", 2, offset + 2, 0);

            aContext.setFont(Font.getFont(0, 0, 8));
            offset = offset + 1 * spaceY + 2;

            Item[] inventoryItemArray;
            int maxAmountOfItemsOnOneScreen;

            inventoryItemArray = game.getPlayer().getInventory().GetAll();
            // Two inventory rows, names only.
            maxAmountOfItemsOnOneScreen = 2;
            for (i = 0; i < maxAmountOfItemsOnOneScreen && inventoryItemArray != null; i++) {
                if (scrollIndex + i < inventoryItemArray.length) {
                    if (inventoryItemArray[scrollIndex + i] != null) {
                        aContext.drawString(inventoryItemArray[scrollIndex + i].getName(), 14, offset + i * spaceY, 0);
                    }
                }
            }
            aContext.setColor(0xff0000);
            aContext.fillRoundRect(3, offset, 8, 8, 8, 8);
            aContext.setColor(255, 255, 0);
        }
    }

    /**
     * Final screen drawn by GameOver before game is cleared. It blanks the canvas and lists the
     * current target, if any, above the player's totals.
     */
    public void DrawGameOverScreen(Graphics aContext) {
        aContext.setColor(0x0);
        aContext.fillRect(0, 0, width, height);
        aContext.setColor(255, 255, 0);
        aContext.setFont(Font.getFont(0, 2, 8));
        aContext.drawString("Вас убил: ", 2, 2, 0);
        // The current target is shown as the killer; with no target this line stays empty.
        if (game.getCurrentTarget() != null) {
            aContext.drawString(game.getCurrentTarget().GetName()+"Ур: "+game.getCurrentTarget().getLevel(), 2, 1 * spaceY + 2, 0);
        }
        aContext.drawString("Ваши достижения :", 2, 3 * spaceY + 2, 0);
        aContext.drawString("Уровень получен: " + game.getPlayer().getLevel(), 2, 4 * spaceY + 2, 0);

        aContext.drawString("Золота добыто:" + game.getPlayer().getGold(), 2, 5 * spaceY + 2, 0);
        aContext.drawString("Монстров убито:" + game.getPlayer().getMonstersKilled(), 2, 6 * spaceY + 2, 0);
        aContext.drawString("Предметов найдено:" + game.getPlayer().getItemsPickedUp(), 2, 7 * spaceY + 2, 0);
        aContext.drawString("Ваш рекорд перезаписан...", 2, 9 * spaceY + 2, 0);
        aContext.drawString("Спасибо за игру", 2, 10 * spaceY + 2, 0);

        aContext.setColor(255, 255, 0);
        aContext.drawRect(0, 0, width - 1, height - 1);
    }

    /**
     * Right-hand panel of the world screen. Large screens list level, hit points, each skill with
     * its equipment bonus in parentheses, and weight. Small screens show only hit points and
     * weight, two lines that fit a heightOfPlayerStatus of 2 * spaceY.
     */
    public void DrawPlayerStatus(Graphics aContext) {
        if (!smallScreen) {
            aContext.setColor(255, 255, 0);
            aContext.setFont(Font.getFont(0, 2, 8));
            aContext.drawString("Игрок", playerStatusXSource + 1, playerStatusYSource, 0);
            aContext.setFont(Font.getFont(0, 0, 8));
            aContext.drawString("Ур: " + game.getPlayer().getLevel(), playerStatusXSource + 1, playerStatusYSource + 1 * spaceY, 0);
            aContext.drawString("Жз: " + game.getPlayer().getCurrentHitpoints() + "/" + game.getPlayer().getMaxHitPoints(), playerStatusXSource + 1, playerStatusYSource + 2 * spaceY, 0);
            aContext.drawString("Уст: " + game.getPlayer().getStrenghtLevel() + "+(" + game.getPlayer().getInventory().getStrenghtEffect() + ")", playerStatusXSource + 1, playerStatusYSource + 3 * spaceY, 0);
            aContext.drawString("Защ: " + game.getPlayer().getDefence() + "+(" + game.getPlayer().getInventory().getDefence() + ")", playerStatusXSource + 1, playerStatusYSource + 4 * spaceY, 0);
            aContext.drawString("АУ: " + game.getPlayer().getAttackSkillLevel() + "+(" + game.getPlayer().getInventory().getAttackSkillEffect() + ")", playerStatusXSource + 1, playerStatusYSource + 5 * spaceY, 0);
            aContext.drawString("ЗУ: " + game.getPlayer().getDefenceSkillLevel() + "+(" + game.getPlayer().getInventory().getDefenceSkillEffect() + ")", playerStatusXSource + 1, playerStatusYSource + 6 * spaceY, 0);
            aContext.drawString("Ин: " + game.getPlayer().getIntelligenceLevel() + "+(" + game.getPlayer().getInventory().getIntelligenceEffect() + ")", playerStatusXSource + 1, playerStatusYSource + 7 * spaceY, 0);
            aContext.drawString("Вес: " + game.getPlayer().getInventory().getTotalWeight() + "/" + game.getPlayer().getTotalWeightPosible(), playerStatusXSource + 1, playerStatusYSource + 8 * spaceY, 0);
            aContext.setColor(255, 255, 0);
            aContext.drawRect(playerStatusXSource, playerStatusYSource, widthOfPlayerStatus - 1, heightOfPlayerStatus);
        } else {
            aContext.setColor(255, 255, 0);
            aContext.setFont(Font.getFont(0, 0, 8));
            aContext.drawString("Жз: " + game.getPlayer().getCurrentHitpoints() + "/" + game.getPlayer().getMaxHitPoints(), playerStatusXSource + 1, playerStatusYSource + 0 * spaceY + 2, 0);
            aContext.drawString("Вес: " + game.getPlayer().getInventory().getTotalWeight() + "/" + game.getPlayer().getTotalWeightPosible(), playerStatusXSource + 1, playerStatusYSource + 1 * spaceY + 2, 0);
            aContext.setColor(255, 255, 0);
            aContext.drawRect(playerStatusXSource, playerStatusYSource, widthOfPlayerStatus - 1, heightOfPlayerStatus);
        }
    }

    /**
     * Panel below the player status that shows the current target's stats. The frame and heading
     * are always drawn; the stats are drawn only while a target exists with health above 0.
     */
    public void DrawMonsterStatus(Graphics aContext) {
        aContext.setColor(255, 255, 0);
        aContext.setFont(Font.getFont(0, 2, 8));
        aContext.drawString("Монстр", monsterStatusXSource + 2, monsterStatusYSource + 2, 0);
        if (game.getCurrentTarget() != null) {
            if (game.getCurrentTarget().getCurrentHealth() > 0) {
                aContext.setFont(Font.getFont(0, 0, 8));
                aContext.drawString("Sy: ", monsterStatusXSource + 1, monsterStatusYSource + 1 * spaceY, 0);
                aContext.setColor(game.getCurrentTarget().getColor());
                // The symbol is drawn in the target's own colour, 19 pixels (spaceX + 7) right of
                // its label.
                aContext.drawString("" + game.getCurrentTarget().getSymbol() + "", monsterStatusXSource + 1 + (1 * spaceX + 7), monsterStatusYSource + 1 * spaceY, 0);
                aContext.setColor(255, 255, 0);
                aContext.drawString("Ур: " + game.getCurrentTarget().getLevel(), monsterStatusXSource + 1, monsterStatusYSource + 2 * spaceY, 0);
                aContext.drawString("Жз: " + game.getCurrentTarget().getCurrentHealth() + "/" + game.getCurrentTarget().getMaximumHealth(), monsterStatusXSource + 1, monsterStatusYSource + 3 * spaceY, 0);
                // The bonuses in parentheses come from the target's getNpcItem().
                aContext.drawString("Уст: " + game.getCurrentTarget().getStrenght() + "+(" + game.getCurrentTarget().getNpcItem().getStrenghtEffect() + ")", monsterStatusXSource + 1, monsterStatusYSource + 4 * spaceY, 0);
                aContext.drawString("Защ: " + game.getCurrentTarget().getDefence() + "+(" + game.getCurrentTarget().getNpcItem().getDefenceEffect() + ")", monsterStatusXSource + 1, monsterStatusYSource + 5 * spaceY, 0);
                aContext.drawString("АУ: " + game.getCurrentTarget().getAttackSkill() + "+(" + game.getCurrentTarget().getNpcItem().getAttackSkillEffect() + ")", monsterStatusXSource + 1, monsterStatusYSource + 6 * spaceY, 0);
                aContext.drawString("ЗУ: " + game.getCurrentTarget().getDefenceSkill() + "+(" + game.getCurrentTarget().getNpcItem().getDefenceSkillEffect() + ")", monsterStatusXSource + 1, monsterStatusYSource + 7 * spaceY, 0);
                aContext.drawString("Ин: " + game.getCurrentTarget().getIntelligence() + "+(" + game.getCurrentTarget().getNpcItem().getIntelligenceEffect() + ")", monsterStatusXSource + 1, monsterStatusYSource + 8 * spaceY, 0);
            }
        }
        aContext.setColor(255, 255, 0);
        aContext.drawRect(monsterStatusXSource, monsterStatusYSource, widthOfMonsterStatus - 1, heightOfMonsterStatus);
    }

    /**
     * Splash shown once at start. It shows a title, the VM's total and free memory in whole
     * kilobytes (integer division by 1024) and a credit line, flushes them at once and holds them
     * for 3 seconds before Load runs.
     */
    public void DrawTitle(Graphics aContext) {
        Runtime runtime = Runtime.getRuntime();
        aContext.setFont(Font.getFont(0, 0, 8));
        aContext.setColor(0x0);
        aContext.fillRect(0, 0, width, height);
        aContext.setColor(255, 255, 0);
        aContext.drawString("Roguelike Mobile", 5, 5, 0);
        aContext.drawString("Total Memory: " + (runtime.totalMemory() / 1024) + " KB", 5, spaceY * 1 + 7, 0);
        aContext.drawString("Free Memory: " + (runtime.freeMemory() / 1024) + " KB", 5, spaceY * 2 + 7, 0);
        aContext.drawString("(c) John Doe, 2009, v0.9", 5, spaceY * 3 + 7, 0);
        this.flushGraphics();
        try
        {
            // An interrupted sleep just ends the splash early.
            Thread.sleep(3000);
        } catch (Exception e) {
        }
    }

    /**
     * Draws the visible part of the current instance's map, one character per cell. Each cell
     * value is passed with its coordinates to getColorTable and getInstanceSymbol, so colour and
     * symbol can depend on position as well as value.
     */
    public void DrawMap(Graphics aContext) {
        aContext.setFont(Font.getFont(0, 0, 8));

        // The width is read from row 0, so the map is treated as rectangular and must have at
        // least one row.
        int mapHeight = game.getCurrentInstance().getMap().length;
        int mapWidth = game.getCurrentInstance().getMap()[0].length;
        byte[][] map = game.getCurrentInstance().getMap();
        // Rows run from cameraYPos for heightOfMap / spaceY rows or up to the last map row: a
        // 284-pixel map at spaceY 12 shows 23 rows.
        for (int yCounter = this.cameraYPos; yCounter < mapHeight && yCounter < this.cameraYPos + (heightOfMap / spaceY); yCounter++) {
            // Columns get one more than widthOfMap / spaceX, for example 12 columns for a
            // 140-pixel map, which matches EnterNewProvince pulling the camera back by exactly
            // widthOfMap / spaceX.
            for (int xCounter = this.cameraXPos; xCounter < mapWidth && xCounter < this.cameraXPos + (widthOfMap / spaceX) + 1; xCounter++) {
                aContext.setColor(game.getCurrentInstance().getColorTable(map[yCounter][xCounter], xCounter, yCounter));
                // The screen position is the cell's offset from the camera times the cell pitch,
                // plus the map box origin.
                aContext.drawString("" + game.getCurrentInstance().getInstanceSymbol(map[yCounter][xCounter], xCounter, yCounter) + "", (xCounter - this.cameraXPos) * spaceX + mapXSource, (yCounter - this.cameraYPos) * spaceY + mapYSource, 0);
            }
        }
        aContext.setColor(255, 255, 0);//draw frame
        // The frame is 7 pixels wider and 3 taller than the map box, and the status panels start
        // at the same 7-pixel offset.
        aContext.drawRect(mapXSource, mapYSource, widthOfMap + 7, heightOfMap + 3);
    }

    /**
     * Full redraw: clears to black, draws the current mode's screen, adds the outer border and
     * flushes. Every handled key press in run ends with a call here.
     */
    public void Render(Graphics aContext) {
        aContext.setFont(Font.getFont(0, 0, 8));
        aContext.setColor(0x0);
        aContext.fillRect(0, 0, width, height);

        aContext.setColor(255, 255, 255);

        // Mode 0 draws the two status panels, the map and the message box; modes 1 to 5 each fill
        // the screen with a single method.
        if (mode == 0) {
            this.DrawPlayerStatus(aContext);
            this.DrawMonsterStatus(aContext);
            this.DrawMap(aContext);
            this.DrawMessage(aContext);
            

        } else if (mode == 1) {
            this.DrawInventoryScreen(aContext);
        } else if (mode == 2) {
            this.DrawPlayerStats(aContext);
        } else if (mode == 3) {
            this.DrawBarterScreen(aContext);
        } else if (mode == 4) {
            this.DrawHelpScreen(aContext);
        } else if (mode == 5) {
            this.DrawSendScoreScreen(aContext);
        }

        aContext.setColor(255, 255, 0);//draw frame
        aContext.drawRect(0, 0, width - 1, height - 1);

        this.flushGraphics();//print everything
    }

    /**
     * Does nothing; the constructor has already started the thread.
     */
    public void start() {
    }

    /**
     * Only clears running; run exits after it finishes its current pass, including the sleep.
     */
    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        // The title comes first, then Load, which sets game; nothing in the loop may run before
        // game exists.
        this.DrawTitle(this.getGraphics());
        this.Load();
        
        //because of ordering init sequence, first load, then init camera here...
        cameraXPos = (short) (game.getPlayer().getXPos() - (widthOfMap / spaceX / 2));
        cameraYPos = (short) (game.getPlayer().getYPos() - (heightOfMap / spaceY / 2));
        // Clamped at 0 so a player near the top or left edge gives no negative camera: a player at
        // x 3 with 11 visible columns gives 3 - 5 = -2, which is stored as 0.
        if (cameraXPos < 0) {
            cameraXPos = 0;
        }
        if (cameraYPos < 0) {
            cameraYPos = 0;
        }

        Graphics context;
        int key;
        context = this.getGraphics();
        Render(context);
        // GameOver is checked before every pass. When the player has died it draws the end screen,
        // clears game and stops the loop before any key code can read game.
        while (running && !this.GameOver()) {
            key = this.getKeyStates();
            if (key == 0) {//not pressed anything
                timesNotPressed += 100;

                // Past the idle limit the loop sleeps 10 seconds per pass and shows the pause
                // text once. Any key press sets the pace back to 100 ms.
                if (timesNotPressed > 1000 * 300 && timesNotPressed < 1000 * 300 + 600) {
                    // Jumping to the upper bound makes the window test false on every later pass,
                    // so the pause text is drawn only once. With 100 added per pass, the test
                    // first holds on the 3001st idle pass, at 300100.
                    timesNotPressed = 1000 * 300 + 600;
                    this.slowDown = 10000;
                    DrawTextMessage("Пауза...", context);
                    this.flushGraphics();
                    System.out.println("пауза");
                }
            } else {//pressed something
                // Any key brings back the normal 100 ms pace and restarts the idle count.
                timesNotPressed = 0;
                slowDown = 100;
            }

            // Edge detection: getKeyStates reports the held bits on each pass, so timesPressed is
            // 0 only on the pass where the key bits change.
            if (key != previousButton) {
                timesPressed = 0;
            } else {
                timesPressed++;
            }

            // The branches form one else-if chain, so only one key is handled per pass, checked in
            // the order up, down, left, right, fire, A, B, C, D.
            if ((key & GameCanvas.UP_PRESSED) != 0) {
                if (timesPressed == 0) {

                    // Movement happens only in world mode with an empty message queue. Otherwise
                    // the press changes a selection for the current mode, or in world mode with
                    // messages queued it only causes a redraw.
                    if ((game.getMessageQueue().getMessageQueueContents() == 0) && mode == 0) {
                        // The move is made first so that SetCamera and the checks below see the
                        // player's new position and any messages the move queued.
                        game.PlayerMoveUp();

                    //->> square camera 
                        SetCamera();

                        // In the world the live camera is copied to the saved world camera after
                        // every move, so the copy holds the last world view when an instance
                        // starts.
                        if (game.getCurrentInstance() instanceof World) {
                            cameraWorldXPos = cameraXPos;
                            cameraWorldYPos = cameraYPos;
                            //world
                            if (game.getMessageQueue().ContainsMessage("Новая местность")) {
                                // When the move queues the new-area message, EnterNewProvince
                                // replaces the camera and saves the world.
                                EnterNewProvince();
                            }
                        }
                        if (game.getCurrentInstance() instanceof CombatInstance) {
                            // An ambush switches to a combat instance with its own coordinates.
                            // The world camera is saved before the camera is centred on the player
                            // inside it, with the same centring and clamping as at start-up.
                            if (game.getMessageQueue().ContainsMessage("Вы попали в засаду")) {
                                cameraWorldXPos = cameraXPos;
                                cameraWorldYPos = cameraYPos;
                                //world
                                cameraXPos = (short) (game.getPlayer().getXPos() - (widthOfMap / spaceX / 2));
                                cameraYPos = (short) (game.getPlayer().getYPos() - (heightOfMap / spaceY / 2));
                                if (cameraXPos < 0) {
                                    cameraXPos = 0;
                                }
                                if (cameraYPos < 0) {
                                    cameraYPos = 0;
                                }
                            }
                        }

                    } else if (mode == 1) {
                        // Inventory screen: up moves the inventory selection back, stopping at 0.
                        if (scrollIndex > 0) {
                            scrollIndex--;
                        }
                    } else if (mode == 2) {
                        // Stats screen: up moves to the previous skill row, stopping at 0.
                        if (statsIndex > 0) {
                            statsIndex--;
                        }
						
                    } else if (mode == 3) {
						// Barter screen: up moves to the previous partner, stopping at 0.
						if (conversationistIndex > 0) {
							conversationistIndex--;
						}
					}


                    // Redraws after every handled press, whether or not anything changed.
                    Render(context);
                } else {
                    // Later passes with the same key held land here. timesPressed goes back to 0
                    // and the next pass bumps it to 1 again, so the branch above never runs twice
                    // for one press.
                    if (timesPressed >= 0) {
                        timesPressed = 0;
                    }
                }
            } else if ((key & GameCanvas.DOWN_PRESSED) != 0) {
                if (timesPressed == 0) {
                    if ((game.getMessageQueue().getMessageQueueContents() == 0) && mode == 0) {
                        // Same follow-up as the up branch; only the direction of the move differs.
                        game.PlayerMoveDown();
                    //->> square camera 
                        SetCamera();

                        if (game.getCurrentInstance() instanceof World) {
                            cameraWorldXPos = cameraXPos;
                            cameraWorldYPos = cameraYPos;
                            //world
                            if (game.getMessageQueue().ContainsMessage("Новая местность")) {
                                EnterNewProvince();
                            }
                        }
                        if (game.getCurrentInstance() instanceof CombatInstance) {
                            if (game.getMessageQueue().ContainsMessage("Вы попали в засаду")) {
                                cameraWorldXPos = cameraXPos;
                                cameraWorldYPos = cameraYPos;
                                //world
                                cameraXPos = (short) (game.getPlayer().getXPos() - (widthOfMap / spaceX / 2));
                                cameraYPos = (short) (game.getPlayer().getYPos() - (heightOfMap / spaceY / 2));
                                if (cameraXPos < 0) {
                                    cameraXPos = 0;
                                }
                                if (cameraYPos < 0) {
                                    cameraYPos = 0;
                                }
                            }
                        }

                    } else if (mode == 1) {
                        // Stops at the last inventory index; with an empty inventory the bound is
                        // -1 and scrollIndex stays where it is.
                        if (scrollIndex < game.getPlayer().getInventory().GetAll().length - 1) {
                            scrollIndex++;
                        }
                    } else if (mode == 2) {
                        // There are five skill rows, so the highest index is 4.
                        if (statsIndex < 4) {
                            statsIndex++;
                        }
                        
                    } else if (mode == 3) {
						// No upper bound here: DrawBarterScreen and the Fire handler reduce the
						// index modulo the partner count before they use it.
						conversationistIndex++;

					}

                    Render(context);
                } else {
                    if (timesPressed >= 0) {
                        timesPressed = 0;
                    }
                }
            } else if ((key & GameCanvas.LEFT_PRESSED) != 0) {
                if (timesPressed == 0) {
                    if ((game.getMessageQueue().getMessageQueueContents() == 0) && mode == 0) {
                        game.PlayerMoveLeft();
                    //->> square camera 
                        SetCamera();

                        if (game.getCurrentInstance() instanceof World) {
                            cameraWorldXPos = cameraXPos;
                            cameraWorldYPos = cameraYPos;
                            //world
                            if (game.getMessageQueue().ContainsMessage("Новая местность")) {
                                EnterNewProvince();
                            }
                        }
                        if (game.getCurrentInstance() instanceof CombatInstance) {
                            if (game.getMessageQueue().ContainsMessage("Вы попали в засаду")) {
                                cameraWorldXPos = cameraXPos;
                                cameraWorldYPos = cameraYPos;
                                //world
                                cameraXPos = (short) (game.getPlayer().getXPos() - (widthOfMap / spaceX / 2));
                                cameraYPos = (short) (game.getPlayer().getYPos() - (heightOfMap / spaceY / 2));
                                if (cameraXPos < 0) {
                                    cameraXPos = 0;
                                }
                                if (cameraYPos < 0) {
                                    cameraYPos = 0;
                                }
                            }
                        }

                    } else if (mode == 1) {
                        // Inventory screen: left and right move through the equipment slots, while
                        // up and down move through the inventory.
                        if (inventoryScrollIndex > 0) {
                            inventoryScrollIndex--;
                        }
                    } else if (mode == 3) {
						// Barter screen: left and right move through the items to sell.
						if (scrollIndex > 0) {
							scrollIndex--;
						}
					}

                    Render(context);
                } else {
                    if (timesPressed >= 0) {
                        timesPressed = 0;
                    }
                }
            } else if ((key & GameCanvas.RIGHT_PRESSED) != 0) {
                if (timesPressed == 0) {
                    if ((game.getMessageQueue().getMessageQueueContents() == 0) && mode == 0) {
                        game.PlayerMoveRight();

                    //->> square camera 
                        SetCamera();

                        if (game.getCurrentInstance() instanceof World) {
                            cameraWorldXPos = cameraXPos;
                            cameraWorldYPos = cameraYPos;
                            //world
                            if (game.getMessageQueue().ContainsMessage("Новая местность")) {
                                EnterNewProvince();
                            }
                        }
                        if (game.getCurrentInstance() instanceof CombatInstance) {
                            if (game.getMessageQueue().ContainsMessage("Вы попали в засаду")) {
                                cameraWorldXPos = cameraXPos;
                                cameraWorldYPos = cameraYPos;
                                //world
                                cameraXPos = (short) (game.getPlayer().getXPos() - (widthOfMap / spaceX / 2));
                                cameraYPos = (short) (game.getPlayer().getYPos() - (heightOfMap / spaceY / 2));
                                if (cameraXPos < 0) {
                                    cameraXPos = 0;
                                }
                                if (cameraYPos < 0) {
                                    cameraYPos = 0;
                                }
                            }
                        }

					} else if (mode == 1) {
						// Stops at the last equipment slot.
						if (inventoryScrollIndex < game.getPlayer().getInventory().getEquipedArray().length - 1) {
							inventoryScrollIndex++;
						}
					} else if (mode == 3) {
						if (scrollIndex  < game.getPlayer().getInventory().GetAll().length - 1) {
							scrollIndex++;
						}
					}

                    Render(context);
                } else {
                    if (timesPressed >= 0) {
                        timesPressed = 0;
                    }
                }
            } else if ((key & GameCanvas.FIRE_PRESSED) != 0) {//equip and enter and stuff
                if (timesPressed == 0) {
                    // Fire in world mode enters the instance at the player's world cell. The
                    // message is flushed before GotoInstance so it is on screen while the call
                    // runs; afterwards the world camera is saved and the camera is centred in the
                    // new instance.
                    if (game.getCurrentInstance() instanceof World && mode == 0) {
                        DrawTextMessage("Генерация...", context);
                        this.flushGraphics();
                        game.GotoInstance(game.getPlayer().getXPos(), game.getPlayer().getYPos());

                        cameraWorldXPos = cameraXPos;
                        cameraWorldYPos = cameraYPos;
                        //world
                        cameraXPos = (short) (game.getPlayer().getXPos() - (widthOfMap / spaceX / 2));
                        cameraYPos = (short) (game.getPlayer().getYPos() - (heightOfMap / spaceY / 2));
                        if (cameraXPos < 0) {
                            cameraXPos = 0;
                        }
                        if (cameraYPos < 0) {
                            cameraYPos = 0;
                        }
                    } else if (game.getPlayer().getCurrentlyOn() == 5 && mode == 0) {
                        game.GetItemFromInstance(game.getPlayer().getXPos(), game.getPlayer().getYPos());
                    } else if (mode == 1) { //equip selected item
                        // Equips inventory item scrollIndex into slot inventoryScrollIndex.
                        game.EquipItem(scrollIndex, inventoryScrollIndex);
                    } else if (mode == 2) {
                        // Spends skill points on the row that statsIndex points at.
                        game.AddSkillPoints(statsIndex);
                    }
					// A separate if, outside the chain above. Selling needs sell mode and a
					// non-null partner at the wrapped index, although SellItem itself receives
					// only the item index.
					if (mode == 3 && barterModes == 0) {
						NPC[] conversationPartners = game.GetConversationPartners();
						if (conversationPartners.length > 0) {
							conversationistIndex %= conversationPartners.length;
							if (conversationPartners[conversationistIndex] != null) {
								game.SellItem(scrollIndex);
							}
						}
					}
					// Sending the score blocks this thread. The waiting text is shown, then the
					// string SendScore returns is shown for one second before the normal redraw.
					// The call sends a fixed name and the player's gold.
					if (mode == 5) {//send score
						this.DrawTextMessage("Sending Data...", context);
                        this.flushGraphics();
						this.DrawTextMessage(new InternetConnector().SendScore("Мне", game.getPlayer().getGold()), context);
                        this.flushGraphics();
						try
                        {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        }
					}
                    
                    Render(context);

                } else {
                    if (timesPressed >= 0) {
                        timesPressed = 0;
                    }
                }
            } else if ((key & GameCanvas.GAME_A_PRESSED) != 0) {
                if (timesPressed == 0) {
                    // A steps back through the screens, wrapping from 0 to the last one, which is
                    // 5 with six modes.
                    if (mode > 0) {
                        mode--;
                    } else {
                        mode = (byte) (modes.length - 1);
                    }

                    Render(context);
                } else {
                    if (timesPressed >= 0) {
                        timesPressed = 0;
                    }
                }
            } else if ((key & GameCanvas.GAME_B_PRESSED) != 0) {
                if (timesPressed == 0) {
                    // B steps forward, wrapping from the last screen back to 0.
                    if (mode < modes.length - 1) {
                        mode++;
                    } else {
                        mode = 0;
                    }

                    Render(context);
                } else {
                    if (timesPressed >= 0) {
                        timesPressed = 0;
                    }
                }
            } else if ((key & GameCanvas.GAME_C_PRESSED) != 0) {
                if (timesPressed == 0) {
                    if (mode == 0) {

                        // Rest reports whether the player rested fully. Only then are the two
                        // timed messages shown, for 1.5 s and 0.5 s, and the loop does nothing
                        // else during them.
                        boolean fullyRested = game.Rest();
                        if (fullyRested) {
                            DrawTextMessage("Resting...", context);
                            this.flushGraphics();
                            try
                            {
                                Thread.sleep(1500);
                            } catch (Exception e) {
                            }
                            DrawTextMessage("Проснулись...", context);
                            this.flushGraphics();
                            try
                            {
                                Thread.sleep(500);
                            } catch (Exception e) {
                            }

                        }
                    }
                    if (mode == 1) {
                        //unequip the selected equipment slot
                        game.DeEquipItem(inventoryScrollIndex);
                    }
					// C on the barter screen flips barterModes, which the heading and the Fire
					// handler read.
					if (mode == 3) {
						if (barterModes == 0) {
							barterModes = 1;
						} else {
							barterModes = 0;
						}
						
					}
                    Render(context);
                } else {
                    if (timesPressed >= 0) {
                        timesPressed = 0;
                    }
                }
            } else if ((key & GameCanvas.GAME_D_PRESSED) != 0) {
                if (timesPressed == 0) {
                    // D saves in world mode; in inventory mode it drops item scrollIndex.
                    if (mode == 0) {
                        this.Save();
                    }
                    if (mode == 1) {
                        //drop item
                        game.DropItem(scrollIndex);
                    }
                    Render(context);
                } else {
                    if (timesPressed >= 0) {
                        timesPressed = 0;
                    }
                }
            }

            // Stored for the edge test on the next pass. A pass with no keys stores 0, so
            // releasing a key and pressing it again counts as a new press.
            previousButton = key;
            
                try {
                    // The pacing sleep: 100 ms normally and 10 s while paused, so the first press
                    // after a pause can wait up to 10 s to be read.
                    Thread.sleep(this.slowDown);
                } catch (Exception e) {
                }
            
            
            // Requests a garbage collection on every pass.
            System.gc();
        }
    }

    /**
     * Scrolls the camera one cell when the player comes within 4 cells of any edge of the view,
     * and only if the camera can move that way. Example with 11 visible columns and the camera at
     * 15: a player at 18 is 3 from the left edge, so the camera goes to 14; a player at 23 gives
     * 15 + 11 - 23 = 3, so the camera goes to 16 if 26 is less than the map width.
     */
    private void SetCamera() {
        int distanceXBeforeCameraMove = 4;
        int distanceYBeforeCameraMove = 4;

        // When this message is queued the saved world camera is restored first, so the nudges
        // below start from the last world view.
        if (game.getMessageQueue().ContainsMessage("Вы вошли в дикие земли")) {
            cameraYPos = cameraWorldYPos;
            cameraXPos = cameraWorldXPos;
        }

        if (Math.abs(cameraXPos - game.getPlayer().getXPos()) < distanceXBeforeCameraMove) {
            if (cameraXPos > 0) {
                cameraXPos -= 1;
            }
        }
        if (Math.abs(cameraYPos - game.getPlayer().getYPos()) < distanceYBeforeCameraMove) {
            if (cameraYPos > 0) {
                cameraYPos -= 1;
            }
        }
        // The right and bottom edges are the camera position plus the number of visible cells; the
        // camera stops once that sum reaches the map width or height.
        if (Math.abs(cameraXPos + widthOfMap / spaceX - game.getPlayer().getXPos()) < distanceXBeforeCameraMove) {
            if (cameraXPos + widthOfMap / spaceX < game.getCurrentInstance().getMap()[0].length) {
                cameraXPos += 1;
            }
        }
        if (Math.abs(cameraYPos + heightOfMap / spaceY - game.getPlayer().getYPos()) < distanceYBeforeCameraMove) {
            if (cameraYPos + heightOfMap / spaceY < game.getCurrentInstance().getMap().length) {
                cameraYPos += 1;
            }
        }
    }

    /**
     * Starts the view at the player's cell. If the player stands on the last column or row, the
     * view is pulled back so that column or row is the last one drawn. A player on the last column
     * and not on the first or last row came over the left edge in the same row, so the saved world
     * camera row is kept; likewise the saved camera column for a player on the last row and not on
     * the first or last column.
     */
    private void EnterNewProvince() {
        this.cameraXPos = game.getPlayer().getXPos();
        this.cameraYPos = game.getPlayer().getYPos();
        // Player on the last column: with 11 visible columns and a 50-column map the camera starts
        // at 49 - 11 = 38, and DrawMap's extra column shows columns 38 to 49.
        if (cameraXPos == game.getCurrentInstance().getMap()[0].length - 1) {
            this.cameraXPos -= this.widthOfMap / this.spaceX;
            if (cameraYPos > 0 && cameraYPos < game.getCurrentInstance().getMap().length - 1) {
                this.cameraYPos = this.cameraWorldYPos;
            }
        }
        if (game.getPlayer().getYPos() == game.getCurrentInstance().getMap().length - 1) {
            // DrawMap draws no extra row, hence the - 1: with 17 visible rows and a 50-row map the
            // camera goes to 49 - 16 = 33, showing rows 33 to 49.
            this.cameraYPos -= this.heightOfMap / this.spaceY - 1;
            if (game.getPlayer().getXPos() > 0 && game.getPlayer().getXPos() < game.getCurrentInstance().getMap()[0].length - 1) {
                this.cameraXPos = this.cameraWorldXPos;
            }
        }
        // Entering a new area saves the world to storage, and the message is flushed so it shows
        // during the save.
        this.DrawTextMessage("Сохранение", this.getGraphics());
        this.flushGraphics();
        // While the world is saved, the player's cell in the world map is set back to the value
        // the player stands on, then set to 11 again, so the stored map holds the underlying cell.
        // Load relies on this when it reads currentlyOn from the map.
        game.getWorld().getMap()[game.getPlayer().getYPos()][game.getPlayer().getXPos()] = game.getPlayer().getCurrentlyOn();
        DataProcessor saveGameData = new DataProcessor();
        saveGameData.SaveWorld(game.getWorld());
        game.getWorld().getMap()[game.getPlayer().getYPos()][game.getPlayer().getXPos()] = 11;
    }

    /**
     * Picks the layout by the width read when the fields initialised: above 200 pixels the large
     * layout, below 200 the small one. A width of exactly 200 takes neither branch and keeps the
     * initial field values with smallScreen false. Each branch reads the canvas size again and
     * recomputes every box from it.
     */
    private void ChangeScreenParameters() {
        if (width > 200) {
            this.height = (short) this.getHeight();
            this.width = (short) this.getWidth();
            this.spaceX = 12;//distance between characters(should be wrt font height)
            this.spaceY = 12;

            this.widthOfMessage = (short) (width - ((width / 100) * 0));
            this.heightOfMessage = (short) (3 * spaceY);

            // Large layout: the map takes about half the width, for example 240 - 2 * 50 = 140
            // pixels, and the full height below the message box.
            this.widthOfMap = (short) (width - ((width / 100) * 50));
            this.heightOfMap = (short) (height - heightOfMessage);
            this.mapXSource = 0;
            this.mapYSource = (short) (messageYSource + heightOfMessage);

            this.playerStatusXSource = (short) (mapXSource + widthOfMap + 7);
            this.playerStatusYSource = mapYSource;
            this.widthOfPlayerStatus = (short) (width - widthOfMap);
            this.heightOfPlayerStatus = (short) (heightOfMap / 2);

            this.monsterStatusXSource = (short) (mapXSource + widthOfMap + 7);
            this.monsterStatusYSource = (short) (mapYSource + heightOfPlayerStatus);
            this.widthOfMonsterStatus = (short) (width - widthOfMap);
            // The monster panel is 4 pixels taller than half the map, so the two panels together
            // are about 4 pixels taller than the map.
            this.heightOfMonsterStatus = (short) ((heightOfMap / 2) + 4);

          

            this.smallScreen = false;
            this.flushGraphics();
        }
        if (width < 200) {
            this.height = (short) this.getHeight();
            this.width = (short) this.getWidth();
            this.spaceX = 12;
            this.spaceY = 12;
            // Small layout: the map keeps what is left after (width / 100) * 65, for example 176 -
            // 65 = 111 pixels, which is 9 columns at spaceX 12.
            this.widthOfMap = (short) (width - ((width / 100) * 65));

            this.widthOfMessage = (short) (width - ((width / 100) * 0));
            // Two message lines instead of three.
            this.heightOfMessage = (short) (2 * spaceY);
            this.heightOfMap = (short) (height - heightOfMessage);
            this.mapXSource = 0;
            this.mapYSource = (short) (messageYSource + heightOfMessage);

            this.playerStatusXSource = (short) (widthOfMap + mapXSource + 7);
            // Uses messageXSource, which is 0 like messageYSource, so the player panel starts at
            // the message box height.
            this.playerStatusYSource = (short) (messageXSource + heightOfMessage);
            this.widthOfPlayerStatus = (short) (width - widthOfMap);
            // The player panel holds two lines, and the monster panel below fills the rest of the
            // map height.
            this.heightOfPlayerStatus = (short) (spaceY * 2);

            this.monsterStatusXSource = (short) (mapXSource + widthOfMap + 7);
            this.monsterStatusYSource = (short) (playerStatusYSource + heightOfPlayerStatus);
            this.widthOfMonsterStatus = (short) (width - widthOfMap);
            this.heightOfMonsterStatus = (short) (heightOfMap - 1);

          
            this.smallScreen = true;
            this.flushGraphics();
        }
    }

    /**
     * Saves and stops once. The running check makes later calls do nothing, including calls after
     * GameOver has cleared game.
     */
    public void DestroyMe() {
        if (running) {
            this.Save();
            this.running = false;
        }
    }

    /**
     * Current per-pass sleep in milliseconds. run sets it to 100 on any key press and to 10000
     * when idle, so a value set here lasts only until one of those happens.
     */
    public int getSlowDown() {
        return slowDown;
    }

    public void setSlowDown(int slowDown) {
        this.slowDown = slowDown;
    }

    /**
     * Stores the player and four camera and position values through DataProcessor. In a combat
     * instance the player's coordinates belong to that instance, so the world position comes from
     * game.getWorldXPos and getWorldYPos; in any other instance the player's own coordinates are
     * saved.
     */
    public void Save() {
        this.DrawTextMessage("Сохранение", this.getGraphics());
        this.flushGraphics();
        short[] envVars = new short[4];
        if (game.getCurrentInstance() instanceof CombatInstance) {
            // Load reads envVars back in this order: [0] and [1] become the camera, [2] and [3]
            // the player's world cell.
            envVars[0] = this.cameraWorldXPos;
            envVars[1] = this.cameraWorldYPos;
            envVars[2] = game.getWorldXPos();
            envVars[3] = game.getWorldYPos();
        } else {
            envVars[0] = this.cameraWorldXPos;
            envVars[1] = this.cameraWorldYPos;
            envVars[2] = game.getPlayer().getXPos();
            envVars[3] = game.getPlayer().getYPos();
        }
        DataProcessor saveGameData = new DataProcessor();


        saveGameData.SaveGame(game.getPlayer(), envVars);
        // Redraws the current screen over the saving message.
        this.Render(this.getGraphics());
    }

    /**
     * Restores a saved game when the player, the world and the environment values are all present;
     * otherwise it creates and saves a new world. Returns true only for a restored game. Either
     * way game is set and the player's cell in the world map holds 11.
     */
    public boolean Load() {
        DataProcessor loadSaveGameData = new DataProcessor();
        
        this.DrawTextMessage("Ждите...", this.getGraphics());
        this.flushGraphics();

        Player loadedPlayer = loadSaveGameData.LoadPlayer();
        World loadedWorld = loadSaveGameData.LoadWorld();
        short[] loadedEnvVars = loadSaveGameData.LoadEnvironementVariables();
        boolean loadSuccesful;
        if (loadedPlayer != null && loadedWorld != null && loadedEnvVars != null) {//data found, loaded appropriately
            System.out.println("Загрузка");
            // Game(false) is built without generating anything; the loaded world and player are
            // installed into it below.
            game = new Game(false);


            game.setWorld(loadedWorld);
            // A restored game always resumes in the world, never inside an instance.
            game.setCurrentInstance(loadedWorld);
            // The saved world camera becomes the live camera, though run replaces it with a camera
            // centred on the player right after Load returns.
            cameraXPos = loadedEnvVars[0];
            cameraYPos = loadedEnvVars[1];
            loadedPlayer.setXPos(loadedEnvVars[2]);
            loadedPlayer.setYPos(loadedEnvVars[3]);
            // The value under the player is taken from the saved map, which the world saves store
            // with the underlying cell, and then 11 is written in its place.
            loadedPlayer.setCurrentlyOn(game.getWorld().getMap()[loadedPlayer.getYPos()][loadedPlayer.getXPos()]);
            game.getWorld().getMap()[loadedPlayer.getYPos()][loadedPlayer.getXPos()] = 11;

            game.setPlayer(loadedPlayer);

            loadSuccesful = true;
            System.out.println("End of load sequence");

        } else {
            this.DrawTextMessage("Создание мира", this.getGraphics());
            this.flushGraphics();
            System.out.println("Новая игра");
            // Game(true) generates a new world and player; the world is saved at once with the
            // player's cell briefly restored, as in EnterNewProvince.
            game = new Game(true);//generate new

            game.getWorld().getMap()[game.getPlayer().getYPos()][game.getPlayer().getXPos()] = game.getPlayer().getCurrentlyOn();
            DataProcessor saveGameData = new DataProcessor();
            saveGameData.SaveWorld(game.getWorld());
            game.getWorld().getMap()[game.getPlayer().getYPos()][game.getPlayer().getXPos()] = 11;
            
            loadSuccesful = false;

        }

        return loadSuccesful;
    }

    /**
     * DestroyMe saves and stops the loop first, then every stored record is erased, so the next
     * Load starts a new game.
     */
    public void ResetGame() {
        this.DestroyMe();
        DataProcessor saveGameData = new DataProcessor();
        saveGameData.DestroyAllData();
    }

    /**
     * Ends the game when hit points drop to zero or below, as Game tells "Вас убил". On death it
     * draws the final screen, erases all saved data and clears game, so nothing may touch game
     * after this returns true.
     */
    private boolean GameOver() {
        if (game.getPlayer().getCurrentHitpoints() <= 0) {
            // Drawn before game is cleared because DrawGameOverScreen reads the player and the
            // target.
            this.DrawGameOverScreen(this.getGraphics());
            this.flushGraphics();
            new DataProcessor().DestroyAllData();
            
            this.game = null;
            System.gc();
            // Clearing running as well keeps DestroyMe from calling Save on the null game.
            this.running = false;
            return true;
        } else {
            return false;
        }
    }
}
