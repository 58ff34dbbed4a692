package GameFiles.Instances;

import GameFiles.Character.Player;
import GameFiles.Items.Item;
import GameFiles.Items.ItemArray;
import GameFiles.NPCS.NPC;

/**
 * A place with NPCs and items. Monsters stand on tile 4 and items lie on tile 5; each remembers
 * the tile it covers.
 */
public class CombatInstance extends Instance {
    /**
     * A removed NPC leaves null.
     */
    protected NPC[] npcArray;
    protected ItemArray itemArray;

    public CombatInstance(short id, byte[][] map, String title, NPC[] npcArray, Item[] itemArray) {
        super(id, map, title);
        this.npcArray = npcArray;
        this.itemArray = new ItemArray(itemArray);
    }

    public NPC[] getNpcArray() {
        return npcArray;
    }

    public NPC GetNPCOn(int x, int y) {
        for (int i = 0; i < npcArray.length; i++) {
            if (npcArray[i] != null && npcArray[i].getXPos() == x && npcArray[i].getYPos() == y) {
                return npcArray[i];
            }
        }
        return null;
    }

    /**
     * Takes the NPC out and puts back the tile it covered.
     */
    public void RemoveNPC(NPC npc) {
        for (int i = 0; i < npcArray.length; i++) {
            if (npcArray[i] == npc) {
                map[npc.getYPos()][npc.getXPos()] = npc.getCurrentlyOn();
                npcArray[i] = null;
            }
        }
    }

    /**
     * Monsters that see the player (within their sight on both axes) take one step towards him,
     * along the longer distance first, when the tile is free. Like the villagers, each moves
     * once and then waits mayMove calls.
     */
    public void MoveNPC(Player thePlayer) {
        for (int i = 0; i < npcArray.length; i++) {
            NPC npc = npcArray[i];
            if (npc == null || map[npc.getYPos()][npc.getXPos()] != 4) {
                continue;
            }
            int dx = thePlayer.getXPos() - npc.getXPos();
            int dy = thePlayer.getYPos() - npc.getYPos();
            if (Math.abs(dx) > npc.getSight() || Math.abs(dy) > npc.getSight() || Math.abs(dx) + Math.abs(dy) <= 1) {
                continue;
            }
            if (npc.getMoved() > 0) {
                npc.setMoved((short) (npc.getMoved() - 1));
                continue;
            }
            int stepX = dx > 0 ? 1 : (dx < 0 ? -1 : 0);
            int stepY = dy > 0 ? 1 : (dy < 0 ? -1 : 0);
            if (Math.abs(dx) >= Math.abs(dy)) {
                if (!StepNPC(npc, stepX, 0)) {
                    StepNPC(npc, 0, stepY);
                }
            } else if (!StepNPC(npc, 0, stepY)) {
                StepNPC(npc, stepX, 0);
            }
            npc.setMoved(npc.getMayMove());
        }
    }

    private boolean StepNPC(NPC npc, int stepX, int stepY) {
        int x = npc.getXPos() + stepX;
        int y = npc.getYPos() + stepY;
        if ((stepX == 0 && stepY == 0) || IsClipped(x, y)) {
            return false;
        }
        map[npc.getYPos()][npc.getXPos()] = npc.getCurrentlyOn();
        npc.setXPos((short) x);
        npc.setYPos((short) y);
        npc.setCurrentlyOn(map[y][x]);
        map[y][x] = 4;
        return true;
    }

    public int GetNumberOfItems() {
        return itemArray.getCurrentArrayItems();
    }

    /**
     * Adds an item at its own position; the caller has set the tile it covers.
     */
    public void AddItemToCombatInstance(Item item) {
        itemArray.AddItem(item);
    }

    /**
     * Lays the item on x, y: it remembers the tile and the tile becomes 5.
     */
    public void AddItemToCombatInstance(Item item, int x, int y) {
        item.setXPos((short) x);
        item.setYPos((short) y);
        item.setCurrentlyOn(map[y][x]);
        map[y][x] = 5;
        itemArray.AddItem(item);
    }

    public Item GetItemsOnPosition(int x, int y) {
        return itemArray.GetItemOn(x, y);
    }

    public void RemoveItemOnPosition(int x, int y) {
        itemArray.RemoveItem(itemArray.GetItemOn(x, y));
    }
}
