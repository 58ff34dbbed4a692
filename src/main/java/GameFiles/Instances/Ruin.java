package GameFiles.Instances;

import GameFiles.Items.Item;
import GameFiles.NPCS.NPC;

/***
 *
 * Initializes the ruins combat location.
 *
 */

public class Ruin extends CombatInstance {
    /***
     *
     * Used to define the location and its features.
     *
     * The title, map, instanceID, and arrays of NPC and Items are passed
     * to the base instance; the symbols, descriptions, clipping symbols and
     * colors of the ruin are set here.
     *
     */
    public Ruin(short instanceID, byte[][] map, String instanceTitle
            , NPC[] npcArray, Item[] itemArray) {
        // The base constructor runs first. The ruin arrays assigned afterwards replace any the
        // base instance set.
        super(instanceID, map, instanceTitle, npcArray, itemArray);
        //sets the symbol array to symbol that are deemed fit for a ruin
        symbol = new char[]{'-', '-', '#', '%', 'M', '$', '*', 'T', ' '
                , ' ', ' ', '@', '@'};
        //sets the symbolDescription array to the string values for each symbol
        symbolDescription = new String[]{"Вы идете мимо кустов"
                , "Вы идете на  каменном полу"
                , "Вы столкнулись со стеной"
                , "Вы шагаете по  груде камней"
                , "Монстр"
                , "Предметы"
                , "Вы идете мимо кустов"
                , "Вы прохоите под красивым деревом"
                , "Неизвестно"
                , "Сам"
                , "Сам"
                , "Сам"};
        // The wall symbol '#' is a clipping symbol here, matching its "collided with a wall"
        // description. Monster and player tiles are listed as in the other locations.
        clip = new char[]{'#', 'M', '@'};

        // Each color pairs with the symbol at the same index, so entry 2 colors the '#' wall.
        colorTable = new int[] {
                2263842
                ,3092785
                ,  12701133
                , 6908265
                , 0xf0f0f0
                , 0xffd700
                , 0x00ff00
                , 0x00ff00
                , 0xffffff
                , 0xffffff
                , 0xffffff
                , 0xffffff
        };
    }
}
