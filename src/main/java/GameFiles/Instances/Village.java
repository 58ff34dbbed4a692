package GameFiles.Instances;

import GameFiles.Character.Player;
import GameFiles.Items.Item;
import GameFiles.NPCS.NPC;

import java.util.Random;

/***
 *
 * Initializes the combat instance.
 *
 * This combat instance is the village.
 */


public class Village extends CombatInstance {
    /***
     *
     * Used to construct the village. A village is constructed with a map of bytes,
     * a title, and an array of both items and NPCs.
     */
    public Village(short instanceID, byte[][] map, String instanceTitle
            , NPC[] npcArray, Item[] itemArray) {
        // The base constructor runs first. The village arrays below replace any the base instance
        // set.
        super(instanceID, map, instanceTitle, npcArray, itemArray);

        //sets the symbol array to symbol that are deemed fit for a village
        symbol = new char[]{'-', '-', '#', '~', '=', '$', '/', 'T', '*', 'V'
                , '"', '@'};

        //sets the symbolDescription array to the string values for each symbol
        symbolDescription = new String[]{"Вы идете по зеленой траве"
                , "Вы идете по каменному полу"
                , "Вы столкнулись со стеной"
                , "Вы плаваете в чистом пруду"
                , "Вы идете по полю"
                , "Предметы"
                , "Вы открыли дверь"
                , "Вы идете под красивым деревом"
                , "Вы идете мимо кустов"
                , "V"
                , "Вы идете по полю с пшеницей"
                , "Сам"};
        // 'V' is a clipping symbol, so tiles holding an NPC block like walls and the player.
        clip = new char[]{'#','V', '@'};

        colorTable = new int[] {
                2263842//ground
                , 3092785
                , 12701133//wall
                , 2003199 //blue - pond
                , 13468991//field
                , 16766720//items
                , 13468991//door
                , 65280
                , 65280
                , 0xf0f0f0//NPC
                , 16766720//wheat
                , 0xffffff//player
        };
    }
    /**
     * Map value 9 is 'V', the marker MoveNPC writes under each NPC. Such a tile takes its symbol
     * from the NPC at that position.
     */
    @Override
    public char getInstanceSymbol(byte localValue, int xValue, int yValue) {

        if (symbol[localValue] != 'V') {
            return symbol[localValue];
        }
        // 'V' tiles show the symbol of the NPC standing there
        for(int i= 0; i < npcArray.length; i++) {

            if (npcArray[i] == null) {
                continue;
            }
            if(npcArray[i].getXPos()==xValue&& npcArray[i].getYPos()==yValue){
                return npcArray[i].getSymbol();
            }
        }
        // Returns 'U' when a 'V' tile has no non-null NPC at that position.
        return 'U';
    }
    @Override
    /***
     *
     * Used to return the symbol description, based on the locations x and y values.
     *
     * For premade symbol lists, most of the time the x and y are not used.
     *
     * @param localValue - this is the local value, based on the stored value
     * @param xValue - the x value, used to define a specific location
     * @param yValue - the y value, used to define a specific location
     * @return the symbol description, used to put text out
     *
     */
    public String getSymbolDescription(byte localValue, int xValue, int yValue) {

        // Index 9 holds the "V" placeholder. That tile is described by the NPC standing there,
        // with "Неизвестно" if none is found.
        if(symbolDescription[localValue].equals("V")) {
            for(int i= 0; i < npcArray.length; i++) {

                if (npcArray[i] == null) {
                    continue;
                }
                if(npcArray[i].getXPos()==xValue&& npcArray[i].getYPos()==yValue){
                    return npcArray[i].DescribeMe();
                }
            }
            return "Неизвестно";
        }else if(symbolDescription[localValue].equals("Предметы")) {
            // Item tiles are described by the item at that position rather than by fixed text.
            return itemArray.GetItemOn(xValue,yValue).DescribeMe();
        } else {
            return symbolDescription[localValue];
        }
    }

    @Override
    public void MoveNPC(Player thePlayer){

        Random rand = new Random();
        int roll = 0;
        for(int i = 0; i < npcArray.length; i++){
            if(npcArray[i]==null){
                continue;
            }
            // only NPCs near the player move
            if(Math.abs(thePlayer.getXPos()-npcArray[i].getXPos())<20&&Math.abs(thePlayer.getYPos()-npcArray[i].getYPos())<20){

                // The moved counter throttles movement. With mayMove 2, an NPC moves, waits two
                // calls (2, then 1), and moves again on the third.
                if(npcArray[i].getMoved()==0) {
                    roll = rand.nextInt(4);
                    // Restore the tile the NPC covered before its position changes, so the old
                    // spot does not keep the 9 marker.
                    map[npcArray[i].getYPos()][npcArray[i].getXPos()] = npcArray[i].getCurrentlyOn();
                    switch (roll){

                        case 0:
                            // Rolls 0 and 1 try one horizontal direction, then the other. Moves
                            // stay between x 10 and width - 10, and if both sides are blocked the
                            // NPC stays put.
                            if (npcArray[i].getXPos() > 10 && !IsClipped(npcArray[i].getXPos() - 1, npcArray[i].getYPos()) ) {
                                npcArray[i].setXPos((short) (npcArray[i].getXPos() - 1));
                            }else if (!IsClipped(npcArray[i].getXPos() + 1, npcArray[i].getYPos())
                            && npcArray[i].getXPos() < map[0].length - 10){
                                npcArray[i].setXPos((short) (npcArray[i].getXPos() + 1));
                            }
                            break;

                        case 1:
                            if (npcArray[i].getXPos() < map[0].length - 10 && !IsClipped(npcArray[i].getXPos() + 1, npcArray[i].getYPos())){
                                npcArray[i].setXPos((short) (npcArray[i].getXPos() + 1));
                            }else if (!IsClipped(npcArray[i].getXPos() - 1, npcArray[i].getYPos())
                            && npcArray[i].getXPos() > 10)  {
                                npcArray[i].setXPos((short) (npcArray[i].getXPos() - 1));
                            }

                            break;

                        case 2:

                            // Rolls 2 and 3 do the same vertically within 10 rows of the top and
                            // bottom edges. The map is indexed [y][x].
                            if (npcArray[i].getYPos() < map.length - 10 && !IsClipped(npcArray[i].getXPos(), npcArray[i].getYPos() + 1)){
                                npcArray[i].setYPos((short) (npcArray[i].getYPos() + 1));
                            }else if (!IsClipped(npcArray[i].getXPos(), npcArray[i].getYPos() - 1)
                            && npcArray[i].getYPos() > 10){
                                npcArray[i].setYPos((short) (npcArray[i].getYPos() - 1));
                            }
                            break;

                        case 3:

                            if (npcArray[i].getYPos() > 10 && !IsClipped(npcArray[i].getXPos(), npcArray[i].getYPos() - 1)){
                                npcArray[i].setYPos((short) (npcArray[i].getYPos() - 1));
                            }else if (!IsClipped(npcArray[i].getXPos(), npcArray[i].getYPos() + 1)
                                    && npcArray[i].getYPos() < map.length - 10){
                                npcArray[i].setYPos((short) (npcArray[i].getYPos() + 1));
                            }
                            break;
                    }
                    // Remember the tile at the new position, or the same one if no move happened,
                    // before it is covered.
                    npcArray[i].setCurrentlyOn(map[npcArray[i].getYPos()][npcArray[i].getXPos()]);
                    // 9 is the index of 'V', so this tile now resolves to this NPC's symbol and
                    // description.
                    map[npcArray[i].getYPos()][npcArray[i].getXPos()]=9;
                    // Reset the countdown to the NPC's own move interval.
                    npcArray[i].setMoved(npcArray[i].getMayMove());
                }else{
                    npcArray[i].setMoved((short)(npcArray[i].getMoved()-1));
                }
            }
        }
    }

}
