/*
 * Drives Game through its public moves and actions on small hand-built maps, then checks player
 * stats, tile values and queued messages. Helpers build a World, Village or PlainCombatInstance
 * around a byte grid and place NPCs and the player on it. Each placement saves the covered tile in
 * currentlyOn and writes its own tile over it: 4 for NPCs, 11 for the player. The helpers then
 * install world, current instance and player on the one Game. Each test calls a move or action and
 * reads the map, the objects and the MessageQueue. Combat checks either accept a range of results
 * or use extreme skill values, so the outcome is fixed.
 */
package GameFiles;

import static org.junit.Assert.*;

import GameFiles.Character.Inventory;
import GameFiles.Character.Player;
import GameFiles.Instances.CombatInstance;
import GameFiles.Instances.Instance;
import GameFiles.Instances.PlainCombatInstance;
import GameFiles.Instances.Village;
import GameFiles.Instances.World;
import GameFiles.Items.Item;
import GameFiles.NPCS.Monster;
import GameFiles.NPCS.NPC;
import GameFiles.NPCS.Villager;

import org.junit.Test;

public class GameTest {
    /**
     * JUnit creates a new test instance per method, so each test gets a fresh Game that put fills
     * with world, instance and player.
     */
    private final Game game = new Game(false);

    private static byte[][] grid(int w, int h) {
        // Row first: the array is [h][w], so cells are read as map[y][x] throughout.
        return new byte[h][w];
    }

    private static World world(byte[][] map) {
        // A World with no villages, dungeons or ruins: every layout array and position table is
        // empty.
        return new World((short) 0, map, new byte[0][][], new short[0][], new byte[0][][], new short[0][],
                new byte[0][][], new short[0][], "w");
    }

    /** Puts the player on (x, y) of the place and makes it the game's current place. */
    private Player put(Instance place, Player p, int x, int y) {
        p.setXPos((short) x);
        p.setYPos((short) y);
        // The covered tile is saved before 11 overwrites it, so the next move can write it back;
        // the tests check map cells against this restored value.
        p.setCurrentlyOn(place.getMap()[y][x]);
        place.getMap()[y][x] = 11;
        // When the place is not a World, a blank 3x3 World is set as the game's world next to it,
        // so the game always has one.
        game.setWorld(place instanceof World ? (World) place : world(grid(3, 3)));
        game.setCurrentInstance(place);
        game.setPlayer(p);
        return p;
    }

    /** Saved player: level 1, hp/maxHp, the five skills, 0 gold. */
    private static Player player(int exp, int hp, int maxHp, int str, int att, int defSkill, int intel) {
        // Arguments in order: level, exp, level threshold 100, undivided points 0, hp, max hp,
        // strength, defence 0, attack skill, defence skill, intelligence, then gold, kills and
        // items picked up, all 0.
        return new Player((short) 1, exp, 100, (short) 0, hp, maxHp, (short) str, (short) 0, (short) att,
                (short) defSkill, (short) intel, 0, 0, 0);
    }

    private static Monster monster(int x, int y, int hp, int intel, int str, int def, int att, int defSkill,
            int gold, int exp, int sight, short mayMove, Item item) {
        // Only the values the tests vary are parameters; mayMove is passed through, and the
        // movement test shows it throttling how often the monster steps.
        return new Monster("m", "p", "Орк", (short) x, (short) y, 'M', 0, mayMove, 0, hp, (short) intel,
                (short) str, (short) def, (short) att, (short) defSkill, gold, exp, (short) 1, (short) sight, item,
                new String[0]);
    }

    private static Item item(String n, int str, int def, int att, int defSkill, int intel, int hp, int uses,
            int value, int weight) {
        return new Item(n, (short) str, (short) def, (short) att, (short) defSkill, (short) intel, (short) hp,
                (short) uses, value, (short) weight);
    }

    private static Item plainItem(String n) {
        return item(n, 0, 0, 0, 0, 0, 0, 0, 5, 1);
    }

    /** A plain with the NPCs placed on tile 4 over what the map held. */
    private static PlainCombatInstance plain(byte[][] map, NPC... npcs) {
        // Each NPC's currentlyOn is read from the map before tile 4 covers it, so the tile can be
        // restored when the NPC moves or dies.
        for (NPC n : npcs) {
            n.setCurrentlyOn(map[n.getYPos()][n.getXPos()]);
            map[n.getYPos()][n.getXPos()] = 4;
        }
        return new PlainCombatInstance((short) 1, map, "t", npcs, new Item[0]);
    }

    /** Player at (0,0) on a 3x1 plain bumps the monster at (1,0). */
    private Monster bump(Player p, Monster m) {
        // Once the monster covers cell 1 with tile 4, moving right from (0,0) runs into it, so the
        // move becomes an attack rather than a step.
        put(plain(new byte[][]{{0, 2, 0}}, m), p, 0, 0);
        game.PlayerMoveRight();
        return m;
    }

    private boolean said(String text) {
        // True if any queued message contains text as a substring; the message stays in the queue.
        return game.getMessageQueue().ContainsMessage(text);
    }

    @Test
    public void walkingMovesPlayerRestoresTileDescribesItAndClippedTileBlocks() {
        byte[][] map = {{0, 0, 0}, {0, 1, 2}, {0, 3, 0}};
        PlainCombatInstance place = plain(map);
        Player p = put(place, new Player((short) 0, (short) 0), 1, 1);
        // Moving right from (1,1) writes tile 1 back to the old cell, puts 11 on (2,1), keeps the
        // covered tile 2 in currentlyOn and queues its description.
        game.PlayerMoveRight();
        assertEquals(2, p.getXPos());
        assertEquals(1, map[1][1]);
        assertEquals(11, map[1][2]);
        assertEquals(2, p.getCurrentlyOn());
        assertEquals("Вы идете мимо пышных кустов", game.getMessageQueue().GetMessage());
        // Down then left ends on (1,2), which held 3; each step wrote back the tile it left, as
        // the final check of (2,1) = 2 and (2,2) = 0 confirms.
        game.PlayerMoveDown();
        game.PlayerMoveLeft();
        assertEquals(1, p.getXPos());
        assertEquals(2, p.getYPos());
        assertEquals(3, p.getCurrentlyOn());
        game.PlayerMoveUp();
        assertEquals(1, p.getYPos());
        assertArrayEquals(new byte[]{2, 0}, new byte[]{map[1][2], map[2][2]});

        byte[][] vmap = {{0, 2, 0}};
        p = put(new Village((short) 2, vmap, "v", new NPC[0], new Item[0]), p, 0, 0);
        // In a Village, tile 2 at (1,0) blocks: the player stays at x 0, the map is unchanged and
        // a wall message is queued, whereas on the plain the same tile was walkable.
        game.PlayerMoveRight();
        assertEquals(0, p.getXPos());
        assertArrayEquals(new byte[]{11, 2, 0}, vmap[0]);
        assertTrue(said("Вы столкнулись со стеной"));
    }

    @Test
    public void bumpingMonsterHitsMissesOrCrits() {
        // Attack skill 1000 against defence skill 0 makes the blow land; the assertion accepts
        // damage of either 1 or 2.
        Monster m = bump(player(0, 60, 60, 10, 1000, 100, 0), monster(1, 0, 50, 0, 0, 10, 0, 0, 0, 0, 1, (short) 1, plainItem("x")));
        assertTrue(said("Вы ударилиОрк"));
        assertTrue(m.getCurrentHealth() == 49 || m.getCurrentHealth() == 48);

        // The only change from the first case is intelligence 200, and the blow now becomes a
        // critical hit dealing exactly 2.
        m = bump(player(0, 60, 60, 10, 1000, 100, 200), monster(1, 0, 50, 0, 0, 10, 0, 0, 0, 0, 1, (short) 1, plainItem("x")));
        assertTrue(said("Вы нанесли крит удар"));
        assertEquals(48, m.getCurrentHealth());

        // Attack skill 0 against the monster's defence skill 100 misses, and health stays at 50.
        m = bump(player(0, 60, 60, 10, 0, 100, 0), monster(1, 0, 50, 0, 0, 10, 0, 100, 0, 0, 1, (short) 1, plainItem("x")));
        assertTrue(said("Вы промазалиОрк"));
        assertEquals(50, m.getCurrentHealth());
    }

    @Test
    public void adjacentMonsterStrikesBackInBattleMonsterRound() {
        Player p = player(0, 60, 60, 10, 0, 0, 0);
        // The monster has strength 5 and attack and defence skill 1000, so it survives the
        // player's blow and strikes back during the same move; BattleMonsterRound then gives it
        // another strike.
        bump(p, monster(1, 0, 50, 0, 5, 0, 1000, 1000, 0, 0, 1, (short) 1, plainItem("x")));
        assertTrue(said("Вас ударилОрк"));
        assertTrue(p.getCurrentHitpoints() < 60);
        int hp = p.getCurrentHitpoints();
        game.BattleMonsterRound();
        assertTrue(p.getCurrentHitpoints() < hp);

        // The monster at (0,0) is next to the player at (1,0) with no move made, so
        // BattleMonsterRound alone must find adjacent monsters and let them attack.
        p = put(plain(new byte[][]{{0, 0}}, monster(0, 0, 50, 0, 5, 0, 1000, 1000, 0, 0, 1, (short) 1, plainItem("x"))),
                player(0, 60, 60, 10, 0, 0, 0), 1, 0);
        game.BattleMonsterRound();
        assertTrue(p.getCurrentHitpoints() < 60);
    }

    @Test
    public void killingMonsterRewardsDropsItsItemAndLevelsUp() {
        Player p = player(90, 30, 60, 10, 1000, 0, 0);
        Item loot = plainItem("loot");
        // A 1-hp monster dies to the first hit. Its 25 exp plus the player's 90 passes the
        // threshold of 100, leaving 15 exp; the level becomes 2, the threshold 200, and the player
        // gains 3 skill points, with max hp raised from 60 to 70 and hp refilled to 70.
        Monster m = bump(p, monster(1, 0, 1, 0, 0, 0, 0, 0, 7, 25, 1, (short) 1, loot));
        CombatInstance place = (CombatInstance) game.getCurrentInstance();
        assertNull(place.GetNPCOn(1, 0));
        // The dead monster's cell becomes item tile 5 holding its loot, and the loot records tile
        // 2, which was under the monster.
        assertEquals(5, place.getMap()[0][1]);
        assertSame(loot, place.GetItemsOnPosition(1, 0));
        assertEquals(2, loot.getCurrentlyOn());
        assertEquals(7, p.getGold());
        assertEquals(1, p.getMonstersKilled());
        assertTrue(said("Вы убилиОрк"));
        assertEquals(2, p.getLevel());
        assertEquals(15, p.getCurrentExp());
        assertEquals(200, p.getLevelThreshHold());
        assertEquals(3, p.getUndividedSkillpoints());
        assertEquals(70, p.getMaxHitPoints());
        assertEquals(70, p.getCurrentHitpoints());
        assertTrue(m.getCurrentHealth() <= 0);
    }

    @Test
    public void monstersInSightStepTowardPlayerThrottledByMayMove() {
        // The cell at (5,0) holds 1 so the test can check it is restored after the monster leaves.
        byte[][] map = grid(7, 3);
        map[0][5] = 1;
        // near has sight 10 and mayMove 1; blind has sight 2, mayMove 0 and sits at (6,2), and the
        // checks after the loop show it never moves.
        Monster near = monster(5, 0, 10, 0, 0, 0, 0, 0, 0, 0, 10, (short) 1, plainItem("x"));
        Monster blind = monster(6, 2, 10, 0, 0, 0, 0, 0, 0, 0, 2, (short) 0, plainItem("x"));
        PlainCombatInstance place = plain(map, near, blind);
        Player p = put(place, new Player((short) 0, (short) 0), 1, 0);
        // Expected x after each MoveNPC call: near stays put on the first call, then moves on
        // every second call and stops at x 2, next to the player at x 1.
        int[] xs = {5, 4, 4, 3, 3, 2, 2};
        for (int i = 0; i < xs.length; i++) {
            place.MoveNPC(p);
            assertEquals(xs[i], near.getXPos());
            // Tile 4 follows the monster, and once it leaves x 5 that cell gets back the 1
            // recorded under it.
            assertEquals(4, map[0][xs[i]]);
        }
        assertEquals(1, map[0][5]);
        assertEquals(6, blind.getXPos());
        assertEquals(4, map[2][6]);
    }

    @Test
    public void damageSubtractsTargetDefenceAndItemDefenceEffectButNotDefenceSkillEffect() {
        // The monster's own defence of 150 plus the item's 149 leaves strength 300 little to do,
        // with health staying at 998 or more, yet getDefence still reports only the monster's 150.
        Monster m = bump(player(0, 60, 60, 300, 1000, 0, 0),
                monster(1, 0, 1000, 0, 0, 150, 0, 0, 0, 0, 1, (short) 1, item("a", 0, 149, 0, 0, 0, 0, 0, 0, 0)));
        assertEquals(150, m.getDefence());
        assertTrue(m.getCurrentHealth() >= 998);

        // A defence skill effect of 290 on the item does not reduce the damage: at least 30 health
        // is lost.
        m = bump(player(0, 60, 60, 300, 1000, 0, 0),
                monster(1, 0, 1000, 0, 0, 0, 0, 0, 0, 0, 1, (short) 1, item("s", 0, 0, 0, 290, 0, 0, 0, 0, 0)));
        assertTrue(m.getCurrentHealth() <= 970);
    }

    @Test
    public void pickingUpItemFillsBackpackAndRestoresTileUnlessTooHeavy() {
        byte[][] map = grid(4, 1);
        map[0][2] = 1;
        PlainCombatInstance place = plain(map);
        Item sword = plainItem("меч");
        place.AddItemToCombatInstance(sword, 2, 0);
        Player p = put(place, new Player((short) 0, (short) 0), 1, 0);
        // Stepping onto the item keeps tile 5 in currentlyOn; GetItemFromInstance then moves the
        // sword into backpack slot 0 and counts one pickup.
        game.PlayerMoveRight();
        assertEquals(5, p.getCurrentlyOn());
        game.GetItemFromInstance(2, 0);
        assertSame(sword, p.getInventory().GetAll()[0]);
        assertEquals(1, p.getItemsPickedUp());
        assertNull(place.GetItemsOnPosition(2, 0));
        // After the pickup, leaving writes back the original tile 1 rather than 5, so taking the
        // item must also change the tile recorded under the player.
        game.PlayerMoveLeft();
        assertEquals(1, map[0][2]);

        // Weight 100 is refused: the anvil stays on the ground, the backpack still holds one item
        // and the tile under the player stays 5.
        Item anvil = item("наковальня", 0, 0, 0, 0, 0, 0, 0, 1, 100);
        place.AddItemToCombatInstance(anvil, 2, 0);
        game.PlayerMoveRight();
        game.GetItemFromInstance(2, 0);
        assertTrue(said("тяжелое"));
        assertSame(anvil, place.GetItemsOnPosition(2, 0));
        assertEquals(1, p.getInventory().getCurrentArrayItems());
        assertEquals(5, p.getCurrentlyOn());
    }

    @Test
    public void equipDeEquipSumEffectsAndDropIsRefusedOnItemTile() {
        byte[][] map = grid(3, 1);
        PlainCombatInstance place = plain(map);
        Player p = put(place, new Player((short) 0, (short) 0), 0, 0);
        Inventory inv = p.getInventory();
        Item a = item("a", 1, 2, 3, 4, 5, 0, 0, 1, 1), b = item("b", 10, 20, 30, 40, 50, 0, 0, 1, 1);
        inv.AddItem(a);
        inv.AddItem(b);
        // EquipItem takes a backpack index and a slot; after the first call the backpack shifts,
        // so b is at index 0 again when equipped to slot 1. The inventory's effects are the sums
        // of both items, from 1+10 up to 5+50.
        game.EquipItem(0, 0);
        game.EquipItem(0, 1);
        assertEquals(0, inv.getCurrentArrayItems());
        assertArrayEquals(new int[]{11, 22, 33, 44, 55}, new int[]{inv.getStrenghtEffect(), inv.getDefence(),
                inv.getAttackSkillEffect(), inv.getDefenceSkillEffect(), inv.getIntelligenceEffect()});
        // Unequipping slot 0 returns a to the backpack and leaves strength 10; equipping a into
        // occupied slot 1 swaps b back to the backpack, and strength falls to 1.
        game.DeEquipItem(0);
        assertSame(a, inv.GetAll()[0]);
        assertNull(inv.getEquipedArray()[0]);
        assertEquals(10, inv.getStrenghtEffect());
        game.EquipItem(0, 1);
        assertSame(b, inv.GetAll()[0]);
        assertEquals(1, inv.getStrenghtEffect());

        // Dropping b makes the player's cell an item cell (currentlyOn 5); a second drop on that
        // cell is refused and a stays in the backpack, and moving away leaves tile 5 on the map.
        assertTrue(game.DropItem(0));
        assertSame(b, place.GetItemsOnPosition(0, 0));
        assertEquals(5, p.getCurrentlyOn());
        game.DeEquipItem(1);
        assertFalse(game.DropItem(0));
        assertSame(a, inv.GetAll()[0]);
        game.PlayerMoveRight();
        assertEquals(5, map[0][0]);
    }

    @Test
    public void equippedHealingItemHealsEachMoveCappedAndIsUsedUp() {
        // With 45 of 60 hp and an equipped potion healing 10, the first move heals to 55 and keeps
        // the item; the second heals only up to the cap of 60, then empties the slot with a
        // used-up message.
        Player p = put(plain(grid(2, 1)), player(0, 45, 60, 10, 10, 10, 0), 0, 0);
        p.getInventory().AddItem(item("Зелье", 0, 0, 0, 0, 0, 10, 1, 1, 1));
        game.EquipItem(0, 2);
        game.PlayerMoveRight();
        assertEquals(55, p.getCurrentHitpoints());
        assertNotNull(p.getInventory().getEquipedArray()[2]);
        game.PlayerMoveLeft();
        assertEquals(60, p.getCurrentHitpoints());
        assertNull(p.getInventory().getEquipedArray()[2]);
        assertTrue(said("Зелье был исчерпан"));
    }

    @Test
    public void addSkillPointsSpendsOnePointIntoChosenSkill() {
        // Five undivided points are available; indexes 0 to 4 raise strength, defence, attack
        // skill, defence skill and intelligence by 1 each, and the sixth call, with no points
        // left, changes nothing.
        Player p = new Player((short) 1, 0, 100, (short) 5, 60, 60, (short) 1, (short) 2, (short) 3, (short) 4,
                (short) 5, 0, 0, 0);
        game.setPlayer(p);
        for (int s = 0; s < 5; s++) {
            game.AddSkillPoints(s);
        }
        game.AddSkillPoints(0);
        assertArrayEquals(new int[]{2, 3, 4, 5, 6, 0}, new int[]{p.getStrenghtLevel(), p.getDefence(),
                p.getAttackSkillLevel(), p.getDefenceSkillLevel(), p.getIntelligenceLevel(), p.getUndividedSkillpoints()});
    }

    @Test
    public void barterFindsAdjacentVillagersAndSellsOnlyInVillage() {
        byte[][] map = grid(5, 5);
        // Villagers at (3,2) and (2,1) are next to the player at (2,2); the one at (3,3) is
        // diagonal and is left out.
        Villager right = new Villager("a", "b", "c", (short) 3, (short) 2, 'V', 0, (short) 1, new String[0], null);
        Villager up = new Villager("d", "e", "f", (short) 2, (short) 1, 'V', 0, (short) 1, new String[0], null);
        Villager far = new Villager("g", "h", "i", (short) 3, (short) 3, 'V', 0, (short) 1, new String[0], null);
        NPC[] npcs = {right, up, far};
        for (NPC n : npcs) {
            map[n.getYPos()][n.getXPos()] = 9;
        }
        Player p = put(new Village((short) 3, map, "v", npcs, new Item[0]), new Player((short) 0, (short) 0), 2, 2);
        NPC[] partners = game.GetConversationPartners();
        assertEquals(2, partners.length);
        assertSame(right, partners[0]);
        assertSame(up, partners[1]);

        p.getInventory().AddItem(item("кубок", 0, 0, 0, 0, 0, 0, 0, 40, 1));
        // In a village, selling adds the item's value of 40 to the 3 gold and empties the
        // backpack; on a plain SellItem leaves gold and backpack unchanged.
        p.setGold(3);
        game.SellItem(0);
        assertEquals(43, p.getGold());
        assertEquals(0, p.getInventory().getCurrentArrayItems());

        p = put(plain(grid(2, 1)), p, 0, 0);
        p.getInventory().AddItem(plainItem("x"));
        game.SellItem(0);
        assertEquals(43, p.getGold());
        assertEquals(1, p.getInventory().getCurrentArrayItems());
    }

    @Test
    public void restHealsOnlyInVillage() {
        // In a village, Rest fills hp from 5 to 60 and returns true; elsewhere it returns false,
        // leaves hp at 5 and queues a refusal.
        Player p = put(new Village((short) 2, grid(2, 1), "v", new NPC[0], new Item[0]), player(0, 5, 60, 1, 1, 1, 1), 0, 0);
        assertTrue(game.Rest());
        assertEquals(60, p.getCurrentHitpoints());
        p = put(plain(grid(2, 1)), player(0, 5, 60, 1, 1, 1, 1), 0, 0);
        assertFalse(game.Rest());
        assertEquals(5, p.getCurrentHitpoints());
        assertTrue(said("Вы не можете находиться здесь"));
    }

    @Test
    public void messageQueueGivesOldestFirstAndFindsPartOfMessage() {
        // GetMessage removes the oldest message first and returns an empty string once the queue
        // is empty; ContainsMessage matches a substring of any queued message.
        MessageQueue q = new MessageQueue(20);
        assertEquals("", q.GetMessage());
        q.AddMessages("первое");
        q.AddMessages("второе сообщение");
        assertTrue(q.ContainsMessage("рое соо"));
        assertFalse(q.ContainsMessage("третье"));
        assertEquals("первое", q.GetMessage());
        assertEquals("второе сообщение", q.GetMessage());
        assertEquals("", q.GetMessage());
        assertFalse(q.ContainsMessage("второе"));
    }

    /** Steps off the edge of a 5x5 world from (x, y) in direction dir (0 up, 1 down, 2 left, 3 right). */
    private Player leave(int x, int y, int dir) {
        World old = world(grid(5, 5));
        Player p = put(old, new Player((short) 0, (short) 0), x, y);
        // The queue is drained first, so the new-terrain message checked below must come from this
        // move.
        while (game.getMessageQueue().getMessageQueueContents() > 0) {
            game.getMessageQueue().GetMessage();
        }
        if (dir == 0) game.PlayerMoveUp();
        else if (dir == 1) game.PlayerMoveDown();
        else if (dir == 2) game.PlayerMoveLeft();
        else game.PlayerMoveRight();
        // Crossing the edge replaces the world with a freshly generated 200-row one and makes it
        // current, with the player's tile 11 at the new position.
        assertNotSame(old, game.getWorld());
        assertSame(game.getWorld(), game.getCurrentInstance());
        assertEquals(200, game.getWorld().getMap().length);
        assertEquals(11, game.getWorld().getMap()[p.getYPos()][p.getXPos()]);
        assertTrue(said("Новая местность"));
        return p;
    }

    @Test
    public void leavingProvinceOverEdgeEntersNewProvinceOnOppositeEdge() {
        // Leaving through one edge puts the player on the opposite edge of the 200-cell province
        // and keeps the other coordinate: up from y 0 gives y 199, down from y 4 gives y 0, left
        // gives x 199 and right gives x 0.
        Player p = leave(2, 0, 0);
        assertArrayEquals(new int[]{2, 199}, new int[]{p.getXPos(), p.getYPos()});
        p = leave(3, 4, 1);
        assertArrayEquals(new int[]{3, 0}, new int[]{p.getXPos(), p.getYPos()});
        p = leave(0, 3, 2);
        assertArrayEquals(new int[]{199, 3}, new int[]{p.getXPos(), p.getYPos()});
        p = leave(4, 1, 3);
        assertArrayEquals(new int[]{0, 1}, new int[]{p.getXPos(), p.getYPos()});
    }
}
