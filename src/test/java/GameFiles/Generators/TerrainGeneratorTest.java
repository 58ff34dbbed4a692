/*
 * Checks TerrainGenerator and how Game enters and leaves what it builds. The generator makes a
 * 200x200 World whose village, dungeon and ruin layouts are indexed by position tables, and it
 * builds combat instances from those layouts or from a terrain kind. One generator and one world
 * are built per test method. Helpers place a player on a Game with tile 11 over the saved cell,
 * move him as the move handlers do, and search maps for a tile. Entries and exits are checked
 * through GotoInstance and the move methods, which change the stored fill values of the world.
 */
package GameFiles.Generators;

import static org.junit.Assert.*;

import GameFiles.Character.Player;
import GameFiles.Game;
import GameFiles.Instances.*;
import GameFiles.NPCS.NPC;
import java.util.Arrays;
import org.junit.Test;

public class TerrainGeneratorTest {
    final TerrainGenerator gen = new TerrainGenerator(200, 200);
    final World w = gen.GenerateMap(false);
    /**
     * Indexed like the array returned by all: 2 for the village, 10 for the dungeon, 2 for the
     * ruin, and 15 for each of the seven generated kinds; the player must land on (ENTRY[k],
     * ENTRY[k]).
     */
    static final int[] ENTRY = {2, 10, 2, 15, 15, 15, 15, 15, 15, 15};

    static Game game(World w, int x, int y) {
        Game g = new Game(false);
        g.setWorld(w); g.setCurrentInstance(w); g.setPlayer(new Player((short) x, (short) y));
        g.getPlayer().setCurrentlyOn(w.getMap()[y][x]);
        w.getMap()[y][x] = 11;
        return g;
    }

    // steps like the move handlers
    static void put(Game g, int x, int y) {
        Player p = g.getPlayer();
        byte[][] m = g.getCurrentInstance().getMap();
        // Writes back the covered tile before moving, then saves the new cell's tile and covers
        // that cell with 11, so the map keeps exactly one player tile.
        m[p.getYPos()][p.getXPos()] = p.getCurrentlyOn();
        p.setXPos((short) x); p.setYPos((short) y); p.setCurrentlyOn(m[y][x]);
        m[y][x] = 11;
    }

    static int[] find(byte[][] m, int tile) {
        for (int y = 0; y < m.length; y++)
            for (int x = 0; x < m[y].length; x++)
                if (m[y][x] == tile) return new int[]{x, y};
        // Scans rows top to bottom and returns the first match as {x, y}, or null when the tile is
        // absent.
        return null;
    }

    CombatInstance[] all(int i) {
        // Each call rebuilds village, dungeon and ruin layout i at player level 1 and fill 100,
        // plus one instance of each generated kind; the tests use indexes 0 to 9.
        return new CombatInstance[]{gen.ReconstructVillage(w.getVillageArray()[i]),
                gen.ReconstructDungeon(1, w.getDungeonArray()[i], (byte) 100), gen.ReconstructRuin(1, w.getRuinArray()[i], (byte) 100),
                gen.GeneratePlainCombatInstance(1), gen.GenerateMountainCombatInstance(1), gen.GenerateForestCombatInstance(1),
                gen.GenerateSwampCombatInstance(1), gen.GenerateLakeCombatInstance(1), gen.GenerateDessertInstance(1), gen.GenerateVoid(1)};
    }

    byte[][] at(int k, short[] r) {
        // k selects the table: 0 for village, 1 for dungeon, any other value for ruin; the layout
        // is looked up by the x and y of the table row.
        return k == 0 ? w.GetVillageOnPosition(r[0], r[1]) : k == 1 ? w.GetDungeonOnPosition(r[0], r[1]) : w.GetRuinOnPosition(r[0], r[1]);
    }

    short[][][] tables() {
        return new short[][][]{w.getVillagePositionTable(), w.getDungeonPositionTable(), w.getRuinPositionTable()};
    }

    @Test public void newGameShowsGeneratedProvinceWithPlayerInItsMiddle() {
        Game g = new Game(true);
        assertSame(g.getWorld(), g.getCurrentInstance());
        // A new game starts at (100, 100), the middle of the 200x200 map, with tile 11 there and a
        // covered tile of at most 10.
        assertEquals(100, g.getPlayer().getXPos()); assertEquals(100, g.getPlayer().getYPos());
        assertEquals(11, g.getWorld().getMap()[100][100]);
        assertTrue(g.getPlayer().getCurrentlyOn() <= 10);
    }

    @Test public void walkingOverTheEdgeBringsANewProvince() {
        Game g = new Game(true);
        World old = g.getWorld();
        // From x 0, moving left crosses the edge; the new province becomes current, with the
        // player at x 199 and the same y, and two messages are queued in order: the new-terrain
        // one, then the entry one.
        put(g, 0, 100);
        g.PlayerMoveLeft();
        assertNotSame(old, g.getWorld());
        assertSame(g.getWorld(), g.getCurrentInstance());
        assertEquals(11, g.getWorld().getMap()[100][199]);
        assertEquals("Новая местность", g.getMessageQueue().GetMessage());
        assertEquals("Вы вошли в" + g.getWorld().getName(), g.getMessageQueue().GetMessage());
    }

    @Test public void fireOnVillageDungeonAndRuinEntersThem() {
        String[] kinds = {"Village", "Dungeon", "Ruin"}, says = {"Вы вошли в деревню", "Вы вошли в подземелье", "Вы вошли в руины"};
        for (int k = 0; k < 3; k++) {
            short[] row = tables()[k][0];
            Game g = game(w, row[0], row[1]);
            // From the first row of each table, GotoInstance enters the matching Village, Dungeon
            // or Ruin, queues its entry message with the instance's name and places the player on
            // that kind's ENTRY cell.
            assertTrue(g.GotoInstance(row[0], row[1]));
            assertEquals(kinds[k], g.getCurrentInstance().getClass().getSimpleName());
            assertEquals(says[k] + g.getCurrentInstance().getName(), g.getMessageQueue().GetMessage());
            assertEquals(ENTRY[k], g.getPlayer().getXPos()); assertEquals(ENTRY[k], g.getPlayer().getYPos());
        }
    }

    @Test public void fireOnTerrainEntersItsInstanceAtTheMiddle() {
        World v = gen.GenerateMap(true);
        int[] tiles = {0, 1, 2, 3, 4, 5, 10};
        String[] kinds = {"Plain", "Mountain", "Forest", "Swamp", "Lake", "Desert", "Void"};
        for (int k = 0; k < 7; k++) {
            int[] c = find(v.getMap(), tiles[k]);
            Game g = game(v, c[0], c[1]);
            assertTrue(g.GotoInstance(c[0], c[1]));
            // Each terrain tile leads to its own class, with or without the CombatInstance suffix,
            // and in all seven cases the player starts at (15, 15).
            assertTrue(g.getCurrentInstance().getClass().getSimpleName().matches(kinds[k] + "(CombatInstance)?"));
            assertEquals(15, g.getPlayer().getXPos()); assertEquals(15, g.getPlayer().getYPos());
        }
    }

    @Test public void fireOnCaveIsRefused() {
        int[] c = find(w.getMap(), 7);
        Game g = game(w, c[0], c[1]);
        // A tile 7 cell is refused: GotoInstance returns false, the world stays current and a
        // warning is queued.
        assertFalse(g.GotoInstance(c[0], c[1]));
        assertSame(w, g.getCurrentInstance());
        assertTrue(g.getMessageQueue().ContainsMessage("Ни в коем случае не идите в"));
    }

    @Test public void leavingADungeonByItsWayOutStoresTheItemsPickedUp() {
        short[] row = w.getDungeonPositionTable()[0];
        Game g = game(w, row[0], row[1]);
        g.GotoInstance(row[0], row[1]);
        Dungeon d = (Dungeon) g.getCurrentInstance();
        // The counts are taken before anything changes, so the re-entry below can show that both
        // dropped.
        int monsters = d.getNpcArray().length, items = d.GetNumberOfItems();
        int[] c = find(d.getMap(), 5);
        put(g, c[0], c[1]);
        g.GetItemFromInstance(c[0], c[1]);
        assertEquals(items - 1, d.GetNumberOfItems());
        // The exit tile 3 is looked up in the stored layout rather than the live map; the player
        // is put on it and steps to the first open neighbour, which leads back to the world.
        int[] e = find(w.GetDungeonOnPosition(row[0], row[1]), 3);
        put(g, e[0], e[1]);
        if (!d.IsClipped(e[0] + 1, e[1])) g.PlayerMoveRight();
        else if (!d.IsClipped(e[0] - 1, e[1])) g.PlayerMoveLeft();
        else if (!d.IsClipped(e[0], e[1] + 1)) g.PlayerMoveDown();
        else g.PlayerMoveUp();
        assertSame(w, g.getCurrentInstance());
        // Leaving lowers the stored fill below the 100 used to build the dungeon, and re-entering
        // then rebuilds it with fewer items and monsters.
        assertTrue(w.GetDungeonFilledOnPosition(row[0], row[1]) < 100);
        assertTrue(g.GotoInstance(row[0], row[1]));
        d = (Dungeon) g.getCurrentInstance();
        assertTrue(d.GetNumberOfItems() < items && d.getNpcArray().length < monsters);
    }

    @Test public void leavingARuinOverItsEdgeStoresTheMonstersKilled() {
        short[] row = w.getRuinPositionTable()[0];
        Game g = game(w, row[0], row[1]);
        g.GotoInstance(row[0], row[1]);
        Ruin r = (Ruin) g.getCurrentInstance();
        int monsters = r.getNpcArray().length;
        // Adding 1000 to strength and attack skill makes the first blow kill, so that monster's
        // entry in the NPC array becomes null.
        g.getPlayer().addToStrenght(1000); g.getPlayer().addToAttackSkill(1000);
        NPC m = r.getNpcArray()[0];
        int x = m.getXPos(), y = m.getYPos();
        if (x > 0) { put(g, x - 1, y); g.PlayerMoveRight(); } else { put(g, x + 1, y); g.PlayerMoveLeft(); }
        assertNull(r.getNpcArray()[0]);
        // Moving left from (0,0) crosses the ruin's edge, which returns to the world and records a
        // lower fill.
        put(g, 0, 0);
        g.PlayerMoveLeft();
        assertSame(w, g.getCurrentInstance());
        assertTrue(w.GetRuinFilledOnPosition(row[0], row[1]) < 100);
        assertTrue(g.GotoInstance(row[0], row[1]));
        assertTrue(((Ruin) g.getCurrentInstance()).getNpcArray().length < monsters);
    }

    @Test public void positionTablesPointAtPlacedLayouts() {
        int[] tiles = {6, 9, 8};
        String[] says = {"Это деревня", "Это подземелье", "Это руины"};
        for (int k = 0; k < 3; k++)
            for (short[] row : tables()[k]) {
                // For each table row the world map holds that kind's tile at (x, y), column 2
                // equals the ID generated from the layout, and the tile's description starts with
                // the kind's phrase.
                assertEquals(tiles[k], w.getMap()[row[1]][row[0]]);
                assertEquals(row[2], World.GenerateID(at(k, row)));
                assertTrue(w.getSymbolDescription((byte) tiles[k], row[0], row[1]).startsWith(says[k]));
            }
    }

    @Test public void entryCellsAreWalkableInEveryKind() {
        // The 100 rounds cycle through layouts 0 to 9; each entry cell must be open and must not
        // hold NPC tile 4 or 9 or item tile 5.
        for (int i = 0; i < 100; i++) {
            CombatInstance[] all = all(i % 10);
            for (int k = 0; k < 10; k++) {
                byte t = all[k].getMap()[ENTRY[k]][ENTRY[k]];
                assertFalse(all[k].getClass().getSimpleName() + " entry " + t,
                        all[k].IsClipped(ENTRY[k], ENTRY[k]) || t == 4 || t == 5 || t == 9);
            }
        }
    }

    @Test public void everyMonsterAndItemTileHoldsOneAndTheCountsMatch() {
        for (CombatInstance c : all(0)) {
            // Villages mark NPCs with 9, the other kinds with 4; each such cell must resolve to an
            // NPC and each tile 5 to an item, the counts must equal the instance's totals, and
            // both must be above zero.
            int npcTile = c instanceof Village ? 9 : 4, npcs = 0, items = 0;
            byte[][] m = c.getMap();
            for (int y = 0; y < m.length; y++)
                for (int x = 0; x < m[y].length; x++) {
                    if (m[y][x] == npcTile) { assertNotNull(c.GetNPCOn(x, y)); npcs++; }
                    if (m[y][x] == 5) { assertNotNull(c.GetItemsOnPosition(x, y)); items++; }
                }
            assertEquals(c.getNpcArray().length, npcs);
            assertEquals(c.GetNumberOfItems(), items);
            assertTrue(npcs > 0 && items > 0);
        }
    }

    @Test public void dungeonsHaveAWayOutAwayFromTheEntry() {
        for (byte[][] l : w.getDungeonArray())
            assertTrue(find(l, 3) != null && l[10][10] != 3);
    }

    @Test public void emptiedDungeonsAndRuinsHaveNoMonstersOrItems() {
        // Fill 0 leaves both kinds with no monsters and no items, even at level 5.
        for (CombatInstance c : new CombatInstance[]{gen.ReconstructDungeon(5, w.getDungeonArray()[0], (byte) 0),
                gen.ReconstructRuin(5, w.getRuinArray()[0], (byte) 0)}) {
            assertEquals(0, c.getNpcArray().length);
            assertEquals(0, c.GetNumberOfItems());
        }
    }

    @Test public void higherPlayerLevelGivesStrongerMonsters() {
        double[] avg = new double[2];
        for (int k = 0; k < 2; k++) {
            int n = 0;
            for (byte[][] l : w.getDungeonArray())
                for (NPC m : gen.ReconstructDungeon(1 + 9 * k, l, (byte) 100).getNpcArray()) { avg[k] += m.getMaximumHealth(); n++; }
            avg[k] /= n;
        }
        assertTrue(avg[1] > avg[0]);
    }

    @Test public void reconstructingLeavesTheStoredLayoutsUnchanged() {
        Object[] arrays = {w.getVillageArray(), w.getDungeonArray(), w.getRuinArray()};
        // deepToString snapshots every stored layout, so any in-place change made by rebuilding
        // would show in the comparison.
        String before = Arrays.deepToString(arrays);
        for (int i = 0; i < 10; i++) all(i);
        assertEquals(before, Arrays.deepToString(arrays));
        // Every table row still resolves to a layout after all the rebuilds.
        for (int k = 0; k < 3; k++) for (short[] r : tables()[k]) assertNotNull(at(k, r));
    }
}
