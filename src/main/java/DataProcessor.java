/*
 * Turns the province, the player and four environment shorts into bytes with DataOutputStream and
 * keeps each in its own MIDP record store, then rebuilds them on load. WriteRecord and ReadRecord
 * keep one record per store, reused as record 1. The records carry no field tags, so each private
 * Read helper must consume fields in exactly the order and width its Write twin produced. Loads
 * return null instead of throwing when a store is missing, empty or truncated.
 */
import GameFiles.Character.Inventory;
import GameFiles.Character.Player;
import GameFiles.Instances.World;
import GameFiles.Items.Item;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the game in record stores: the province in one, the player in another, the four
 * environment values (world camera, player's world cell) in a third. Each store holds one record.
 */
public class DataProcessor {
    /**
     * DestroyAllData lists these same three names, so a new store must be added there too.
     */
    private static final String WORLD_STORE = "RoguelikeWorld";
    private static final String PLAYER_STORE = "RoguelikePlayer";
    private static final String ENVIRONMENT_STORE = "RoguelikeEnvironment";

    /**
     * The whole province: id, name, map, and the village, dungeon and ruin layouts with their
     * position tables.
     */
    public void SaveWorld(World world) {
        // The whole record is built in memory first, so an IOException stops before WriteRecord
        // and the previously saved province stays.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Order: id, name (writeUTF's 2-byte length, then the bytes), map, then the village,
            // dungeon and ruin blocks; LoadWorld reads them in this order.
            out.writeShort(world.getID());
            out.writeUTF(world.getName());
            WriteMap(out, world.getMap());
            // With ten 36 x 36 villages, as TerrainGenerator makes, this block is 2 + 10 × 1300 +
            // 2 + 10 × 8 = 13084 bytes.
            WriteLayouts(out, world.getVillageArray(), world.getVillagePositionTable());
            WriteLayouts(out, world.getDungeonArray(), world.getDungeonPositionTable());
            WriteLayouts(out, world.getRuinArray(), world.getRuinPositionTable());
            WriteRecord(WORLD_STORE, bytes.toByteArray());
        } catch (IOException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * The player (every stat and counter, the backpack, the equipped items in their slots) and
     * the environment values.
     */
    public void SaveGame(Player player, short[] envVars) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Seven shorts and seven ints, 42 bytes, in the parameter order of the Player
            // constructor that LoadPlayer passes them to; the position is not part of this record.
            out.writeShort(player.getLevel());
            out.writeInt(player.getCurrentExp());
            out.writeInt(player.getLevelThreshHold());
            out.writeShort(player.getUndividedSkillpoints());
            out.writeInt(player.getCurrentHitpoints());
            out.writeInt(player.getMaxHitPoints());
            out.writeShort(player.getStrenghtLevel());
            out.writeShort(player.getDefence());
            out.writeShort(player.getAttackSkillLevel());
            out.writeShort(player.getDefenceSkillLevel());
            out.writeShort(player.getIntelligenceLevel());
            out.writeInt(player.getGold());
            out.writeInt(player.getMonstersKilled());
            out.writeInt(player.getItemsPickedUp());
            Item[] backpack = player.getInventory().GetAll();
            // The count goes before the items because each item's length varies with its UTF name.
            out.writeInt(backpack.length);
            for (int i = 0; i < backpack.length; i++) {
                WriteItem(out, backpack[i]);
            }
            Item[] equiped = player.getInventory().getEquipedArray();
            // One boolean per slot, then the item only if the slot is filled, so slot indices
            // survive the round trip.
            for (int i = 0; i < equiped.length; i++) {
                out.writeBoolean(equiped[i] != null);
                if (equiped[i] != null) {
                    WriteItem(out, equiped[i]);
                }
            }
            // WriteRecord catches its own RecordStoreException, so a failed player write does not
            // stop the environment write below.
            WriteRecord(PLAYER_STORE, bytes.toByteArray());

            bytes = new ByteArrayOutputStream();
            out = new DataOutputStream(bytes);
            // LoadEnvironementVariables reads back exactly four shorts, so envVars must hold four.
            for (int i = 0; i < envVars.length; i++) {
                out.writeShort(envVars[i]);
            }
            WriteRecord(ENVIRONMENT_STORE, bytes.toByteArray());
        } catch (IOException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Null when no player is saved.
     */
    public Player LoadPlayer() {
        DataInputStream in = ReadRecord(PLAYER_STORE);
        if (in == null) {
            return null;
        }
        try {
            // Arguments are evaluated left to right, so these reads follow SaveGame's write order;
            // changing either order breaks every stored save.
            Player player = new Player(in.readShort(), in.readInt(), in.readInt(), in.readShort(), in.readInt(), in.readInt(),
                    in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readInt(), in.readInt(), in.readInt());
            Inventory inventory = player.getInventory();
            for (int i = in.readInt(); i > 0; i--) {
                inventory.AddItem(ReadItem(in));
            }
            // UpdateFromEquipedArray fills the slot directly, whereas AddItemToEquipedInventory
            // would demand that the item be in the backpack first. The loop runs over the current
            // slot count, which must equal the number of booleans saved.
            for (int i = 0; i < inventory.getEquipedArray().length; i++) {
                if (in.readBoolean()) {
                    inventory.UpdateFromEquipedArray(i, ReadItem(in));
                }
            }
            return player;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Null when no province is saved.
     */
    public World LoadWorld() {
        DataInputStream in = ReadRecord(WORLD_STORE);
        if (in == null) {
            return null;
        }
        try {
            short id = in.readShort();
            String name = in.readUTF();
            byte[][] map = ReadMap(in);
            // Each ReadLayouts and ReadPositionTable pair undoes one WriteLayouts call.
            byte[][][] villageArray = ReadLayouts(in);
            short[][] villagePositionTable = ReadPositionTable(in);
            byte[][][] dungeonArray = ReadLayouts(in);
            short[][] dungeonPositionTable = ReadPositionTable(in);
            byte[][][] ruinArray = ReadLayouts(in);
            short[][] ruinPositionTable = ReadPositionTable(in);
            return new World(id, map, villageArray, villagePositionTable, dungeonArray, dungeonPositionTable,
                    ruinArray, ruinPositionTable, name);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Null when nothing is saved.
     */
    public short[] LoadEnvironementVariables() {
        DataInputStream in = ReadRecord(ENVIRONMENT_STORE);
        if (in == null) {
            return null;
        }
        try {
            short[] envVars = new short[4];
            for (int i = 0; i < envVars.length; i++) {
                envVars[i] = in.readShort();
            }
            return envVars;
        } catch (IOException e) {
            return null;
        }
    }

    public void DestroyAllData() {
        String[] stores = {WORLD_STORE, PLAYER_STORE, ENVIRONMENT_STORE};
        for (int i = 0; i < stores.length; i++) {
            try {
                // Deletions are caught one by one, so a missing store does not stop the rest from
                // being deleted.
                RecordStore.deleteRecordStore(stores[i]);
            } catch (RecordStoreException e) {
                // nothing saved under this name
            }
        }
    }

    private void WriteRecord(String storeName, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            // The first save adds the record; later saves overwrite record 1, so the store keeps a
            // single record.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * The store's record, or null when the store is missing or empty.
     */
    private DataInputStream ReadRecord(String storeName) {
        try {
            // With false, a missing store throws RecordStoreNotFoundException, a
            // RecordStoreException, and the method returns null.
            RecordStore store = RecordStore.openRecordStore(storeName, false);
            byte[] data = null;
            if (store.getNumRecords() > 0) {
                data = store.getRecord(1);
            }
            // data already holds a copy of the record, so the stream stays readable after the
            // store is closed.
            store.closeRecordStore();
            if (data == null) {
                return null;
            }
            return new DataInputStream(new ByteArrayInputStream(data));
        } catch (RecordStoreException e) {
            return null;
        }
    }

    private void WriteMap(DataOutputStream out, byte[][] map) throws IOException {
        // Height, then width, each written as a short; every row is assumed to be as long as row
        // 0. A 30 x 30 map takes 2 + 2 + 900 = 904 bytes.
        out.writeShort(map.length);
        out.writeShort(map[0].length);
        for (int i = 0; i < map.length; i++) {
            out.write(map[i]);
        }
    }

    private byte[][] ReadMap(DataInputStream in) throws IOException {
        // The two reads run left to right, giving rows and then columns as WriteMap wrote them;
        // readFully fails with EOFException on a short record.
        byte[][] map = new byte[in.readShort()][in.readShort()];
        for (int i = 0; i < map.length; i++) {
            in.readFully(map[i]);
        }
        return map;
    }

    private void WriteLayouts(DataOutputStream out, byte[][][] layouts, short[][] positionTable) throws IOException {
        // The count and the maps come first, then the table's row count and four shorts per row,
        // which TerrainGenerator fills as {x, y, id, filled}.
        out.writeShort(layouts.length);
        for (int i = 0; i < layouts.length; i++) {
            WriteMap(out, layouts[i]);
        }
        out.writeShort(positionTable.length);
        for (int i = 0; i < positionTable.length; i++) {
            for (int j = 0; j < 4; j++) {
                out.writeShort(positionTable[i][j]);
            }
        }
    }

    private byte[][][] ReadLayouts(DataInputStream in) throws IOException {
        byte[][][] layouts = new byte[in.readShort()][][];
        for (int i = 0; i < layouts.length; i++) {
            layouts[i] = ReadMap(in);
        }
        return layouts;
    }

    private short[][] ReadPositionTable(DataInputStream in) throws IOException {
        // Four columns, matching the four shorts WriteLayouts writes per row.
        short[][] positionTable = new short[in.readShort()][4];
        for (int i = 0; i < positionTable.length; i++) {
            for (int j = 0; j < 4; j++) {
                positionTable[i][j] = in.readShort();
            }
        }
        return positionTable;
    }

    private void WriteItem(DataOutputStream out, Item item) throws IOException {
        // The name, seven shorts, the int value and the short weight: 20 bytes plus 2 and the
        // name's bytes, so a five-letter ASCII name makes 27.
        out.writeUTF(item.getName());
        out.writeShort(item.getStrenghtEffect());
        out.writeShort(item.getDefenceEffect());
        out.writeShort(item.getAttackSkillEffect());
        out.writeShort(item.getDefenceSkillEffect());
        out.writeShort(item.getIntelligenceEffect());
        out.writeShort(item.getHealthEffect());
        out.writeShort(item.getUses());
        out.writeInt(item.getValue());
        out.writeShort(item.getWeight());
    }

    private Item ReadItem(DataInputStream in) throws IOException {
        return new Item(in.readUTF(), in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readShort(),
                in.readShort(), in.readShort(), in.readInt(), in.readShort());
    }
}
