package GameFiles.Instances;

/**
 * A place the player walks in. Maps are indexed [y][x]; each map byte is an index into symbol,
 * symbolDescription and colorTable at once, which the subclasses fill.
 */
public class Instance {
    protected int ID;
    protected byte[][] map;
    protected String name;
    protected char[] symbol;
    protected String[] symbolDescription;
    /**
     * Symbols that block a step.
     */
    protected char[] clip;
    protected int[] colorTable;

    public Instance(short id, byte[][] map, String name) {
        this.ID = id;
        this.map = map;
        this.name = name;
    }

    public int getID() {
        return ID;
    }

    public byte[][] getMap() {
        return map;
    }

    public String getName() {
        return name;
    }

    /**
     * True when the symbol of the tile at x, y is a clipping symbol.
     */
    public boolean IsClipped(int x, int y) {
        char tileSymbol = symbol[map[y][x]];
        for (int i = 0; i < clip.length; i++) {
            if (clip[i] == tileSymbol) {
                return true;
            }
        }
        return false;
    }

    public String getSymbolDescription(byte num, int x, int y) {
        return symbolDescription[num];
    }

    public char getInstanceSymbol(byte num, int x, int y) {
        return symbol[num];
    }

    public int getColorTable(byte num, int x, int y) {
        return colorTable[num];
    }
}
