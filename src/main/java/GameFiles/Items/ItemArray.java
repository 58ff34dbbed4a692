package GameFiles.Items;

import java.util.Vector;

/**
 * A growing list of items with no empty places: the backpack of an Inventory and the items lying
 * in a combat instance.
 */
public class ItemArray {
    private Vector items = new Vector();

    public ItemArray() {
    }

    public ItemArray(Item[] itemArray) {
        for (int i = 0; itemArray != null && i < itemArray.length; i++) {
            if (itemArray[i] != null) {
                items.addElement(itemArray[i]);
            }
        }
    }

    public void AddItem(Item item) {
        items.addElement(item);
    }

    /**
     * Returns the removed item, or null when it was not in the list.
     */
    public Item RemoveItem(Item item) {
        if (items.removeElement(item)) {
            return item;
        }
        return null;
    }

    /**
     * All items, as many as there are, without nulls.
     */
    public Item[] GetAll() {
        Item[] all = new Item[items.size()];
        items.copyInto(all);
        return all;
    }

    public int getCurrentArrayItems() {
        return items.size();
    }

    /**
     * The item whose position is x, y, or null.
     */
    public Item GetItemOn(int x, int y) {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            if (item.getXPos() == x && item.getYPos() == y) {
                return item;
            }
        }
        return null;
    }
}
