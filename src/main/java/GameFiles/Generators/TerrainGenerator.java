package GameFiles.Generators;

import GameFiles.Instances.CombatInstance;
import GameFiles.Instances.DesertCombatInstance;
import GameFiles.Instances.Dungeon;
import GameFiles.Instances.ForestCombatInstance;
import GameFiles.Instances.LakeCombatInstance;
import GameFiles.Instances.MountainCombatInstance;
import GameFiles.Instances.PlainCombatInstance;
import GameFiles.Instances.Ruin;
import GameFiles.Instances.SwampCombatInstance;
import GameFiles.Instances.Village;
import GameFiles.Instances.Void;
import GameFiles.Instances.World;
import GameFiles.Items.ArmorData;
import GameFiles.Items.CloseCombatItemData;
import GameFiles.Items.ClutterData;
import GameFiles.Items.Item;
import GameFiles.Items.ItemData;
import GameFiles.Items.PotionsData;
import GameFiles.Items.ValueableData;
import GameFiles.NPCS.Monster;
import GameFiles.NPCS.MonsterData;
import GameFiles.NPCS.NPC;
import GameFiles.NPCS.Villager;
import GameFiles.NPCS.VillagerData;

import java.util.Random;

/**
 * Makes every map of the game: provinces with their villages, dungeons and ruins, and the
 * terrain places the player enters from them, with their monsters and items. Monsters stand on
 * tile 4 and items lie on tile 5 of the combat maps, villagers on tile 9 of a village; each
 * remembers the tile it covers.
 */
public class TerrainGenerator {
    private static final int PLACE_SIZE = 30;
    private static final int VILLAGE_SIZE = 36;
    private static final int PLACES_OF_A_KIND = 10;

    private int width;
    private int height;
    private Random random = new Random();
    private MonsterData monsterData = new MonsterData();
    private VillagerData villagerData = new VillagerData();
    private ItemData[] itemData = {new CloseCombatItemData(), new ArmorData(), new PotionsData(), new ValueableData(), new ClutterData()};

    public TerrainGenerator(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A province: meadow with patches of mountains, forest, graveyards, water and desert (tiles
     * 1-5), caves (7), villages (6), ruins (8), dungeons (9) and, when voidRift is true, a rift
     * into the void (10). Each village, dungeon and ruin has its layout and a position table row
     * {x, y, id, filled}.
     */
    public World GenerateMap(boolean voidRift) {
        byte[][] map = new byte[height][width];
        AddPatches(map, (byte) 5, 5, 20);
        AddPatches(map, (byte) 1, 25, 10);
        AddPatches(map, (byte) 2, 35, 12);
        AddPatches(map, (byte) 4, 15, 8);
        AddPatches(map, (byte) 3, 12, 3);
        if (voidRift) {
            int x = random.nextInt(width);
            int y = random.nextInt(height);
            for (int i = 0; i < 80; i++) {
                map[y][x] = 10;
                x = Math.min(width - 1, Math.max(0, x + random.nextInt(3) - 1));
                y = Math.min(height - 1, Math.max(0, y + random.nextInt(3) - 1));
            }
        }
        for (int i = 0; i < PLACES_OF_A_KIND; i++) {
            int cell = FreeCell(map, new byte[]{0, 1, 2, 3, 4, 5}, width / 2, height / 2, 0);
            map[cell / width][cell % width] = 7;
        }
        byte[][][] villageArray = new byte[PLACES_OF_A_KIND][][];
        byte[][][] dungeonArray = new byte[PLACES_OF_A_KIND][][];
        byte[][][] ruinArray = new byte[PLACES_OF_A_KIND][][];
        for (int i = 0; i < PLACES_OF_A_KIND; i++) {
            villageArray[i] = GenerateVillageLayout();
            dungeonArray[i] = GenerateDungeonLayout();
            ruinArray[i] = GenerateRuinLayout();
        }
        return new World(World.GenerateID(map), map, villageArray, PlacePlaces(map, villageArray, (byte) 6),
                dungeonArray, PlacePlaces(map, dungeonArray, (byte) 9), ruinArray, PlacePlaces(map, ruinArray, (byte) 8), RandomName());
    }

    /**
     * A village from its layout: a copy of it with villagers on tile 9, 10 cells or more from the
     * edges, and a few items.
     */
    public Village ReconstructVillage(byte[][] layout) {
        byte[][] map = Copy(layout);
        NPC[] villagers = new NPC[4 + random.nextInt(5)];
        for (int i = 0; i < villagers.length; i++) {
            int cell = FreeCell(map, new byte[]{0, 1}, 2, 2, 10);
            int race = random.nextInt(villagerData.getRaces().length);
            String[] professions = villagerData.getProfessions();
            villagers[i] = new Villager(RandomName(), professions[random.nextInt(professions.length)], villagerData.getRaces()[race],
                    (short) (cell % map[0].length), (short) (cell / map[0].length), villagerData.getRaces()[race].charAt(0),
                    villagerData.getRaceColors()[race], (short) 2, villagerData.getConversationOptions(), GenerateItem(1));
            villagers[i].setCurrentlyOn(map[villagers[i].getYPos()][villagers[i].getXPos()]);
            map[villagers[i].getYPos()][villagers[i].getXPos()] = 9;
        }
        return PlaceItems(new Village(World.GenerateID(layout), map, World.RebuildName(layout), villagers, new Item[0]),
                1, 2 + random.nextInt(3), new byte[]{0, 1}, 2, 2);
    }

    /**
     * A dungeon from its layout, entered at (10, 10). Up to 8 monsters and 6 items, as many as
     * filled (100 = full) leaves.
     */
    public Dungeon ReconstructDungeon(int level, byte[][] layout, byte filled) {
        byte[][] map = Copy(layout);
        return PlaceItems(new Dungeon(World.GenerateID(layout), map, World.RebuildName(layout),
                PlaceMonsters(map, level, 8 * filled / 100, new byte[]{0, 1}, 10, 10), new Item[0]),
                level, 6 * filled / 100, new byte[]{0, 1}, 10, 10);
    }

    /**
     * A ruin from its layout, entered at (2, 2), filled like a dungeon.
     */
    public Ruin ReconstructRuin(int level, byte[][] layout, byte filled) {
        byte[][] map = Copy(layout);
        return PlaceItems(new Ruin(World.GenerateID(layout), map, World.RebuildName(layout),
                PlaceMonsters(map, level, 8 * filled / 100, new byte[]{0, 1, 3}, 2, 2), new Item[0]),
                level, 6 * filled / 100, new byte[]{0, 1, 3}, 2, 2);
    }

    public PlainCombatInstance GeneratePlainCombatInstance(int level) {
        byte[][] map = GenerateTerrain(new byte[]{0, 1, 2}, new int[]{80, 10, 10}, (byte) 3);
        return PlaceTerrainItems(new PlainCombatInstance(World.GenerateID(map), map, RandomName(), PlaceTerrainMonsters(map, level), new Item[0]), level);
    }

    public MountainCombatInstance GenerateMountainCombatInstance(int level) {
        byte[][] map = GenerateTerrain(new byte[]{0, 1, 2}, new int[]{40, 40, 20}, (byte) 3);
        return PlaceTerrainItems(new MountainCombatInstance(World.GenerateID(map), map, RandomName(), PlaceTerrainMonsters(map, level), new Item[0]), level);
    }

    public ForestCombatInstance GenerateForestCombatInstance(int level) {
        byte[][] map = GenerateTerrain(new byte[]{0, 1, 2}, new int[]{35, 45, 20}, (byte) 3);
        return PlaceTerrainItems(new ForestCombatInstance(World.GenerateID(map), map, RandomName(), PlaceTerrainMonsters(map, level), new Item[0]), level);
    }

    public SwampCombatInstance GenerateSwampCombatInstance(int level) {
        byte[][] map = GenerateTerrain(new byte[]{0, 1, 2, 3}, new int[]{45, 25, 15, 15}, (byte) 3);
        return PlaceTerrainItems(new SwampCombatInstance(World.GenerateID(map), map, RandomName(), PlaceTerrainMonsters(map, level), new Item[0]), level);
    }

    public LakeCombatInstance GenerateLakeCombatInstance(int level) {
        byte[][] map = GenerateTerrain(new byte[]{0, 1, 2}, new int[]{70, 15, 15}, (byte) 3);
        AddDisk(map, (byte) 3, random.nextInt(PLACE_SIZE), random.nextInt(PLACE_SIZE), 8);
        return PlaceTerrainItems(new LakeCombatInstance(World.GenerateID(map), map, RandomName(), PlaceTerrainMonsters(map, level), new Item[0]), level);
    }

    public DesertCombatInstance GenerateDessertInstance(int level) {
        byte[][] map = GenerateTerrain(new byte[]{0, 1, 2, 3}, new int[]{70, 20, 5, 5}, (byte) 1);
        return PlaceTerrainItems(new DesertCombatInstance(World.GenerateID(map), map, RandomName(), PlaceTerrainMonsters(map, level), new Item[0]), level);
    }

    public Void GenerateVoid(int level) {
        byte[][] map = GenerateTerrain(new byte[]{0, 1, 2, 3, 6, 7, 8, 9, 10}, new int[]{40, 10, 5, 10, 5, 5, 10, 10, 5}, (byte) 10);
        return PlaceTerrainItems(new Void(World.GenerateID(map), map, RandomName(), PlaceTerrainMonsters(map, level), new Item[0]), level);
    }

    /**
     * A monster of a race from MonsterData with an adjective as its kind, its level within one of
     * the given level and its stats, gold and experience growing with it. It carries an item.
     */
    private Monster GenerateMonster(int level, short x, short y) {
        String[] races = monsterData.getRaces();
        String race = races[random.nextInt(races.length)];
        String adjective = monsterData.GetAdjective(random.nextInt(1000));
        short monsterLevel = (short) Math.max(1, level - 1 + random.nextInt(3));
        return new Monster(new StringBuffer().append(adjective).append(" ").append(race).toString(), adjective, race, x, y,
                race.charAt(0), 0x808080 + random.nextInt(0x7f7f7f), (short) 1, 0, 8 + 6 * monsterLevel + random.nextInt(6),
                (short) (2 + monsterLevel + random.nextInt(3)), (short) (4 + 2 * monsterLevel + random.nextInt(2)),
                (short) (monsterLevel - 1 + random.nextInt(2)), (short) (6 + 3 * monsterLevel + random.nextInt(3)),
                (short) (4 + 2 * monsterLevel), 3 * monsterLevel + random.nextInt(5 * monsterLevel + 1),
                15 + 10 * monsterLevel + random.nextInt(10), monsterLevel, (short) (5 + random.nextInt(4)),
                GenerateItem(monsterLevel), monsterData.getConversationOptions());
    }

    /**
     * An item of one of the five kinds, named from its ItemData: weapons add strenght and attack
     * skill, armour defence and defence skill, potions heal for a number of uses, valuables are
     * worth more and may add intelligence, clutter is worth little.
     */
    private Item GenerateItem(int level) {
        int kind = random.nextInt(itemData.length);
        StringBuffer name = new StringBuffer();
        if (itemData[kind].getAdjectives1().length > 0) {
            name.append(Pick(itemData[kind].getAdjectives1())).append(" ");
        }
        name.append(Pick(itemData[kind].getDescription()));
        String adjective2 = Pick(itemData[kind].getAdjectives2());
        if (adjective2.length() > 0) {
            name.append(" ").append(adjective2);
        }
        short[] effects = new short[6];
        short uses = 0;
        int value = 1 + random.nextInt(10);
        short weight = (short) (1 + random.nextInt(5));
        if (kind == 0) {
            effects[0] = (short) (1 + random.nextInt(2 + level));
            effects[2] = (short) random.nextInt(2 + level);
            value = 10 * level + random.nextInt(20);
            weight = (short) (5 + random.nextInt(10));
        } else if (kind == 1) {
            effects[1] = (short) (1 + random.nextInt(2 + level));
            effects[3] = (short) random.nextInt(2 + level);
            value = 10 * level + random.nextInt(20);
            weight = (short) (5 + random.nextInt(15));
        } else if (kind == 2) {
            effects[5] = (short) (1 + random.nextInt(2 + level));
            uses = (short) (3 + random.nextInt(5));
            value = 5 + 5 * level;
            weight = 1;
        } else if (kind == 3) {
            effects[4] = (short) random.nextInt(2 + level);
            value = 30 * level + random.nextInt(50);
            weight = (short) (1 + random.nextInt(2));
        }
        return new Item(name.toString(), effects[0], effects[1], effects[2], effects[3], effects[4], effects[5], uses, value, weight);
    }

    /**
     * 36 x 36: grass with trees and bushes, a pond, fields with wheat and houses of walls, floor
     * and a door. The entry (2, 2) is grass.
     */
    private byte[][] GenerateVillageLayout() {
        byte[][] map = GenerateArea(VILLAGE_SIZE, new byte[]{0, 7, 8}, new int[]{70, 15, 15});
        AddDisk(map, (byte) 3, 5 + random.nextInt(VILLAGE_SIZE - 10), 5 + random.nextInt(VILLAGE_SIZE - 10), 2 + random.nextInt(3));
        for (int i = 1 + random.nextInt(3); i > 0; i--) {
            int x = 4 + random.nextInt(VILLAGE_SIZE - 12);
            int y = 4 + random.nextInt(VILLAGE_SIZE - 12);
            for (int row = 0; row < 5; row++) {
                AddRect(map, (byte) (row % 2 == 0 ? 4 : 10), x, y + row, 7, 1);
            }
        }
        for (int i = 3 + random.nextInt(4); i > 0; i--) {
            int w = 5 + random.nextInt(4);
            int h = 4 + random.nextInt(3);
            int x = 4 + random.nextInt(VILLAGE_SIZE - 5 - w);
            int y = 4 + random.nextInt(VILLAGE_SIZE - 5 - h);
            AddRect(map, (byte) 2, x, y, w, h);
            AddRect(map, (byte) 1, x + 1, y + 1, w - 2, h - 2);
            map[y + h - 1][x + 1 + random.nextInt(w - 2)] = 6;
        }
        map[2][2] = 0;
        return map;
    }

    /**
     * 30 x 30 rock with rooms joined by corridors. The first room holds the entry (10, 10); the
     * way out (tile 3) is in the room farthest from it. The walls of three kinds vary the name.
     */
    private byte[][] GenerateDungeonLayout() {
        byte[][] map = GenerateArea(PLACE_SIZE, new byte[]{2, 6, 7}, new int[]{50, 25, 25});
        int previousX = 10, previousY = 10, exitX = 10, exitY = 10;
        AddFloor(map, 7, 7, 7, 7);
        for (int i = 4 + random.nextInt(3); i > 0; i--) {
            int w = 4 + random.nextInt(5);
            int h = 4 + random.nextInt(5);
            int x = 1 + random.nextInt(PLACE_SIZE - 2 - w);
            int y = 1 + random.nextInt(PLACE_SIZE - 2 - h);
            AddFloor(map, x, y, w, h);
            int centerX = x + w / 2, centerY = y + h / 2;
            AddFloor(map, Math.min(previousX, centerX), previousY, Math.abs(previousX - centerX) + 1, 1);
            AddFloor(map, centerX, Math.min(previousY, centerY), 1, Math.abs(previousY - centerY) + 1);
            if (Math.abs(centerX - 10) + Math.abs(centerY - 10) > Math.abs(exitX - 10) + Math.abs(exitY - 10)) {
                exitX = centerX;
                exitY = centerY;
            }
            previousX = centerX;
            previousY = centerY;
        }
        if (exitX == 10 && exitY == 10) {
            exitX = 13;
        }
        map[exitY][exitX] = 3;
        return map;
    }

    /**
     * 30 x 30 overgrown land with rubble and broken houses of walls and stone floor. The entry
     * (2, 2) is free.
     */
    private byte[][] GenerateRuinLayout() {
        byte[][] map = GenerateArea(PLACE_SIZE, new byte[]{0, 6, 7, 3}, new int[]{70, 10, 10, 10});
        for (int i = 3 + random.nextInt(3); i > 0; i--) {
            int w = 5 + random.nextInt(6);
            int h = 5 + random.nextInt(6);
            int x = 4 + random.nextInt(PLACE_SIZE - 5 - w);
            int y = 4 + random.nextInt(PLACE_SIZE - 5 - h);
            for (int row = y; row < y + h; row++) {
                for (int column = x; column < x + w; column++) {
                    if (row == y || column == x || row == y + h - 1 || column == x + w - 1) {
                        map[row][column] = (byte) (random.nextInt(100) < 70 ? 2 : 3);
                    } else {
                        map[row][column] = 1;
                    }
                }
            }
        }
        map[2][2] = 0;
        return map;
    }

    /**
     * 30 x 30 of the given tiles by percent, with a patch of the given tile. The entry, the middle,
     * is the first tile: Game takes a 4 or 9 there for an NPC's marker.
     */
    private byte[][] GenerateTerrain(byte[] tiles, int[] percents, byte patch) {
        byte[][] map = GenerateArea(PLACE_SIZE, tiles, percents);
        AddDisk(map, patch, random.nextInt(PLACE_SIZE), random.nextInt(PLACE_SIZE), 2 + random.nextInt(3));
        map[PLACE_SIZE / 2][PLACE_SIZE / 2] = tiles[0];
        return map;
    }

    private byte[][] GenerateArea(int size, byte[] tiles, int[] percents) {
        byte[][] map = new byte[size][size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int roll = random.nextInt(100);
                int tile = 0;
                while (tile < tiles.length - 1 && roll >= percents[tile]) {
                    roll -= percents[tile];
                    tile++;
                }
                map[y][x] = tiles[tile];
            }
        }
        return map;
    }

    private void AddPatches(byte[][] map, byte tile, int count, int maxRadius) {
        for (int i = 0; i < count; i++) {
            AddDisk(map, tile, random.nextInt(map[0].length), random.nextInt(map.length), 2 + random.nextInt(maxRadius - 1));
        }
    }

    private void AddDisk(byte[][] map, byte tile, int centerX, int centerY, int radius) {
        for (int y = Math.max(0, centerY - radius); y <= Math.min(map.length - 1, centerY + radius); y++) {
            for (int x = Math.max(0, centerX - radius); x <= Math.min(map[0].length - 1, centerX + radius); x++) {
                if ((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY) <= radius * radius + random.nextInt(radius + 1)) {
                    map[y][x] = tile;
                }
            }
        }
    }

    private void AddRect(byte[][] map, byte tile, int x, int y, int w, int h) {
        for (int row = y; row < y + h; row++) {
            for (int column = x; column < x + w; column++) {
                map[row][column] = tile;
            }
        }
    }

    /**
     * Dungeon floor, mostly dry (0), some wet stones (1).
     */
    private void AddFloor(byte[][] map, int x, int y, int w, int h) {
        for (int row = y; row < y + h; row++) {
            for (int column = x; column < x + w; column++) {
                map[row][column] = (byte) (random.nextInt(100) < 75 ? 0 : 1);
            }
        }
    }

    /**
     * Puts each layout on a free terrain cell of the province and returns the position table.
     */
    private short[][] PlacePlaces(byte[][] map, byte[][][] layouts, byte tile) {
        short[][] positionTable = new short[layouts.length][];
        for (int i = 0; i < layouts.length; i++) {
            int cell = FreeCell(map, new byte[]{0, 1, 2, 3, 4, 5}, width / 2, height / 2, 0);
            map[cell / width][cell % width] = tile;
            positionTable[i] = new short[]{(short) (cell % width), (short) (cell / width), World.GenerateID(layouts[i]), 100};
        }
        return positionTable;
    }

    private NPC[] PlaceTerrainMonsters(byte[][] map, int level) {
        return PlaceMonsters(map, level, 3 + random.nextInt(5), new byte[]{0, 1, 2, 3}, PLACE_SIZE / 2, PLACE_SIZE / 2);
    }

    private <T extends CombatInstance> T PlaceTerrainItems(T place, int level) {
        return PlaceItems(place, level, 1 + random.nextInt(4), new byte[]{0, 1, 2, 3}, PLACE_SIZE / 2, PLACE_SIZE / 2);
    }

    /**
     * Monsters on free tiles of the allowed kinds, away from the entry; each map cell becomes 4.
     * Fewer than count when no free tile is found.
     */
    private NPC[] PlaceMonsters(byte[][] map, int level, int count, byte[] allowed, int entryX, int entryY) {
        NPC[] monsters = new NPC[Math.max(0, count)];
        int placed = 0;
        for (int i = 0; i < monsters.length; i++) {
            int cell = FreeCell(map, allowed, entryX, entryY, 0);
            if (cell >= 0) {
                monsters[placed] = GenerateMonster(level, (short) (cell % map[0].length), (short) (cell / map[0].length));
                monsters[placed].setCurrentlyOn(map[monsters[placed].getYPos()][monsters[placed].getXPos()]);
                map[monsters[placed].getYPos()][monsters[placed].getXPos()] = 4;
                placed++;
            }
        }
        NPC[] result = new NPC[placed];
        System.arraycopy(monsters, 0, result, 0, placed);
        return result;
    }

    /**
     * Lays items on free tiles of the allowed kinds of the place, away from the entry, through
     * CombatInstance.AddItemToCombatInstance. Fewer than count when no free tile is found.
     */
    private <T extends CombatInstance> T PlaceItems(T place, int level, int count, byte[] allowed, int entryX, int entryY) {
        for (int i = 0; i < count; i++) {
            int cell = FreeCell(place.getMap(), allowed, entryX, entryY, 0);
            if (cell >= 0) {
                place.AddItemToCombatInstance(GenerateItem(level), cell % place.getMap()[0].length, cell / place.getMap()[0].length);
            }
        }
        return place;
    }

    /**
     * A random cell (y * width + x) holding one of the allowed tiles, more than 2 cells from the
     * entry and at least margin cells from the edges, or -1 when none is found.
     */
    private int FreeCell(byte[][] map, byte[] allowed, int entryX, int entryY, int margin) {
        for (int tries = 0; tries < 1000; tries++) {
            int x = margin + random.nextInt(map[0].length - 2 * margin);
            int y = margin + random.nextInt(map.length - 2 * margin);
            if (Math.abs(x - entryX) <= 2 && Math.abs(y - entryY) <= 2) {
                continue;
            }
            for (int i = 0; i < allowed.length; i++) {
                if (map[y][x] == allowed[i]) {
                    return y * map[0].length + x;
                }
            }
        }
        return -1;
    }

    private byte[][] Copy(byte[][] layout) {
        byte[][] map = new byte[layout.length][];
        for (int i = 0; i < layout.length; i++) {
            map[i] = new byte[layout[i].length];
            System.arraycopy(layout[i], 0, map[i], 0, layout[i].length);
        }
        return map;
    }

    /**
     * A name made by World.RebuildName from seven random bytes.
     */
    private String RandomName() {
        byte[][] seed = new byte[7][1];
        for (int i = 0; i < seed.length; i++) {
            seed[i][0] = (byte) random.nextInt(128);
        }
        return World.RebuildName(seed);
    }

    private String Pick(String[] words) {
        return words[random.nextInt(words.length)];
    }
}
