package GameFiles.NPCS;

import GameFiles.Items.Item;

public class Monster extends NPC{

    public Monster(String name, String race, String prof, short level, short HP,
    		      char image, int xp, short baseDMG, String[] responses)
    {
        // Shorter form; the trailing argument is passed to NPC as null.
        super(name, race, prof, level, HP, image, xp, baseDMG, responses, null);
    }
    
    public Monster(String name, String race, String prof, short level, short HP,
		      char image, int xp, short baseDMG, int maxHP, int maxMP, 
		      short str, short agi, short intel, short con, short wis,
		      int gold, int armor, short minDMG, short maxDMG, Item drop, String[] responses) 
    {
		super(name, race, prof, level, HP, image, xp, baseDMG, maxHP, maxMP, str, agi, intel, con, wis,
		      gold, armor, minDMG, maxDMG, drop, responses);
	}
    
    public String toString()
    {
		return name + " это " + race + " " + profession;
    }
    
    /**
     * Label without the name: race "Волк" at level 3 gives "Волк (Ур:3)".
     */
    public String DescribeMe()
    {
    	return ""+race+" (Ур:"+level+")";
    }
    
    public String GetName()
    {
		return name;
    }

    
}
