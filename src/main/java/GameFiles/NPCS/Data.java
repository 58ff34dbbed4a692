package GameFiles.NPCS;

/**
 * Word lists the generators pick NPCs from. MonsterData and VillagerData fill the arrays they
 * use and leave the rest null.
 */
public class Data {
    protected String[] races;
    protected String[] adjectvives;
    protected String[] conversationOptions;
    protected String[] professions;
    /**
     * One colour per race, in the order of races.
     */
    protected int[] raceColors;

    public String[] getRaces() {
        return races;
    }

    public String[] getConversationOptions() {
        return conversationOptions;
    }

    public String[] getProfessions() {
        return professions;
    }

    public int[] getRaceColors() {
        return raceColors;
    }
}
