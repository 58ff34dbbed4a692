package GameFiles.Instances;

import GameFiles.Items.Item;
import GameFiles.NPCS.NPC;

/***
 *
 * Initializes the combat instance.
 *
 * This combat instance is the desert.
 */

public class DesertCombatInstance extends CombatInstance {
    /***
     *
     * Desert combat instance is defined. This defines the text and ASCII
     * art associated with each symbol.
     *
     */
    public DesertCombatInstance(short instanceID, byte[][] map, String instanceTitle
            , NPC[] npcArray, Item[] itemArray) {
        super(instanceID, map, instanceTitle, npcArray, itemArray);

        //sets the symbol array to symbol that are deemed fit for a desert
        symbol = new char[]{'-', '~', 'Y', '%', 'M', '$', ' ', ' ', ' '
                , ' ', ' ', '@'};

        //sets the symbolDescription array to the string values for each symbol
        symbolDescription = new String[]{"Вы идете по горячему песку"
                , "Вы взбираетесь на дюну"
                , "Вы проходите мимо кактуса"
                , "Вы идете по камням"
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
                16776960//sand
                , 14329120//dune
                , 25600//cactus
                , 8421504//stones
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
