package GameFiles.Instances;

import GameFiles.Items.Item;
import GameFiles.NPCS.NPC;

/***
 *
 * Initializes the plain combat location.
 *
 */

public class PlainCombatInstance extends CombatInstance {
    /***
     *
     * Used to define the location and its features.
     *
     * The title, map, instanceID, and arrays of NPC and Items are passed
     * to the base instance; the symbols, descriptions, clipping symbols and
     * colors of the plain are set here.
     *
     */
    public PlainCombatInstance(short instanceID, byte[][] map, String instanceTitle
            , NPC[] npcArray, Item[] itemArray) {
        // The base constructor has to run first. The arrays set below then replace any symbol,
        // description, clip or color values the base instance set.
        super(instanceID, map, instanceTitle, npcArray, itemArray);

        //sets the symbol array to symbol that are deemed fit for a plain
        symbol = new char[]{'-', 'T', '*', '~', 'M', '$', ' ', ' ', ' '
                , ' ', ' ', '@', '@'};

        //sets the symbolDescription array to the string values for each symbol
        symbolDescription = new String[]{"Вы идете по траве"
                , "Вы идете мимо красивых деревьев"
                , "Вы идете мимо пышных кустов"
                , "Вы плывете в воде"
                , "Монстр"
                , "Предметы"
                , " "
                , " "
                , " "
                , " "
                , " "
                , "Сам"};
        // Only the monster and player symbols are clipping symbols here, so water, trees and
        // bushes are not listed.
        clip = new char[]{'M', '@'};

        // Colors are matched to symbols by position: entry 3 colors the water symbol '~'.
        colorTable = new int[] {
                2263842
                ,0x00ff00
                , 0x00ff00
                , 2003199
                , 0xf0f0f0
                , 0xffd700
                , 0x00
                , 0x00
                , 0x00
                , 0x00
                , 0xffffff
                , 0xffffff
        };
    }

}
