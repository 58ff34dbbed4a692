package GameFiles.NPCS;

import GameFiles.Items.Item;

/**
 * This is a non-playable character class
 * It is extended by the Villager class
 * 
 */
public abstract class NPC{
    //name
    protected String name;
    //profession and race of this character
    protected String profession, race;
    //level of this character
    protected short level;
    //health of this character
    protected int currentHealth, maximumHealth;
    //amount of magic power this character has
    protected int currentMana,maximumMana;
    //this character's skill in various magical areas
    protected short intelligence = 0;
    //combat values
    protected short defenceSkill = 0, attackSkill = 0, Strenght = 0, defence = 0;
    //how far NPC can see
    protected short sight = 0;
    //experience gained for this character
    protected int experianceGained;
    //amount of gold carried
    protected int gold;
    protected String[] conversationOptions;
    /**
     * Private, so subclasses can reach the item only through getNpcItem.
     */
    private Item npcItem;
    /*NPC's coordinates*/
    protected short xPos = 0,yPos = 0;
    /*what is under the NPC at all times*/
    protected byte currentlyOn = 0;
    /*NPC's color, symbol that identifies it, and a value to mark whether it moved/acted this turn*/
    protected int color = 0;
    protected char symbol = 'V';
    /**
     * Both flags start at 1. The constructors overwrite mayMove, but moved changes only through
     * setMoved.
     */
    protected short moved = 1, mayMove = 1;

    /**
     * Leaves every stat at zero except sight, which is set to 15, so these characters start with
     * no health and no mana.
     */
    public NPC(String name, String profession,String race, short xPos, short yPos, char symbol, int color, short mayMove, String[] conversationOptions,Item npcItem){
            //coordinate assignment
        this.xPos = xPos;
        this.yPos = yPos;
            //string values
        this.profession = profession;
        this.name = name;
        this.race = race;
            //graphic, npc value, movement setup
        this.symbol = symbol;
        this.color = color;
        this.mayMove = mayMove;
            //base stat setup
        level = 0;
        maximumMana = 0;
        // Copied after maximumMana is set, so the character starts with full mana; with this
        // constructor that is 0.
        currentMana = maximumMana;
        maximumHealth = 0;
        currentHealth = maximumHealth;
        attackSkill = 0;
        defenceSkill = 0;
        Strenght = 0;
        defence = 0;
        intelligence = 0;
        sight = 15;
            //loot value setup
        experianceGained = 0;
        gold = 0;
        this.npcItem = npcItem;
        this.conversationOptions = conversationOptions;
    }

        /**
         * Takes the item before the conversation options, the reverse of the shorter constructor,
         * so check the argument order when switching between them.
         */
        public NPC(String name, String profession,String race, short xPos, short yPos, char symbol, int color,
            short mayMove, int maximumMana, int maximumHealth, short intelligence, short Strenght, short defence, short attackSkill,
            short defenceSkill, int gold, int experianceGained, short level, short sight,Item npcItem, String[] conversationOptions){
            //coordinate assignment
        this.xPos = xPos;
        this.yPos = yPos;
            //string values
        this.profession = profession;
        this.name = name;
        this.race = race;
            //graphic, npc value, movement setup
        this.symbol = symbol;
        this.color = color;
        this.mayMove = mayMove;
            //base stat setup
        this.level = level;
        this.maximumMana = maximumMana;
        // Must follow the maximumMana assignment so the character starts at full mana, for example
        // 40 of 40.
        currentMana = this.maximumMana;
        this.maximumHealth = maximumHealth;
        // Must follow the maximumHealth assignment so the character starts at full health.
        currentHealth = this.maximumHealth;
        this.attackSkill = attackSkill;
        this.defenceSkill = defenceSkill;
        this.Strenght = Strenght;
        this.defence = defence;
        this.intelligence = intelligence;
        this.sight = sight;
            //loot value setup
        this.gold = gold;
        this.experianceGained = experianceGained;
        this.npcItem = npcItem;
        this.conversationOptions = conversationOptions;
    }

    public byte getCurrentlyOn(){
        return currentlyOn;
    }

    public short getXPos(){
        return xPos;
    }
    
    public short getYPos(){
        return yPos;
    }

    public void setXPos(short xPos){
        this.xPos = xPos;
    }

    public void setCurrentlyOn(byte currentlyOn){
        this.currentlyOn = currentlyOn;
    }

    public void setYPos(short yPos){
        this.yPos = yPos;
    }

    public char getSymbol(){
        return symbol;
    }

    public int getColor(){
    	 return color;   
    }

    public short getMayMove(){
        return mayMove;
    }

    public void setMoved(short moved){
        this.moved =  moved;
    }

    public short getMoved(){
        return moved;
    }
    
    public String DescribeMe(){
        return "неизвестно";
    }

    /**
     * Unlike getName, this adds the "NPC " prefix; subclasses may replace the whole format.
     */
    public String GetName(){
        return "NPC " + name;
    }

    public short getAttackSkill(){
        return attackSkill;
    }
    
    public int getCurrentHealth(){
        return currentHealth;
    }
    
    public int getCurrentMana(){
        return currentMana;
    }
    
    public short getDefenceSkill(){
        return defenceSkill;
    }
        
    public int getGold(){
        return gold;
    }
    
    public short getIntelligence(){
        return intelligence;
    }
      
     public int getExperianceGained(){
         return experianceGained;
     }
    
    public int getMaximumHealth(){
        return maximumHealth;
    }
    
    public int getMaximumMana(){
        return maximumMana;
    }
    
    public String getName(){
        return name;
    }
     
     public String getProfession(){
         return profession;
     }
      
     public String getRace(){
         return this.race;
     }

    public short getStrenght(){
        return Strenght;
    }

    public short getLevel(){
        return level;
    }

    public short getSight(){
        return sight;
    }

    public Item getNpcItem(){
        return this.npcItem;
    }

    public short getDefence(){
        return this.defence;
    }

    /**
     * Any int is stored as given, so it can go below zero or above maximumHealth.
     */
    public void setCurrentHealth(int currentHealth){
        this.currentHealth = currentHealth;
    }

    /**
     * Returns the array held by this character, so a caller's changes to its elements change what
     * this NPC offers.
     */
    public String[] getConversationOptions(){
        return conversationOptions;
    }
}
