package GameFiles.Character;

import GameFiles.Items.Item;
import GameFiles.Items.ItemArray;

/**
 * The player's backpack (the items of ItemArray) and a fixed number of equipment slots. Only
 * equipped items count towards the stats; the weight counts both.
 */
public class Inventory extends ItemArray {
    public static final int EQUIPED_SLOTS = 6;

    /**
     * Null where a slot is empty.
     */
    private Item[] equipedArray = new Item[EQUIPED_SLOTS];

    public Item[] getEquipedArray() {
        return equipedArray;
    }

    /**
     * Moves a backpack item into the slot. An item already in the slot goes back to the backpack.
     */
    public void AddItemToEquipedInventory(Item item, int slot) {
        if (item == null || slot < 0 || slot >= equipedArray.length || RemoveItem(item) == null) {
            return;
        }
        RemoveItemFromEquipedInventory(slot);
        equipedArray[slot] = item;
    }

    /**
     * Moves the item in the slot back to the backpack.
     */
    public void RemoveItemFromEquipedInventory(int slot) {
        if (slot >= 0 && slot < equipedArray.length && equipedArray[slot] != null) {
            AddItem(equipedArray[slot]);
            equipedArray[slot] = null;
        }
    }

    /**
     * As long as the slots: the equipped items that heal, null elsewhere.
     */
    public Item[] GetUsableItems() {
        Item[] usable = new Item[equipedArray.length];
        for (int i = 0; i < equipedArray.length; i++) {
            if (equipedArray[i] != null && equipedArray[i].getHealthEffect() > 0) {
                usable[i] = equipedArray[i];
            }
        }
        return usable;
    }

    public void DeleteFromEquipedArray(int slot) {
        equipedArray[slot] = null;
    }

    public void UpdateFromEquipedArray(int slot, Item item) {
        equipedArray[slot] = item;
    }

    public int getStrenghtEffect() {
        return SumEffects(0);
    }

    public int getDefence() {
        return SumEffects(1);
    }

    public int getAttackSkillEffect() {
        return SumEffects(2);
    }

    public int getDefenceSkillEffect() {
        return SumEffects(3);
    }

    public int getIntelligenceEffect() {
        return SumEffects(4);
    }

    /**
     * Sums one effect over the equipped items: 0 strenght, 1 defence, 2 attack skill, 3 defence
     * skill, 4 intelligence.
     */
    private int SumEffects(int effect) {
        int sum = 0;
        for (int i = 0; i < equipedArray.length; i++) {
            Item item = equipedArray[i];
            if (item != null) {
                switch (effect) {
                    case 0:
                        sum += item.getStrenghtEffect();
                        break;
                    case 1:
                        sum += item.getDefenceEffect();
                        break;
                    case 2:
                        sum += item.getAttackSkillEffect();
                        break;
                    case 3:
                        sum += item.getDefenceSkillEffect();
                        break;
                    default:
                        sum += item.getIntelligenceEffect();
                }
            }
        }
        return sum;
    }

    /**
     * Backpack and equipment together.
     */
    public int getTotalWeight() {
        int sum = 0;
        Item[] all = GetAll();
        for (int i = 0; i < all.length; i++) {
            sum += all[i].getWeight();
        }
        for (int i = 0; i < equipedArray.length; i++) {
            if (equipedArray[i] != null) {
                sum += equipedArray[i].getWeight();
            }
        }
        return sum;
    }
}
