package GameFiles.Instances;

import GameFiles.Items.Item;
import GameFiles.NPCS.NPC;

/***
 *
 * Initializes the combat instance.
 *
 * This combat instance is the mountains.
 */

public class MountainCombatInstance extends CombatInstance {
    /***
     *
     * Mountain combat instance is defined. This defines the text and ASCII
     * art associated with each symbol.
     *
     */
    public MountainCombatInstance(short instanceID, byte[][] map, String instanceTitle
            , NPC[] npcArray, Item[] itemArray) {
        super(instanceID, map, instanceTitle, npcArray, itemArray);

        //sets the symbol array to symbol that are deemed fit for the mountains
        symbol = new char[]{'-', '^', '%', '*', 'M', '$', ' ', ' ', ' '
                , ' ', ' ', '@'};

        //sets the symbolDescription array to the string values for each symbol
        symbolDescription = new String[]{"Вы идете по горной тропе"
                , "Вы карабкаетесь по скалам"
                , "Вы идете по осыпи"
                , "Вы идете по снегу"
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
                9127718//path
                , 12701133//rock
                , 8421504//scree
                , 0xffffff//snow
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
