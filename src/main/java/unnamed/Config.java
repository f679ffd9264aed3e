package unnamed;

/**
 * State ids, resource paths and fixed tables.
 */
public final class Config {

    public static final Byte splashState = new Byte((byte) 0);
    public static final Byte stateMenu = new Byte((byte) 1);
    public static final Byte stateMain = stateMenu;
    public static final Byte splashTarget = stateMenu;
    public static final Byte stateQuestion = new Byte((byte) 2);
    public static final Byte stateNameEntry = new Byte((byte) 3);
    public static final Byte stateMission = new Byte((byte) 4);
    public static final Byte stateNext = new Byte((byte) 5);
    public static final Byte stateRetry = new Byte((byte) 6);

    /**
     * The tutorial steps: the keyMask bits the step waits for (0: none) and the text that is then
     * shown. The last text closes the tutorial.
     */
    public static final Object[] tutorialSteps = {
        new Integer(0), "LEFT and RIGHT turn.",
        new Integer(12), "UP climbs, DOWN dives.",
        new Integer(3), "FIRE shoots the guns.",
        new Integer(16), "* or 1 fires a missile.",
        new Integer(32), "Shoot down the enemies.",
        null, "Tutorial over.",
    };

    /** Entry 0 and entries 9 on are the letters of the name screen; 1 to 8 are skipped there. */
    public static final char[] charTable = {'A', '-', '-', '-', '-', '-', '-', '-', '-', 'B', 'C',
        'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
        'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', '!'};

    public static final String hudImagePath = "/hud.png";
    public static final String cornerImagePath = "/corner.png";
    public static final String iconImagePath = "/icons.png";

    public static final int maxAltitude = 600;
}
