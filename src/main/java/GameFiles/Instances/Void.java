package GameFiles.Instances;

import GameFiles.Items.Item;
import GameFiles.NPCS.NPC;

/***
 *
 * Initializes the void combat location.
 *
 */

public class Void  extends CombatInstance  {
    /***
     *
     * Used to define the location and its features.
     *
     * The title, map, instanceID, and arrays of NPC and Items are passed
     * to the base instance; the symbols, descriptions, clipping symbols and
     * colors of the void are set here.
     *
     */
    public Void(short instanceID, byte[][] map, String instanceTitle
            , NPC[] npcArray, Item[] itemArray) {
        super(instanceID, map, instanceTitle, npcArray, itemArray);

        // Symbols, descriptions and colors are matched by index. A map byte of 4 shows 'M',
        // described as a monster, with the color at index 4.
        symbol = new char[]{'-', '%', '#', '~', 'M', '$', '*', '|', '^', '='
                , 'T', '@'};
        //sets the symbolDescription array to the string values for each symbol
        symbolDescription = new String[]{"Вы идете по полю свободной памяти"
                , "Вы идете по пустыне неиспользуемых данных"
                , "Вы поднялись на стек целых чисел"
                , "Вы плаваете в бассейне строк"
                , "Монстр"
                , "Предметы"
                , "Вы идете по куче объектов"
                , "Вы проходите под структурой данных"
                , "Вы поднялись на гору данных"
                , "Вы бредете по поврежденной памяти"
                , "Вы в море стека байт"
                , "Сам"};
        // Only the monster and player symbols clip. Walls '#' and the other void terrain are not
        // listed.
        clip = new char[]{'M', '@'};

        // Each entry colors the symbol at the same index.
        colorTable = new int[] {
                3978097
                ,3092785
                , 12701133//wall
                , 16711680//0xff0000 danger
                , 0xf0f0f0//monster
                , 0xffd700//yellow item
                , 13468991
                , 65280
                , 16711935//0xff00ff data and code
                , 16766720//yellow
                , 16777215//00ffffff
                , 16777215//00ffffff
        };
    }
}
