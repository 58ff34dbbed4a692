/*
 * Defines a villager NPC built through the shorter NPC constructor, so level, health, mana and
 * combat stats start at zero with sight 15, and display text is reformatted.
 */
package GameFiles.NPCS;

import GameFiles.Items.Item;

public class Villager extends NPC{
    public Villager(String name, String profession,String race, short xPos, short yPos, char symbol, int color,
            short mayMove, String[] conversationOptions,Item npcItem){
        super(name, profession, race,xPos,yPos,symbol,color,mayMove,conversationOptions,npcItem);   
    }
    
    @Override
    public String toString(){
        return name + "это" + race + " " + profession;
    }

    @Override
    public String DescribeMe(){
        // Returns the same text as toString with one leading space added.
        return " "+ name + "это" + race + " " + profession;
    }
    
    @Override
    public String GetName(){
        return " "+ name;
    }
}
