/*
 * Holds the character's mutable state: fields start at new-game defaults, or the long constructor
 * overwrites them in one go when a save is loaded. AddExperiance is the one method that changes
 * several fields together, turning experience into levels, and CheckWeight ties strenght to the
 * inventory's total weight. Callers change the rest through plain setters and add methods.
 */
package GameFiles.Character;

import GameFiles.Items.Item;

/**
 * The player's character: position, stats, experience, gold, counters and inventory.
 */
public class Player {
    private short xPos, yPos;
    /**
     * The tile under the player, written back to the map when the player steps off.
     */
    private byte currentlyOn = 0;
    private short level = 1;
    private int currentExp = 0;
    /**
     * 100 equals level × 100 at level 1, the same rule AddExperiance uses for later thresholds.
     */
    private int levelThreshHold = 100;
    private short undividedSkillpoints = 0;
    /**
     * With only level-ups adding to it, maximum health at level n is 50 + 10n: 60 at level 1, 70
     * at level 2.
     */
    private int currentHitpoints = 60, maxHitPoints = 60;
    /**
     * Strenght 10 gives a carrying limit of 50 + 10 × 5 = 100.
     */
    private short strenght = 10, defence = 2, attackSkill = 15, defenceSkill = 10, intelligence = 8;
    private int gold = 0;
    private int monstersKilled = 0, itemsPickedUp = 0;
    /**
     * One inventory for the player's lifetime; getInventory hands out this same object, which
     * LoadPlayer fills.
     */
    private Inventory inventory = new Inventory();

    public Player(short xPos, short yPos) {
        this.xPos = xPos;
        this.yPos = yPos;
    }

    /**
     * A saved player: the position is set later from the environment values.
     */
    public Player(short level, int currentExp, int levelThreshHold, short undividedSkillpoints, int currentHitpoints,
            int maxHitPoints, short strenght, short defence, short attackSkill, short defenceSkill, short intelligence,
            int gold, int monstersKilled, int itemsPickedUp) {
        // The delegated constructor runs the field initializers, so the inventory exists and
        // currentlyOn is 0 before the saved values overwrite the defaults.
        this((short) 0, (short) 0);
        this.level = level;
        this.currentExp = currentExp;
        this.levelThreshHold = levelThreshHold;
        this.undividedSkillpoints = undividedSkillpoints;
        this.currentHitpoints = currentHitpoints;
        this.maxHitPoints = maxHitPoints;
        this.strenght = strenght;
        this.defence = defence;
        this.attackSkill = attackSkill;
        this.defenceSkill = defenceSkill;
        this.intelligence = intelligence;
        this.gold = gold;
        this.monstersKilled = monstersKilled;
        this.itemsPickedUp = itemsPickedUp;
    }

    public short getXPos() {
        return xPos;
    }

    public short getYPos() {
        return yPos;
    }

    public void setXPos(short xPos) {
        this.xPos = xPos;
    }

    public void setYPos(short yPos) {
        this.yPos = yPos;
    }

    public byte getCurrentlyOn() {
        return currentlyOn;
    }

    public void setCurrentlyOn(byte currentlyOn) {
        this.currentlyOn = currentlyOn;
    }

    public short getLevel() {
        return level;
    }

    public int getCurrentExp() {
        return currentExp;
    }

    public int getLevelThreshHold() {
        return levelThreshHold;
    }

    /**
     * Each time the experience reaches the threshold, it is spent on a level: 3 skill points, 10
     * more hit points, full health, and a threshold of 100 per new level.
     */
    public void AddExperiance(int experiance) {
        // A negative amount only lowers currentExp; the loop is then skipped.
        currentExp += experiance;
        // A loop rather than an if, so one large gain can pass several levels: at level 1 with 0
        // experience, adding 350 gives level 2 with 250 left, then level 3 (threshold 200) with 50
        // left and a threshold of 300.
        while (currentExp >= levelThreshHold) {
            currentExp -= levelThreshHold;
            level++;
            levelThreshHold = level * 100;
            undividedSkillpoints += 3;
            maxHitPoints += 10;
            currentHitpoints = maxHitPoints;
        }
    }

    public short getUndividedSkillpoints() {
        return undividedSkillpoints;
    }

    public void setUndividedSkillpoints(short undividedSkillpoints) {
        this.undividedSkillpoints = undividedSkillpoints;
    }

    public int getCurrentHitpoints() {
        return currentHitpoints;
    }

    public void setCurrentHitpoints(int currentHitpoints) {
        this.currentHitpoints = currentHitpoints;
    }

    public int getMaxHitPoints() {
        return maxHitPoints;
    }

    public short getStrenghtLevel() {
        return strenght;
    }

    public short getDefence() {
        return defence;
    }

    public short getAttackSkillLevel() {
        return attackSkill;
    }

    public short getDefenceSkillLevel() {
        return defenceSkill;
    }

    public short getIntelligenceLevel() {
        return intelligence;
    }

    /**
     * The compound assignment narrows back to short, so a total past 32767 wraps.
     */
    public void addToStrenght(int value) {
        strenght += value;
    }

    public void addToDefence(int value) {
        defence += value;
    }

    public void addToAttackSkill(int value) {
        attackSkill += value;
    }

    public void addToDefenceSkill(int value) {
        defenceSkill += value;
    }

    public void addToIntelligence(int value) {
        intelligence += value;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void addGold(int gold) {
        this.gold += gold;
    }

    public int getMonstersKilled() {
        return monstersKilled;
    }

    public void addToMonstersKilled(int value) {
        monstersKilled += value;
    }

    public int getItemsPickedUp() {
        return itemsPickedUp;
    }

    public void addToItemsPickedUp(int value) {
        itemsPickedUp += value;
    }

    /**
     * The carrying limit grows with strenght: 50 plus 5 a point.
     */
    public int getTotalWeightPosible() {
        return 50 + strenght * 5;
    }

    /**
     * True while the inventory's weight plus the item's fits the limit.
     */
    public boolean CheckWeight(Item item) {
        // Reaching the limit exactly still fits: with a limit of 100 and 95 carried, a weight-5
        // item passes and a weight-6 item does not.
        return inventory.getTotalWeight() + item.getWeight() <= getTotalWeightPosible();
    }

    public Inventory getInventory() {
        return inventory;
    }
}
