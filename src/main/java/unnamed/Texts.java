/*
 * Fixed texts of the menus, questions, name entry and pause overlay; the question screen holds
 * these StringBuffer objects themselves, so a question is identified with assertSame.
 */
package unnamed;

/**
 * Every text the screens show.
 */
public final class Texts {

    public static final StringBuffer hiddenTitle = new StringBuffer("PAUSED");
    public static final StringBuffer hiddenHint = new StringBuffer("FIRE: play on");
    public static final StringBuffer missionComplete = new StringBuffer("MISSION COMPLETE");
    public static final StringBuffer missionFailed = new StringBuffer("MISSION FAILED");
    public static final StringBuffer centerLabel = new StringBuffer("Your name");
    public static final StringBuffer topLabel = new StringBuffer("OK");
    public static final StringBuffer bottomLabel = new StringBuffer("Delete");
    public static final StringBuffer softLeftLabel = new StringBuffer("Yes");
    public static final StringBuffer softRightLabel = new StringBuffer("No");
    public static final StringBuffer newGameQuestion = new StringBuffer("Start a new game?");
    public static final StringBuffer tutorialQuestion = new StringBuffer("Play the tutorial first?");
    public static final StringBuffer cheatsQuestion = new StringBuffer("Enable cheat codes?");
    public static final StringBuffer playOnQuestion = new StringBuffer("Play on?");
    public static final StringBuffer defaultName = new StringBuffer("ACE");
    /**
     * Difficulty: and Sound: are prefixes completed by an entry of difficulties or onOff; the menu
     * shows only some items, with New game at times first.
     */
    public static final String[] menuItems = {"Resume", "Continue", "New game", "Difficulty: ",
        "Sound: ", "Cheats", "Exit"};
    /**
     * Indexed by GameSettings.difficulty, which the menu cycles as (d + 1) % 3, so hard leads back
     * to easy.
     */
    public static final String[] difficulties = {"easy", "normal", "hard"};
    public static final String[] onOff = {"off", "on"};
}
