package GameFiles.Instances;

import GameFiles.Items.Item;
import GameFiles.NPCS.NPC;

/***
 *
 * Initializes the combat instance.
 *
 * This combat instance is the lake shore.
 */

public class LakeCombatInstance extends CombatInstance {
    /***
     *
     * Lake combat instance is defined. This defines the text and ASCII
     * art associated with each symbol.
     *
     */
    public LakeCombatInstance(short instanceID, byte[][] map, String instanceTitle
            , NPC[] npcArray, Item[] itemArray) {
        super(instanceID, map, instanceTitle, npcArray, itemArray);

        //sets the symbol array to symbol that are deemed fit for a lake
        symbol = new char[]{'-', '.', '"', '~', 'M', '$', ' ', ' ', ' '
                , ' ', ' ', '@'};

        //sets the symbolDescription array to the string values for each symbol
        symbolDescription = new String[]{"Вы идете по берегу"
                , "Вы идете по песку"
                , "Вы пробираетесь через камыши"
                , "Вы плывете в озере"
                , "Монстр"
                , "Предметы"
                , " "
                , " "
                , " "
                , " "
                , " "
                , "Сам"};
        clip = new char[]{'M', '@'};

        colorTable = new int[] {
                2263842//shore
                , 16776960//sand
                , 7244605//reeds
                , 2003199//water
                , 0xf0f0f0//monster
                , 0xffd700//item
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0xffffff//player
        };
    }
}
