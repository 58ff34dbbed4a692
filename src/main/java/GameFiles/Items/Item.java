package GameFiles.Items;

/**
 * An item lying in an instance, carried in the backpack, equipped or held by an NPC. The effects
 * are added to its owner's stats while it is equipped; a healing item heals on every move and
 * loses one use each time.
 */
public class Item {
    private String name;
    private short xPos = 0, yPos = 0;
    /**
     * The tile the item covers while it lies on a map (tile 5).
     */
    private byte currentlyOn = 0;
    private short strenghtEffect, defenceEffect, attackSkillEffect, defenceSkillEffect, intelligenceEffect, healthEffect;
    private short uses;
    private int value;
    private short weight;

    public Item(String name, short strenghtEffect, short defenceEffect, short attackSkillEffect, short defenceSkillEffect,
            short intelligenceEffect, short healthEffect, short uses, int value, short weight) {
        this.name = name;
        this.strenghtEffect = strenghtEffect;
        this.defenceEffect = defenceEffect;
        this.attackSkillEffect = attackSkillEffect;
        this.defenceSkillEffect = defenceSkillEffect;
        this.intelligenceEffect = intelligenceEffect;
        this.healthEffect = healthEffect;
        this.uses = uses;
        this.value = value;
        this.weight = weight;
    }

    public String getName() {
        return name;
    }

    public short getXPos() {
        return xPos;
    }

    public short getYPos() {
        return yPos;
    }

    public void setXPos(short xPos) {
        this.xPos = xPos;
    }

    public void setYPos(short yPos) {
        this.yPos = yPos;
    }

    public byte getCurrentlyOn() {
        return currentlyOn;
    }

    public void setCurrentlyOn(byte currentlyOn) {
        this.currentlyOn = currentlyOn;
    }

    public short getStrenghtEffect() {
        return strenghtEffect;
    }

    public short getDefenceEffect() {
        return defenceEffect;
    }

    public short getAttackSkillEffect() {
        return attackSkillEffect;
    }

    public short getDefenceSkillEffect() {
        return defenceSkillEffect;
    }

    public short getIntelligenceEffect() {
        return intelligenceEffect;
    }

    public short getHealthEffect() {
        return healthEffect;
    }

    public short getUses() {
        return uses;
    }

    public void setUses(short uses) {
        this.uses = uses;
    }

    public int getValue() {
        return value;
    }

    public short getWeight() {
        return weight;
    }

    /**
     * One line, used where a village describes the tile the item lies on.
     */
    public String DescribeMe() {
        return new StringBuffer().append("Здесь лежит ").append(name).toString();
    }

    /**
     * A list row: the name and the value in gold.
     */
    public String DescribeMeInGold() {
        return new StringBuffer().append(name).append(" (").append(value).append(" з.)").toString();
    }

    /**
     * Two lines for large screens: name with value, then the effects and the weight.
     */
    public String[] DescribeProperties() {
        return new String[]{
            DescribeMeInGold(),
            new StringBuffer().append(DescribeEffects()).append(" Вес:").append(weight).toString()
        };
    }

    /**
     * Three lines for small screens: name, weight and value, effects.
     */
    public String[] DescribePropertiesSmallScreen() {
        return new String[]{
            name,
            new StringBuffer().append("Вес:").append(weight).append(" Цена:").append(value).toString(),
            DescribeEffects()
        };
    }

    private String DescribeEffects() {
        StringBuffer effects = new StringBuffer();
        effects.append("Уст:").append(strenghtEffect).append(" Защ:").append(defenceEffect)
                .append(" АУ:").append(attackSkillEffect).append(" ЗУ:").append(defenceSkillEffect)
                .append(" Ин:").append(intelligenceEffect);
        if (healthEffect > 0) {
            effects.append(" Жз:+").append(healthEffect).append("x").append(uses);
        }
        return effects.toString();
    }
}
