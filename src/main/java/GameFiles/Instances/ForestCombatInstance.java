package GameFiles.Instances;

import GameFiles.Items.Item;
import GameFiles.NPCS.NPC;

/***
 *
 * Initializes the combat instance.
 *
 * This combat instance is the forest.
 */

public class ForestCombatInstance extends CombatInstance {
    /***
     *
     * Forest combat instance is defined. This defines the text and ASCII
     * art associated with each symbol.
     *
     */
    public ForestCombatInstance(short instanceID, byte[][] map, String instanceTitle
            , NPC[] npcArray, Item[] itemArray) {
        super(instanceID, map, instanceTitle, npcArray, itemArray);

        //sets the symbol array to symbol that are deemed fit for a forest
        symbol = new char[]{'-', 'T', '*', '~', 'M', '$', ' ', ' ', ' '
                , ' ', ' ', '@'};

        //sets the symbolDescription array to the string values for each symbol
        symbolDescription = new String[]{"Вы идете по лесной тропе"
                , "Вы проходите под старыми деревьями"
                , "Вы продираетесь сквозь кусты"
                , "Вы переходите ручей"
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
                5597999//path
                , 25600//tree
                , 0x00ff00//bush
                , 2003199//stream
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
