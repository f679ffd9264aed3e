package unnamed;

/**
 * The settings SaveManager keeps in the record store.
 */
public final class GameSettings {

    public static int volume = 1;
    public static int counter;
    public static int difficulty = 1;
    public static StringBuffer playerName = new StringBuffer(Texts.defaultName + "  ");
    public static byte nameLength;
    /** 1 once the tutorial question was asked. */
    public static int stage;
    /** 2 while a saved game can be continued, 0 otherwise. */
    public static int mode;
    /** The saved level and stage of Persistence. */
    public static int savedLevel, savedStage;
}
