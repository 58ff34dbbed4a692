/*
 * Checks that DataProcessor saves a generated World and a Player to MicroEmulator's record stores
 * and loads them back. It also checks that every loader returns null before any save and again
 * after DestroyAllData. Before each test the MIDletBridge emulator is replaced by a dynamic proxy
 * that answers only getRecordStoreManager, and it hands back one MemoryRecordStoreManager. Each
 * test therefore starts with empty stores, and the After method puts the earlier emulator back.
 * Each test saves, loads into new objects and compares them field by field.
 */
import static org.junit.Assert.*;

import GameFiles.Character.Inventory;
import GameFiles.Character.Player;
import GameFiles.Generators.TerrainGenerator;
import GameFiles.Instances.World;
import GameFiles.Items.Item;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Saves and loads through the real javax.microedition.rms.RecordStore of MicroEmulator, bridged to
 * a fresh in-memory record store manager for each test.
 */
public class DataProcessorTest {
    /**
     * Emulator that was current before the test, kept so the After method can reinstall it.
     */
    private MicroEmulator previous;
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own processor.
     */
    private final DataProcessor data = new DataProcessor();

    @Before
    public void bridgeToMemoryStores() {
        previous = MIDletBridge.getMicroEmulator();
        // Created once per test and captured by the proxy, so every record store opened during the
        // test lives here and none carries over to the next test.
        final MemoryRecordStoreManager stores = new MemoryRecordStoreManager();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MicroEmulator.class}, (proxy, method, args) -> {
                    // Only the record store lookup is answered; any other emulator call throws, so
                    // a save path that reached other emulator services would fail the test.
                    if (method.getName().equals("getRecordStoreManager")) {
                        return stores;
                    }
                    throw new UnsupportedOperationException(method.getName());
                }));
    }

    @After
    public void restoreEmulator() {
        // Puts back the emulator found before the test, so the static MIDletBridge state is left
        // as it was.
        MIDletBridge.setMicroEmulator(previous);
    }

    @Test
    public void savedWorldLoadsWithLayoutsTablesAndCountersAndDescribesItsVillages() {
        World world = new TerrainGenerator(200, 200).GenerateMap(true);
        // Row 2 of the dungeon table and row 7 of the ruin table are used so rows other than the
        // first are covered; entries 0 and 1 of a row are the x and y passed to the setters.
        short[] dungeon = world.getDungeonPositionTable()[2];
        short[] ruin = world.getRuinPositionTable()[7];
        // Fill values 37 and -5 are set and UpdateFilled(-300) then shifts them; the asserts
        // expect column 3 to read 37 - 300 = -263 and -5 - 300 = -305, so the save must keep the
        // shifted values, negative ones included.
        world.SetDungeonFilledOnPosition(dungeon[0], dungeon[1], (byte) 37);
        world.SetRuinFilledOnPosition(ruin[0], ruin[1], (byte) -5);
        world.UpdateFilled(-300);

        data.SaveWorld(world);
        World loaded = data.LoadWorld();

        // Guards against LoadWorld returning the saved object itself, which would make every
        // equality check below pass trivially.
        assertNotSame(world, loaded);
        assertEquals(world.getID(), loaded.getID());
        assertEquals(world.getName(), loaded.getName());
        // assertArrayEquals compares nested arrays deeply, so every map tile and every cell of
        // every stored layout must survive the round trip.
        assertArrayEquals(world.getMap(), loaded.getMap());
        assertArrayEquals(world.getVillageArray(), loaded.getVillageArray());
        assertArrayEquals(world.getVillagePositionTable(), loaded.getVillagePositionTable());
        assertArrayEquals(world.getDungeonArray(), loaded.getDungeonArray());
        assertArrayEquals(world.getDungeonPositionTable(), loaded.getDungeonPositionTable());
        assertArrayEquals(world.getRuinArray(), loaded.getRuinArray());
        assertArrayEquals(world.getRuinPositionTable(), loaded.getRuinPositionTable());
        assertEquals(37 - 300, loaded.getDungeonPositionTable()[2][3]);
        assertEquals(-5 - 300, loaded.getRuinPositionTable()[7][3]);

        // Village row 4 is read from the loaded table and looked up on the loaded map as [y][x];
        // the cell must be village tile 6, and its description must embed the name rebuilt from
        // the original layout, so table and layouts still line up after loading.
        short[] village = loaded.getVillagePositionTable()[4];
        byte cell = loaded.getMap()[village[1]][village[0]];
        assertEquals(6, cell);
        assertEquals("Это деревня" + World.RebuildName(world.GetVillageOnPosition(village[0], village[1])),
                loaded.getSymbolDescription(cell, village[0], village[1]));
    }

    @Test
    public void lastSavedPlayerLoadsWithStatsBackpackAndSlotsAndEnvironment() {
        // This first save has a different player and environment and is overwritten by the second,
        // so the load must return the latest save.
        data.SaveGame(new Player((short) 3, (short) 4), new short[]{1, 1, 1, 1});
        // Each stat gets a distinct value so a swapped field shows up in the array comparison
        // below; gold 98765 does not fit in a short.
        Player player = new Player((short) 7, 1234, 700, (short) 5, 41, 130, (short) 14, (short) 6, (short) 21,
                (short) 13, (short) 9, 98765, 77, 23);
        Inventory inventory = player.getInventory();
        Item sword = item("Меч", 3, 0, 5, 0, 0, 0, 0, 150, 12);
        Item potion = item("Зелье", 0, 0, 0, 0, 0, 8, 4, 25, 1);
        // The ring's value 70000 does not fit in a short, so item values must be saved at int
        // width.
        inventory.AddItem(item("Кольцо", 1, 2, 3, 4, 5, 6, 7, 70000, 8));
        inventory.AddItem(sword);
        inventory.AddItem(item("Шлем", 0, -2, 0, 3, 0, 0, 0, 60, 5));
        inventory.AddItem(potion);
        // The sword and potion are equipped into slots 0 and 4; slot 1 stays empty and must load
        // as null.
        inventory.AddItemToEquipedInventory(sword, 0);
        inventory.AddItemToEquipedInventory(potion, 4);

        data.SaveGame(player, new short[]{-3, 150, 199, 0});
        Player loaded = data.LoadPlayer();

        assertArrayEquals(new int[]{7, 1234, 700, 5, 41, 130, 14, 6, 21, 13, 9, 98765, 77, 23}, new int[]{
            loaded.getLevel(), loaded.getCurrentExp(), loaded.getLevelThreshHold(), loaded.getUndividedSkillpoints(),
            loaded.getCurrentHitpoints(), loaded.getMaxHitPoints(), loaded.getStrenghtLevel(), loaded.getDefence(),
            loaded.getAttackSkillLevel(), loaded.getDefenceSkillLevel(), loaded.getIntelligenceLevel(),
            loaded.getGold(), loaded.getMonstersKilled(), loaded.getItemsPickedUp()});
        // Items are compared as field strings rather than with equals, slot by slot, with null
        // slots kept in place.
        assertArrayEquals(fields(inventory.GetAll()), fields(loaded.getInventory().GetAll()));
        assertArrayEquals(fields(inventory.getEquipedArray()), fields(loaded.getInventory().getEquipedArray()));
        assertEquals("Зелье", loaded.getInventory().getEquipedArray()[4].getName());
        assertNull(loaded.getInventory().getEquipedArray()[1]);
        // Negative and large shorts both come back exactly and in the order they were written.
        assertArrayEquals(new short[]{-3, 150, 199, 0}, data.LoadEnvironementVariables());
    }

    @Test
    public void nothingLoadsBeforeSavingOrAfterDestroyingAllData() {
        // With fresh stores nothing has been saved, so each loader must answer null rather than
        // throw.
        assertNull(data.LoadWorld());
        assertNull(data.LoadPlayer());
        assertNull(data.LoadEnvironementVariables());

        data.SaveWorld(new TerrainGenerator(200, 200).GenerateMap(false));
        data.SaveGame(new Player((short) 1, (short) 2), new short[]{1, 2, 3, 4});
        assertNotNull(data.LoadWorld());
        assertNotNull(data.LoadPlayer());
        assertNotNull(data.LoadEnvironementVariables());
        // After DestroyAllData all three loaders return null again, so the world, player and
        // environment records are all removed.
        data.DestroyAllData();

        assertNull(data.LoadWorld());
        assertNull(data.LoadPlayer());
        assertNull(data.LoadEnvironementVariables());
    }

    private static Item item(String name, int str, int def, int att, int defSkill, int intel, int health, int uses,
            int value, int weight) {
        return new Item(name, (short) str, (short) def, (short) att, (short) defSkill, (short) intel, (short) health,
                (short) uses, value, (short) weight);
    }

    /** Every saved field of each item in one string, null for an empty slot. */
    private static String[] fields(Item[] items) {
        String[] rows = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            Item it = items[i];
            // Fields are joined with spaces into one string per slot; an empty slot stays null so
            // it differs from an item with blank fields.
            rows[i] = it == null ? null : it.getName() + " " + it.getStrenghtEffect() + " " + it.getDefenceEffect() + " "
                    + it.getAttackSkillEffect() + " " + it.getDefenceSkillEffect() + " " + it.getIntelligenceEffect() + " "
                    + it.getHealthEffect() + " " + it.getUses() + " " + it.getValue() + " " + it.getWeight();
        }
        return rows;
    }
}
