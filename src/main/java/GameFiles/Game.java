/*
 * Runs one play session: it holds a generated world map, the instance the player is currently in,
 * and the player. Each of the four movement handlers first applies usable items and ticks the
 * replenish counter. It then steps the player, attacks an adjacent NPC or describes a blocked
 * cell; at the map edge it returns to the world or generates a new province. In combat instances,
 * adjacent NPCs then strike back and move. GotoInstance and LeaveWorld save the world position and
 * cell code, and EnterWorld restores them after writing dungeon or ruin depletion back, with all
 * feedback going to the shared messageQueue.
 */
package GameFiles;

import GameFiles.Character.Player;
import GameFiles.Generators.TerrainGenerator;
import GameFiles.Instances.CombatInstance;
import GameFiles.Instances.DesertCombatInstance;
import GameFiles.Instances.Dungeon;
import GameFiles.Instances.ForestCombatInstance;
import GameFiles.Instances.Instance;
import GameFiles.Instances.LakeCombatInstance;
import GameFiles.Instances.MountainCombatInstance;
import GameFiles.Instances.PlainCombatInstance;
import GameFiles.Instances.Ruin;
import GameFiles.Instances.SwampCombatInstance;
import GameFiles.Instances.Village;
import GameFiles.Instances.World;
import GameFiles.Items.Item;
import GameFiles.NPCS.NPC;

import java.util.Random;

/**
 * <p>Main Сlass for game logic.</p>
 * 
 */
public class Game {
    /**
     * The overworld map. It stays referenced while the player is inside another instance, so
     * EnterWorld can return to it, and TransferToNewProvince replaces it.
     */
    private World world;
    /**
     * The instance whose map the handlers read and write. It is either world or an instance built
     * by GotoInstance, and its runtime type picks which branches of the movement and battle code
     * run.
     */
    private Instance currentInstance;
    private Player player;
    /**
     * World column saved by LeaveWorld and restored by EnterWorld. The defaults only matter if
     * EnterWorld runs before any LeaveWorld.
     */
    private short worldXPos = 25;
    private short worldYPos = 25;
    /**
     * The world cell code that sat under the player when an instance was entered. EnterWorld hands
     * it back to the player so that stepping off restores the world map.
     */
    private byte worldCurrentlyOn = 0;

    MessageQueue messageQueue = new MessageQueue(20);
    /**
     * Fill level of the dungeon or ruin being visited, as read from the world on entry.
     * CalculateDepletion starts from it.
     */
    private byte filled = 100;
    /**
     * Monster and item counts taken when an instance is entered, and the kills and pickups made
     * there since. Together they give the depletion ratio, and AdminsterDepletion zeroes all four
     * on exit.
     */
    private short baseMonsters = 0;
    private short monstersKilled = 0;
    private short baseItems = 0;
    private short itemsPickedup = 0;
    /**
     * Countdown of moves until the world's fill levels are raised again by ReplenishInstances.
     */
    private short timeReplanished = 100;
    /**
     * Builds every map used here: the world, provinces, reconstructed villages, dungeons and
     * ruins, and the freshly generated terrain instances.
     */
    private TerrainGenerator terrainGenerator = new TerrainGenerator(200, 200);
    
    /**
     * Holds the NPC hit by the most recent attack made in the current move. Each movement handler
     * clears it first, so it is null after any move that did not attack.
     */
    private NPC currentTarget = null;
    private Random random = new Random();

    /**
     * <p>Initialize game object.</p>
     * @param newGame = true means that game
     * will be initialized with newgame parameters.
     */
    public Game(boolean newGame) {
        // A false argument leaves world, currentInstance and player null; they must then be set
        // through the setters before any handler runs.
        if (newGame) {
            NewGame();
        }
    }

    /**
     * <p>Generates World.</p>
     */
    public void NewGame() {
        // Gives a 60% chance that GenerateMap receives true and a 40% chance that it receives
        // false.
        if (random.nextInt(100) < 60) {
            world = terrainGenerator.GenerateMap(true);
        } else {
            world = terrainGenerator.GenerateMap(false);
        }
        currentInstance = world;

        // The player starts in the map centre. Their cell's original code is stored in currentlyOn
        // before the cell is overwritten with 11, so leaving the cell can restore it.
        player = new Player((short) (currentInstance.getMap().length / 2),
                (short) (currentInstance.getMap()[0].length / 2));
        player.setCurrentlyOn(currentInstance.getMap()[player.getYPos()][player.getXPos()]);
        currentInstance.getMap()[player.getYPos()][player.getXPos()] = 11;
    }
    /**
     * <p>Returns reference to game world.</p>
     * 
     */
    public World getWorld() {
        return world;
    }

    /**
     * <p>Returns current Instance.</p>
     * 
     */
    public Instance getCurrentInstance() {
        return currentInstance;
    }
    /**
     * <p>Handler for user moving left.</p>
     * 
     */
    public void PlayerMoveLeft() {
        // Steps run in a fixed order: clear the last target, apply consumables, tick
        // replenishment, then move. So items and the replenish timer advance even when the move is
        // blocked or turns into an attack.
        currentTarget = null;
        UseItems();
        ReplenishInstances();
        // The bounds check comes first because the clipping test and the map lookups below index
        // the neighbouring cell directly. Maps are indexed [y][x].
        if (player.getXPos() - 1 >= 0) {
            if (!currentInstance.IsClipped(player.getXPos() - 1, player.getYPos())) {
                // In a dungeon, any unblocked move made while standing on a cell whose own code is
                // 3 leaves for the world instead of stepping. The early return also skips the
                // monster round.
                if (currentInstance instanceof Dungeon && player.getCurrentlyOn() == 3) {
                    EnterWorld();
                    messageQueue.AddMessages("Вы вошли в дикие земли");
                    return;
                }
                // Stepping restores the old cell from currentlyOn, moves one column, saves the new
                // cell's code, and stamps 11 there. The message describes the underlying code, not
                // 11.
                currentInstance.getMap()[player.getYPos()][player.getXPos()] = player.getCurrentlyOn();
                player.setXPos((short) (player.getXPos() - 1));
                player.setCurrentlyOn(currentInstance.getMap()[player.getYPos()][player.getXPos()]);
                currentInstance.getMap()[player.getYPos()][player.getXPos()] = 11;
                messageQueue.AddMessages(currentInstance.getSymbolDescription(player.getCurrentlyOn(), player.getXPos(), player.getYPos()));
                // The ambush can switch currentInstance to a new combat instance. The check just
                // below then runs a monster round and NPC movement in that new instance during the
                // same move.
                CreateAmbush();
            } else if (currentInstance.getMap()[player.getYPos()][player.getXPos() - 1] == 4
                    && currentInstance instanceof CombatInstance && !(currentInstance instanceof Village)) {
                // A blocked neighbour holding 4 inside a combat instance that is not a village is
                // attacked instead of entered. In a village, such a cell only gets described.
                BattlePlayerRound(((CombatInstance) currentInstance).GetNPCOn(player.getXPos() - 1, player.getYPos()));
            } else {
                // Any other blocked cell is only described at the target coordinates, and the
                // player stays in place.
                messageQueue.AddMessages(currentInstance.getSymbolDescription(currentInstance.getMap()[player.getYPos()][player.getXPos() - 1], player.getXPos() - 1, player.getYPos()));
            }
            // This runs after a step, an attack or a blocked move alike, so adjacent NPCs get a
            // round on every in-bounds move in a combat instance.
            if (currentInstance instanceof CombatInstance) {
                BattleMonsterRound();
                ((CombatInstance) currentInstance).MoveNPC(player);
            }
        } else {
            // Walking off any edge of a combat instance returns to the saved world position.
            // Walking off the world's edge generates a new province, and other instance types do
            // nothing at the edge.
            if (currentInstance instanceof CombatInstance) {
                EnterWorld();
                messageQueue.AddMessages("Вы вошли в дикие земли");
            } else if (currentInstance instanceof World) {
                // true means a horizontal crossing, so TransferToNewProvince moves the player to
                // the opposite column.
                TransferToNewProvince(true);
            }
        }
    }
    
    /**
     * <p>Handler for user moving right.</p>
     * 
     */
    public void PlayerMoveRight() {
        currentTarget = null;
        UseItems();
        ReplenishInstances();
        // The right edge is checked against the row width, getMap()[0].length. Otherwise this
        // handler mirrors PlayerMoveLeft with x + 1.
        if (player.getXPos() + 1 < currentInstance.getMap()[0].length) {
            if (!currentInstance.IsClipped(player.getXPos() + 1, player.getYPos())) {
                if (currentInstance instanceof Dungeon && player.getCurrentlyOn() == 3) {
                    EnterWorld();
                    messageQueue.AddMessages("Вы вошли в дикие земли");
                    return;
                }
                currentInstance.getMap()[player.getYPos()][player.getXPos()] = player.getCurrentlyOn();
                player.setXPos((short) (player.getXPos() + 1));
                player.setCurrentlyOn(currentInstance.getMap()[player.getYPos()][player.getXPos()]);
                currentInstance.getMap()[player.getYPos()][player.getXPos()] = 11;
                messageQueue.AddMessages(currentInstance.getSymbolDescription(player.getCurrentlyOn(), player.getXPos(), player.getYPos()));
                CreateAmbush();
            } else if (currentInstance.getMap()[player.getYPos()][player.getXPos() + 1] == 4
                    && currentInstance instanceof CombatInstance && !(currentInstance instanceof Village)) {
                BattlePlayerRound(((CombatInstance) currentInstance).GetNPCOn(player.getXPos() + 1, player.getYPos()));
            } else {
                messageQueue.AddMessages(currentInstance.getSymbolDescription(currentInstance.getMap()[player.getYPos()][player.getXPos() + 1], player.getXPos() + 1, player.getYPos()));
            }
            if (currentInstance instanceof CombatInstance) {
                BattleMonsterRound();
                ((CombatInstance) currentInstance).MoveNPC(player);
            }
        } else {
            if (currentInstance instanceof CombatInstance) {
                EnterWorld();
                messageQueue.AddMessages("Вы вошли в дикие земли");
            } else if (currentInstance instanceof World) {
                TransferToNewProvince(true);
            }
        }
    }

    /**
     * <p>Handler for user moving up.</p>
     * 
     */
    public void PlayerMoveUp() {
        currentTarget = null;
        UseItems();
        ReplenishInstances();
        // Vertical movement checks against the number of rows. Otherwise the handling matches the
        // horizontal handlers with y - 1.
        if (player.getYPos() - 1 >= 0) {
            if (!currentInstance.IsClipped(player.getXPos(), player.getYPos() - 1)) {
                if (currentInstance instanceof Dungeon && player.getCurrentlyOn() == 3) {
                    EnterWorld();
                    messageQueue.AddMessages("Вы вошли в дикие земли");
                    return;
                }
                currentInstance.getMap()[player.getYPos()][player.getXPos()] = player.getCurrentlyOn();
                player.setYPos((short) (player.getYPos() - 1));
                player.setCurrentlyOn(currentInstance.getMap()[player.getYPos()][player.getXPos()]);
                currentInstance.getMap()[player.getYPos()][player.getXPos()] = 11;
                messageQueue.AddMessages(currentInstance.getSymbolDescription(player.getCurrentlyOn(), player.getXPos(), player.getYPos()));
                CreateAmbush();
            } else if (currentInstance.getMap()[player.getYPos() - 1][player.getXPos()] == 4
                    && currentInstance instanceof CombatInstance && !(currentInstance instanceof Village)) {
                BattlePlayerRound(((CombatInstance) currentInstance).GetNPCOn(player.getXPos(), player.getYPos() - 1));
            } else {
                messageQueue.AddMessages(currentInstance.getSymbolDescription(currentInstance.getMap()[player.getYPos() - 1][player.getXPos()], player.getXPos(), player.getYPos() - 1));
            }
            if (currentInstance instanceof CombatInstance) {
                BattleMonsterRound();
                ((CombatInstance) currentInstance).MoveNPC(player);
            }
        } else {
            if (currentInstance instanceof CombatInstance) {
                EnterWorld();
                messageQueue.AddMessages("Вы вошли в дикие земли");
            } else if (currentInstance instanceof World) {
                // false means a vertical crossing, so the new province places the player on the
                // opposite row.
                TransferToNewProvince(false);
            }
        }
    }

    /**
     * <p>Handler for user moving down.</p>
     * 
     */
    public void PlayerMoveDown() {
        currentTarget = null;
        UseItems();
        ReplenishInstances();
        // The bottom edge is checked against getMap().length, the row count. Otherwise this
        // mirrors PlayerMoveUp with y + 1.
        if (player.getYPos() + 1 < currentInstance.getMap().length) {
            if (!currentInstance.IsClipped(player.getXPos(), player.getYPos() + 1)) {
                if (currentInstance instanceof Dungeon && player.getCurrentlyOn() == 3) {
                    EnterWorld();
                    messageQueue.AddMessages("Вы вошли в дикие земли");
                    return;
                }
                currentInstance.getMap()[player.getYPos()][player.getXPos()] = player.getCurrentlyOn();
                player.setYPos((short) (player.getYPos() + 1));
                player.setCurrentlyOn(currentInstance.getMap()[player.getYPos()][player.getXPos()]);
                currentInstance.getMap()[player.getYPos()][player.getXPos()] = 11;
                messageQueue.AddMessages(currentInstance.getSymbolDescription(player.getCurrentlyOn(), player.getXPos(), player.getYPos()));
                CreateAmbush();
            } else if (currentInstance.getMap()[player.getYPos() + 1][player.getXPos()] == 4
                    && currentInstance instanceof CombatInstance && !(currentInstance instanceof Village)) {
                BattlePlayerRound(((CombatInstance) currentInstance).GetNPCOn(player.getXPos(), player.getYPos() + 1));
            } else {
                messageQueue.AddMessages(currentInstance.getSymbolDescription(currentInstance.getMap()[player.getYPos() + 1][player.getXPos()], player.getXPos(), player.getYPos() + 1));
            }
            if (currentInstance instanceof CombatInstance) {
                BattleMonsterRound();
                ((CombatInstance) currentInstance).MoveNPC(player);
            }
        } else {
            if (currentInstance instanceof CombatInstance) {
                EnterWorld();
                messageQueue.AddMessages("Вы вошли в дикие земли");
            } else if (currentInstance instanceof World) {
                TransferToNewProvince(false);
            }
        }
    }

    /**
     * Player hits the selected NPC.
     * @param currentTarget selected npc.
     */
    private void BattlePlayerRound(NPC currentTarget) {
        // The to-hit base is the player's attack skill plus the equipped bonus, minus the target's
        // defence skill plus its item bonus.
        int difference = player.getAttackSkillLevel() + player.getInventory().getAttackSkillEffect()
                - (currentTarget.getDefenceSkill() + currentTarget.getNpcItem().getDefenceSkillEffect());
        // Small or negative gaps get 25 added. For example, a gap of 10 becomes 35 and a gap of
        // -30 becomes -5, while a gap of 21 or more is used as is.
        if (difference <= 20) {
            difference = 25 + difference;
        }
        // The intelligence gap, floored at 1, bounds a random bonus added to the to-hit value.
        // With a gap of 0 or less, nextInt(1) always adds 0.
        int maxAttackChance = player.getIntelligenceLevel() + player.getInventory().getIntelligenceEffect()
                - (currentTarget.getIntelligence() + currentTarget.getNpcItem().getIntelligenceEffect());
        if (maxAttackChance <= 0) {
            maxAttackChance = 1;
        }
        // The attack lands when nextInt(100) is below the chance. For example, a base of 35 plus a
        // bonus roll of 4 gives a 39% hit.
        int chance = difference + random.nextInt(maxAttackChance);
        if (random.nextInt(100) < chance) {
            int maxDamageDifference = player.getStrenghtLevel() + player.getInventory().getStrenghtEffect()
                    - (currentTarget.getDefence() + currentTarget.getNpcItem().getDefenceEffect());
            if (maxDamageDifference <= 0) {
                maxDamageDifference = 1;
            }
            // Damage is a roll below the strength-minus-defence gap, plus a tenth of that gap. A
            // gap of 30 gives 3 to 32. Gaps from 1 to 9 can roll 0, which is raised to 1.
            int damage = random.nextInt(maxDamageDifference) + (maxDamageDifference / 10);
            if (damage <= 0) {
                damage = 1;
            }

            int maxCritcalChance = player.getIntelligenceLevel() + player.getInventory().getIntelligenceEffect()
                    - (currentTarget.getIntelligence() + currentTarget.getNpcItem().getIntelligenceEffect());
            if (maxCritcalChance <= 0) {
                maxCritcalChance = 1;
            }
            // The crit chance in percent equals the intelligence gap, with a minimum of 1%. A crit
            // doubles the damage, for example 12 becomes 24.
            if (random.nextInt(100) < maxCritcalChance) {
                damage = damage * 2;
                messageQueue.AddMessages("Вы нанесли крит удар");
            }
            currentTarget.setCurrentHealth(currentTarget.getCurrentHealth() - damage);
            messageQueue.AddMessages(new StringBuffer().append("Вы ударили").append(currentTarget.getRace()).append(" ").append(damage).append("урон").toString());

            // A kill removes the NPC from the instance and drops its item on its cell unless the
            // NPC stood on code 5. The kill counts toward both this visit's depletion and the
            // player's totals.
            if (currentTarget.getCurrentHealth() <= 0) {
                ((CombatInstance) currentInstance).RemoveNPC(currentTarget);
                if (currentTarget.getNpcItem() != null && currentTarget.getCurrentlyOn() != 5) {
                    ((CombatInstance) currentInstance).AddItemToCombatInstance(currentTarget.getNpcItem(), currentTarget.getXPos(), currentTarget.getYPos());
                }
                monstersKilled++;
                messageQueue.AddMessages(new StringBuffer().append("Вы убили").append(currentTarget.getRace()).toString());
                messageQueue.AddMessages(new StringBuffer().append("Вы получили").append(currentTarget.getExperianceGained()).append("Опыт и").append(currentTarget.getGold()).append("Золото").toString());
                player.AddExperiance(currentTarget.getExperianceGained());
                player.addGold(currentTarget.getGold());
                player.addToMonstersKilled(1);
            }
        } else {
            messageQueue.AddMessages(new StringBuffer().append("Вы промазали").append(currentTarget.getRace()).toString());

        }
        // Sets the field, which the parameter of the same name shadows inside this method, so
        // getCurrentTarget returns this NPC until the next move clears it.
        this.currentTarget = currentTarget;
    }
    
    /**
     * <p>Makes attack rounds for all aggressive NPC that are around player.</p>
     * 
     */
    public void BattleMonsterRound() {
        if (currentInstance instanceof CombatInstance) {
            // Slots 0 to 3 hold the NPCs found on cells holding 4 to the left, right, below and
            // above. Each neighbour is bounds-checked before the map is read.
            NPC[] monsters = new NPC[4];
            if (player.getXPos() - 1 >= 0 && currentInstance.getMap()[player.getYPos()][player.getXPos() - 1] == 4) {
                monsters[0] = ((CombatInstance) currentInstance).GetNPCOn(player.getXPos() - 1, player.getYPos());
            }
            if (player.getXPos() + 1 < currentInstance.getMap()[0].length && currentInstance.getMap()[player.getYPos()][player.getXPos() + 1] == 4) {
                monsters[1] = ((CombatInstance) currentInstance).GetNPCOn(player.getXPos() + 1, player.getYPos());
            }
            if (player.getYPos() + 1 < currentInstance.getMap().length && currentInstance.getMap()[player.getYPos() + 1][player.getXPos()] == 4) {
                monsters[2] = ((CombatInstance) currentInstance).GetNPCOn(player.getXPos(), player.getYPos() + 1);
            }
            if (player.getYPos() - 1 >= 0 && currentInstance.getMap()[player.getYPos() - 1][player.getXPos()] == 4) {
                monsters[3] = ((CombatInstance) currentInstance).GetNPCOn(player.getXPos(), player.getYPos() - 1);
            }
            // Each adjacent NPC attacks independently with the same formulas as BattlePlayerRound,
            // with attacker and defender swapped. Up to four hits can land in one round.
            for (int a = 0; a < monsters.length; a++) {
                if (monsters[a] != null) {
                    NPC currentNPC = monsters[a];
                    int difference = currentNPC.getAttackSkill() + currentNPC.getNpcItem().getAttackSkillEffect()
                            - (player.getDefenceSkillLevel() + player.getInventory().getDefenceSkillEffect());
                    if (difference <= 20) {
                        difference = 25 + difference;
                    }
                    int maxAttackChance = currentNPC.getIntelligence() + currentNPC.getNpcItem().getIntelligenceEffect()
                            - (player.getIntelligenceLevel() + player.getInventory().getIntelligenceEffect());
                    if (maxAttackChance <= 0) {
                        maxAttackChance = 1;
                    }
                    int chance = difference + random.nextInt(maxAttackChance);
                    if (random.nextInt(100) < chance) {
                        int maxDamageDifference = currentNPC.getStrenght() + currentNPC.getNpcItem().getStrenghtEffect()
                                - (player.getDefence() + player.getInventory().getDefence());
                        if (maxDamageDifference <= 0) {
                            maxDamageDifference = 1;
                        }
                        int damage = random.nextInt(maxDamageDifference) + (maxDamageDifference / 10);
                        if (damage <= 0) {
                            damage = 1;
                        }

                        int maxCritcalChance = currentNPC.getIntelligence() + currentNPC.getNpcItem().getIntelligenceEffect()
                                - (player.getIntelligenceLevel() + player.getInventory().getIntelligenceEffect());
                        if (maxCritcalChance <= 0) {
                            maxCritcalChance = 1;
                        }
                        if (random.nextInt(100) < maxCritcalChance) {
                            damage = damage * 2;
                            messageQueue.AddMessages(new StringBuffer().append(currentNPC.getRace()).append(" ваш урон").toString());
                        }
                        player.setCurrentHitpoints(player.getCurrentHitpoints() - damage);
                        messageQueue.AddMessages(new StringBuffer().append("Вас ударил").append(currentNPC.getRace()).append(" ").append(damage).append("урон").toString());

                        // Reaching zero or fewer hitpoints only queues a message here. Nothing
                        // else in this method reacts to it.
                        if (player.getCurrentHitpoints() <= 0) {
                            messageQueue.AddMessages(new StringBuffer().append("Вас убил").append(currentNPC.getRace()).toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * <p>Returns last attacked target.</p>
     * 
     */
    public NPC getCurrentTarget() {
        return currentTarget;
    }
    
    /**
     * <p>Enters an instance on the x and y.</p>
     * <p>Not implemented with a user input it checks for conditions.</p>
     * @param x location to lool at
     * @param y locaction to look at
     */
    public boolean GotoInstance(int x, int y) {
        // Only works from the world. Which instance is entered depends on the code under the
        // player, not on x and y; those two only locate village, dungeon and ruin records.
        if (currentInstance instanceof World) {
            // Villages, dungeons and ruins are tested before the plain terrain codes, so those
            // tests take priority over a terrain match on the same code.
            if (((World) currentInstance).IsVillage(player.getCurrentlyOn())) {
                Village village = terrainGenerator.ReconstructVillage(((World) currentInstance).GetVillageOnPosition(x, y));
                baseMonsters = (short) village.getNpcArray().length;
                baseItems = (short) village.GetNumberOfItems();
                messageQueue.AddMessages(new StringBuffer().append("Вы вошли в деревню").append(village.getName()).toString());
                LeaveWorld(village, (short) 2, (short) 2);
                return true;
            } else if (((World) currentInstance).IsDungeon(player.getCurrentlyOn())) {
                // Dungeons and ruins are rebuilt from their stored fill level, which is also kept
                // in filled so CalculateDepletion can lower it on exit. Villages are rebuilt
                // without a fill level.
                filled = ((World) currentInstance).GetDungeonFilledOnPosition(x, y);
                Dungeon dungeon = terrainGenerator.ReconstructDungeon(player.getLevel(), ((World) currentInstance).GetDungeonOnPosition(x, y), filled);
                baseMonsters = (short) dungeon.getNpcArray().length;
                baseItems = (short) dungeon.GetNumberOfItems();
                messageQueue.AddMessages(new StringBuffer().append("Вы вошли в подземелье").append(dungeon.getName()).toString());
                LeaveWorld(dungeon, (short) 10, (short) 10);
                return true;
            } else if (((World) currentInstance).IsRuin(player.getCurrentlyOn())) {
                filled = ((World) currentInstance).GetRuinFilledOnPosition(x, y);
                Ruin ruin = terrainGenerator.ReconstructRuin(player.getLevel(), ((World) currentInstance).GetRuinOnPosition(x, y), filled);
                baseMonsters = (short) ruin.getNpcArray().length;
                baseItems = (short) ruin.GetNumberOfItems();
                messageQueue.AddMessages(new StringBuffer().append("Вы вошли в руины").append(ruin.getName()).toString());
                LeaveWorld(ruin, (short) 2, (short) 2);
                return true;
            } else if (player.getCurrentlyOn() == 0) {
                PlainCombatInstance plain = terrainGenerator.GeneratePlainCombatInstance(player.getLevel());
                baseMonsters = (short) plain.getNpcArray().length;
                baseItems = (short) plain.GetNumberOfItems();
                messageQueue.AddMessages("Вы на равнине");
                LeaveWorld(plain, (short) (plain.getMap().length / 2), (short) (plain.getMap()[0].length / 2));
                return true;
            } else if (player.getCurrentlyOn() == 1) {
                MountainCombatInstance mountain = terrainGenerator.GenerateMountainCombatInstance(player.getLevel());
                baseMonsters = (short) mountain.getNpcArray().length;
                baseItems = (short) mountain.GetNumberOfItems();
                messageQueue.AddMessages("Вы в горах");
                LeaveWorld(mountain, (short) (mountain.getMap().length / 2), (short) (mountain.getMap()[0].length / 2));
                return true;

            } else if (player.getCurrentlyOn() == 2) {
                ForestCombatInstance forest = terrainGenerator.GenerateForestCombatInstance(player.getLevel());
                baseMonsters = (short) forest.getNpcArray().length;
                baseItems = (short) forest.GetNumberOfItems();
                messageQueue.AddMessages("Вы в лесу");
                LeaveWorld(forest, (short) (forest.getMap().length / 2), (short) (forest.getMap()[0].length / 2));
                return true;
            } else if (player.getCurrentlyOn() == 3) {
                SwampCombatInstance swamp = terrainGenerator.GenerateSwampCombatInstance(player.getLevel());
                baseMonsters = (short) swamp.getNpcArray().length;
                baseItems = (short) swamp.GetNumberOfItems();
                messageQueue.AddMessages("В  на проселке");
                LeaveWorld(swamp, (short) (swamp.getMap().length / 2), (short) (swamp.getMap()[0].length / 2));
                return true;
            } else if (player.getCurrentlyOn() == 4) {
                LakeCombatInstance lake = terrainGenerator.GenerateLakeCombatInstance(player.getLevel());
                baseMonsters = (short) lake.getNpcArray().length;
                baseItems = (short) lake.GetNumberOfItems();
                messageQueue.AddMessages("Вы около озера");
                LeaveWorld(lake, (short) (lake.getMap().length / 2), (short) (lake.getMap()[0].length / 2));
                return true;
            } else if (player.getCurrentlyOn() == 5) {
                DesertCombatInstance desert = terrainGenerator.GenerateDessertInstance(player.getLevel());
                baseMonsters = (short) desert.getNpcArray().length;
                baseItems = (short) desert.GetNumberOfItems();
                messageQueue.AddMessages("Вы в пустыне");
                LeaveWorld(desert, (short) (desert.getMap().length / 2), (short) (desert.getMap()[0].length / 2));
                return true;
            } else if (player.getCurrentlyOn() == 10) {
                GameFiles.Instances.Void voidInstance = terrainGenerator.GenerateVoid(player.getLevel());
                baseMonsters = (short) voidInstance.getNpcArray().length;
                baseItems = (short) voidInstance.GetNumberOfItems();
                messageQueue.AddMessages("Вы в открытом космосе");
                LeaveWorld(voidInstance, (short) (voidInstance.getMap().length / 2), (short) (voidInstance.getMap()[0].length / 2));
                return true;
            }

        }
        // Reached when the player is not in the world or the cell code matches no case. In both
        // cases the method returns false.
        messageQueue.AddMessages("Ни в коем случае не идите в");
        return false;
    }
    
    /**
     * <p>Returns our character.</p>
     * 
     */
    public Player getPlayer() {
        return player;
    }
    
    /**
     * <p>Leaves the world and enters the given instance.</p>
     * @param currentInstance instance to enter
     * @param x entrance location x
     * @param y entrance location y
     */
    private void LeaveWorld(Instance currentInstance, short x, short y) {
        // Saves the world position and the underlying world cell code before moving the player
        // into the new map. The world cell itself keeps its 11 while the player is away.
        this.currentInstance = currentInstance;
        worldXPos = player.getXPos();
        worldYPos = player.getYPos();
        worldCurrentlyOn = player.getCurrentlyOn();
        player.setXPos(x);
        player.setYPos(y);
        player.setCurrentlyOn(this.currentInstance.getMap()[player.getYPos()][player.getXPos()]);
        // If the entry cell holds 4 or 9, the player records it as 0. Stepping off later then
        // writes 0 there instead of that code.
        if (player.getCurrentlyOn() == 4 || player.getCurrentlyOn() == 9) {
            player.setCurrentlyOn((byte) 0);
        }
        this.currentInstance.getMap()[player.getYPos()][player.getXPos()] = 11;
    }

    /**
     * <p>Leave current Instance to the total world</p>
     */
    private void EnterWorld() {
        // Must run before currentInstance is switched to world, because AdminsterDepletion decides
        // by the type of the instance being left.
        AdminsterDepletion();
        currentInstance = world;
        player.setXPos(worldXPos);
        player.setYPos(worldYPos);
        player.setCurrentlyOn(worldCurrentlyOn);
        // Restores the saved world position and cell code, then re-stamps 11 on the world map.
        currentInstance.getMap()[player.getYPos()][player.getXPos()] = 11;
    }

    public void DeEquipItem(int index) {
        player.getInventory().RemoveItemFromEquipedInventory(index);
    }

    public void EquipItem(int index, int openIndex) {
        // Only an index below the inventory's item count is equipped; larger ones are ignored. A
        // negative index is not checked.
        if (index < player.getInventory().getCurrentArrayItems()) {
            player.getInventory().AddItemToEquipedInventory(player.getInventory().GetAll()[index], openIndex);
        }
    }

    public void GetItemFromInstance(int x, int y) {
        if (currentInstance instanceof CombatInstance) {
            CombatInstance ci = (CombatInstance) currentInstance;
            Item item = ci.GetItemsOnPosition(x, y);
            if (item != null) {
                // Only picks up when the item passes the player's weight check. On success the
                // player's underlying code becomes the code the item recorded when dropped,
                // undoing DropItem's swap.
                if (player.CheckWeight(item)) {
                    ci.RemoveItemOnPosition(x, y);
                    player.getInventory().AddItem(item);
                    player.setCurrentlyOn(item.getCurrentlyOn());
                    itemsPickedup++;
                    messageQueue.AddMessages(new StringBuffer().append("Вы подняли").append(item.getName()).toString());
                    player.addToItemsPickedUp(1);
                } else {
                    messageQueue.AddMessages(new StringBuffer().append(item.getName()).append("тяжелое").toString());
                }
            }
        }
    }

    public boolean DropItem(int arrayIndex) {
        if (currentInstance instanceof CombatInstance && arrayIndex < player.getInventory().getCurrentArrayItems()) {
            // Refuses when the player's underlying code is already 5, so this path allows at most
            // one dropped item per cell. The item stores the previous code so a pickup can restore
            // it.
            if (player.getCurrentlyOn() != 5) {
                Item item = player.getInventory().RemoveItem(player.getInventory().GetAll()[arrayIndex]);
                item.setXPos(player.getXPos());
                item.setYPos(player.getYPos());
                item.setCurrentlyOn(player.getCurrentlyOn());
                ((CombatInstance) currentInstance).AddItemToCombatInstance(item);
                player.setCurrentlyOn((byte) 5);
                messageQueue.AddMessages(new StringBuffer().append("Вы выбросили").append(item.getName()).toString());
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the NPCs next to the player, in the order left, right, below, above.
     */
    public NPC[] GetConversationPartners() {
        NPC[] npcs = new NPC[4];
        int counter = 0;
        int npcType = 4;
        // Village NPCs are looked for on cells holding 9; in other combat instances, on cells
        // holding 4.
        if (currentInstance instanceof Village) {
            npcType = 9;
        }
        if (currentInstance instanceof CombatInstance) {
            if (player.getXPos() - 1 >= 0 && currentInstance.getMap()[player.getYPos()][player.getXPos() - 1] == npcType) {
                npcs[0] = ((CombatInstance) currentInstance).GetNPCOn(player.getXPos() - 1, player.getYPos());
                counter++;
            }
            if (player.getXPos() + 1 < currentInstance.getMap()[0].length && currentInstance.getMap()[player.getYPos()][player.getXPos() + 1] == npcType) {
                npcs[1] = ((CombatInstance) currentInstance).GetNPCOn(player.getXPos() + 1, player.getYPos());
                counter++;
            }
            if (player.getYPos() + 1 < currentInstance.getMap().length && currentInstance.getMap()[player.getYPos() + 1][player.getXPos()] == npcType) {
                npcs[2] = ((CombatInstance) currentInstance).GetNPCOn(player.getXPos(), player.getYPos() + 1);
                counter++;
            }
            if (player.getYPos() - 1 >= 0 && currentInstance.getMap()[player.getYPos() - 1][player.getXPos()] == npcType) {
                npcs[3] = ((CombatInstance) currentInstance).GetNPCOn(player.getXPos(), player.getYPos() - 1);
                counter++;
            }

            // Copies the non-null slots into an array sized by counter. Two neighbours give an
            // array of length 2 with no gaps.
            NPC[] returnNPC = new NPC[counter];
            int counter2 = 0;
            for (int a = 0; a < npcs.length; a++) {
                if (npcs[a] != null) {
                    returnNPC[counter2] = npcs[a];
                    counter2++;
                }
            }
            return returnNPC;
        }
        // Outside combat instances, this returns a four-slot array whose entries are all null.
        return npcs;
    }
    
    /**
     * Make a transition from a province to another
     * @param dir true = horizontal directions 
     */
    public void TransferToNewProvince(boolean dir) {
        // The new province is always generated with GenerateMap(false), unlike the 60/40 choice in
        // NewGame.
        world = null;
        currentInstance = null;
        System.gc();
        world = terrainGenerator.GenerateMap(false);
        currentInstance = world;
        // The player reappears on the opposite edge and keeps the other coordinate. For example,
        // on a 200-wide map a horizontal crossing from x = 199 lands at x = 0, and from x = 0
        // lands at x = 199.
        if (dir) {
            if (player.getXPos() > 0) {
                player.setXPos((short) 0);
            } else {
                player.setXPos((short) (world.getMap()[0].length - 1));
            }
        } else {
            if (player.getYPos() > 0) {
                player.setYPos((short) 0);
            } else {
                player.setYPos((short) (world.getMap().length - 1));
            }
        }
        player.setCurrentlyOn(currentInstance.getMap()[player.getYPos()][player.getXPos()]);
        currentInstance.getMap()[player.getYPos()][player.getXPos()] = 11;
        messageQueue.AddMessages("Новая местность");
        messageQueue.AddMessages(new StringBuffer().append("Вы вошли в").append(world.getName()).toString());
    }
    
    /**
     * <p>Returns the depletion coeffient of an instance  </p>
     * @return depletion coeffient
     */
    private byte CalculateDepletion() {
        // Lowers the saved fill level by up to 50 for the share of monsters killed and up to 50
        // for the share of items picked up. Each reduction is applied only if the result stays
        // above 0.
        byte previous = filled;
        // Example: with filled 100, 5 of 10 monsters killed subtracts 25. Then 2 of 8 items picked
        // up subtracts 12, because 12.5 is truncated by the byte cast, leaving 63.
        if (previous - ((double) monstersKilled / baseMonsters) * 50 > 0) {
            previous -= (byte) (((double) monstersKilled / baseMonsters) * 50);
        }
        if (previous - ((double) itemsPickedup / baseItems) * 50 > 0) {
            previous -= (byte) (((double) itemsPickedup / baseItems) * 50);
        }
        // Prints the monster share, the kill count and the resulting level to standard output;
        // these are not added to the message queue.
        System.out.println(new StringBuffer().append("D:").append(((double) monstersKilled / baseMonsters) * 50).toString());
        System.out.println(new StringBuffer().append("Монстров убито: ").append(monstersKilled).append("/").append(baseMonsters).toString());
        System.out.println(new StringBuffer().append("Истощение:").append(previous).toString());
        return previous;
    }

    /**
     * <p>Administers depletion that has elpased in the instance.</p>
     */
    private void AdminsterDepletion() {
        // Depletion is written back only for dungeons and ruins, at the saved world coordinates
        // where they were entered.
        if (currentInstance instanceof Dungeon) {
            world.SetDungeonFilledOnPosition(worldXPos, worldYPos, CalculateDepletion());
        }
        if (currentInstance instanceof Ruin) {
            world.SetRuinFilledOnPosition(worldXPos, worldYPos, CalculateDepletion());
        }
        // Zeroes the counters for every instance type, so each visit's depletion counts only that
        // visit.
        monstersKilled = 0;
        itemsPickedup = 0;
        baseItems = 0;
        baseMonsters = 0;
    }
    
    /**
     * <p>If the player is in village he can rest</p>
     * @return true = he can rest
     */
    public boolean Rest() {
        // Resting works only in a village, where it restores hitpoints to the maximum.
        if (currentInstance instanceof Village) {
            player.setCurrentHitpoints(player.getMaxHitPoints());
            messageQueue.AddMessages("Вы хорошо отдохнули и и наступил день");
            return true;
        }
        messageQueue.AddMessages("Вы не можете находиться здесь");
        return false;
    }
    
    /**
     * <p>Selects a player to be our.</p>
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    private void UseItems() {
        Item[] items = player.getInventory().GetUsableItems();
        for (int a = 0; a < items.length; a++) {
            if (items[a] != null) {
                // Each usable item heals by its health effect, capped at max hitpoints, and uses
                // up one use. The loop index is passed to the inventory as the equipped slot.
                if (player.getCurrentHitpoints() + items[a].getHealthEffect() > player.getMaxHitPoints()) {
                    player.setCurrentHitpoints(player.getMaxHitPoints());
                } else {
                    player.setCurrentHitpoints(player.getCurrentHitpoints() + items[a].getHealthEffect());
                }
                // Items are removed only once uses drop below 0. An item with 2 uses therefore
                // heals three times: 2 to 1, 1 to 0, then 0 to -1, when it is removed.
                items[a].setUses((short) (items[a].getUses() - 1));
                if (items[a].getUses() < 0) {
                    player.getInventory().DeleteFromEquipedArray(a);
                    messageQueue.AddMessages(new StringBuffer().append(items[a].getName()).append(" был исчерпан").toString());
                } else {
                    player.getInventory().UpdateFromEquipedArray(a, items[a]);
                }
            }
        }
    }

    /**
     * <p>Replenishes the intsances of items and monsters.</p> 
     */
    private void ReplenishInstances() {
        // Counts down from 100 and refills world fill levels by 1 when the counter is already 0.
        // Starting at 100, that happens on the 101st call, and every 101 moves after that.
        if (timeReplanished == 0) {
            world.UpdateFilled(1);
            timeReplanished = 100;
        } else {
            timeReplanished--;
        }
    }

    public void AddSkillPoints(int skill) {
        // Spends one undivided point on the chosen stat: 0 strength, 1 defence, 2 attack skill, 3
        // defence skill, 4 intelligence. Nothing happens when no points remain.
        if (player.getUndividedSkillpoints() > 0) {
            switch (skill) {
                case 0:
                    player.addToStrenght(1);
                    break;
                case 1:
                    player.addToDefence(1);
                    break;
                case 2:
                    player.addToAttackSkill(1);
                    break;
                case 3:
                    player.addToDefenceSkill(1);
                    break;
                case 4:
                    player.addToIntelligence(1);
                    break;
            }
            player.setUndividedSkillpoints((short) (player.getUndividedSkillpoints() - 1));
        }
    }

    public byte getWorldCurrentlyOn() {
        return worldCurrentlyOn;
    }

    public short getWorldXPos() {
        return worldXPos;
    }

    public short getWorldYPos() {
        return worldYPos;
    }

    public void setWorldXPos(short xpos) {
        this.worldXPos = xpos;
    }

    public void setWorldYPos(short ypos) {
        this.worldYPos = ypos;
    }

    public void setWorldCurrentlyOn(byte currentlyOn) {
        this.worldCurrentlyOn = currentlyOn;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public void setCurrentInstance(Instance currentInstance) {
        this.currentInstance = currentInstance;
    }

    public void SellItem(int arrayIndex) {
        // Selling works only in a village. It adds the item's value to the player's gold and
        // removes the item, and an empty (null) slot is skipped.
        if (currentInstance instanceof Village && arrayIndex < player.getInventory().GetAll().length) {
            Item sold = player.getInventory().GetAll()[arrayIndex];
            if (sold != null) {
                player.setGold(player.getGold() + sold.getValue());
                player.getInventory().RemoveItem(sold);
            }
        }
    }

    /**
     * A 5% chance per completed step, and only on the world map.
     */
    private void CreateAmbush() {
        if (random.nextInt(100) < 5) {
            if (currentInstance instanceof World) {
                // Cells with codes 6, 8 and 9 never trigger an ambush.
                if (player.getCurrentlyOn() != 6 && player.getCurrentlyOn() != 8 && player.getCurrentlyOn() != 9) {
                    messageQueue.AddMessages("Вы попали в засаду монстров");
                    // Reuses GotoInstance on the player's new position, so the ambush enters
                    // whatever instance that cell's code selects.
                    GotoInstance(player.getXPos(), player.getYPos());
                }
            }
        }
    }

    public MessageQueue getMessageQueue() {
        return messageQueue;
    }
    

}
