package GameFiles.Items;

/**
 * Word lists the generators name items from: a description (the thing itself) and two lists of
 * adjectives. ClutterData's adjectives1 is empty.
 */
public class ItemData {
    protected String[] description;
    protected String[] adjectives1;
    protected String[] adjectives2;

    public String[] getDescription() {
        return description;
    }

    public String[] getAdjectives1() {
        return adjectives1;
    }

    public String[] getAdjectives2() {
        return adjectives2;
    }
}
