/*
 * Monster is an NPC subtype: its two constructors hand everything to NPC, and its methods build
 * display text from the inherited name, race, profession and level fields.
 */
package GameFiles.NPCS;

import GameFiles.Items.Item;

public class Monster extends NPC{

    public Monster(String name, String profession, String race, short xPos, short yPos,
    		      char symbol, int color, short mayMove, String[] conversationOptions)
    {
        // This short form takes no combat stats or item and passes null as the last NPC
        // constructor argument.
        super(name, profession, race, xPos, yPos, symbol, color, mayMove, conversationOptions, null);
    }
    
    public Monster(String name, String profession, String race, short xPos, short yPos,
		      char symbol, int color, short mayMove, int maximumMana, int maximumHealth, 
		      short intelligence, short Strenght, short defence, short attackSkill, short defenceSkill,
		      int gold, int experianceGained, short level, short sight, Item npcItem, String[] conversationOptions) 
    {
		// Forwards every argument to NPC unchanged and in the same order.
		super(name, profession, race, xPos, yPos, symbol, color, mayMove, maximumMana, maximumHealth, intelligence, Strenght, defence, attackSkill, defenceSkill,
		      gold, experianceGained, level, sight, npcItem, conversationOptions);
	}
    
    public String toString()
    {
		// Example: name Grob, race Orc and profession Guard give "Grob это Orc Guard".
		return name + " это " + race + " " + profession;
    }
    
    public String DescribeMe()
    {
    	// Example: race Orc at level 3 gives "Orc (Ур:3)".
    	return ""+race+" (Ур:"+level+")";
    }
    
    public String GetName()
    {
		return name;
    }

    
}
