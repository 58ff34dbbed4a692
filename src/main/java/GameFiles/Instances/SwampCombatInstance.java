package GameFiles.Instances;

import GameFiles.Items.Item;
import GameFiles.NPCS.NPC;

/***
 *
 * Initializes the combat instance.
 *
 * This combat instance is the swamp.
 *
 */

public class SwampCombatInstance extends CombatInstance {
    /***
     *
     * Swamp combat instance is defined. This defines the text and ASCII
     * art associated with each symbol.
     *
     */
    public SwampCombatInstance(short instanceID, byte[][] map, String instanceTitle
            , NPC[] npcArray, Item[] itemArray) {
        // The base constructor runs first. The swamp arrays set below then replace any the base
        // instance set.
        super(instanceID, map, instanceTitle, npcArray, itemArray);

        //sets the symbol array to symbol that are deemed fit for a swamp
        symbol = new char[]{'-', '*', 'T', '~', 'M', '$', ' ', ' ', ' '
                , ' ', ' ', '@', '@'};

        //sets the symbolDescription array to the string values for each symbol
        symbolDescription = new String[]{"Вы идете по мягкому грунту"
                , "Вы идете по полуутонувшей растительности"
                , "Вы проходите под мангровыми деревьями"
                , "Вы плывете в мутной воде"
                , "Монстр"
                , "Предметы"
                , " "
                , " "
                , " "
                , " "
                , " "
                , "Сам"};
        // Only the monster and player symbols clip, so mangroves, water and soft ground are not
        // listed.
        clip = new char[]{'M', '@'};

        // Entries pair by index with symbol, so the water color sits at index 3 beside '~'.
        colorTable = new int[] {
                5597999//dirt
                ,7244605//leaf
                , 9127718//tree
                , 3050327//water
                , 0xf0f0f0//monster
                , 0xffd700//item
                , 0x00//nothing set
                , 0x00//nothing set
                , 0x00//nothing set
                , 0x00//nothing set
                , 0xffffff
                , 0xffffff
        };
    }
}
