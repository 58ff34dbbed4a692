package GameFiles.Instances;

import GameFiles.Items.Item;
import GameFiles.NPCS.NPC;

/***
 *
 * Initializes the dungeon combat location.
 *
 */

public class Dungeon extends CombatInstance {
    /***
     *
     * Used to define the location and its features.
     *
     * Tile 3 is the way out: a step from it returns to the world. Walls of
     * three kinds (2, 6, 7) clip like the monster and player symbols.
     *
     */
    public Dungeon(short instanceID, byte[][] map, String instanceTitle
            , NPC[] npcArray, Item[] itemArray) {
        super(instanceID, map, instanceTitle, npcArray, itemArray);

        //sets the symbol array to symbol that are deemed fit for a dungeon
        symbol = new char[]{'.', ',', '#', '<', 'M', '$', '&', '%', ' '
                , ' ', ' ', '@'};

        //sets the symbolDescription array to the string values for each symbol
        symbolDescription = new String[]{"Вы идете по сырому полу"
                , "Вы идете по мокрым камням"
                , "Вы столкнулись со стеной"
                , "Вы видите выход наружу"
                , "Монстр"
                , "Предметы"
                , "Вы столкнулись с обвалом"
                , "Вы столкнулись со скалой"
                , " "
                , " "
                , " "
                , "Сам"};
        clip = new char[]{'#', '&', '%', 'M', '@'};

        colorTable = new int[] {
                6908265//floor
                , 4210752//wet stones
                , 12701133//wall
                , 16766720//way out
                , 0xf0f0f0//monster
                , 0xffd700//item
                , 9127718//cave-in
                , 8421504//rock
                , 0x00
                , 0x00
                , 0x00
                , 0xffffff//player
        };
    }
}
