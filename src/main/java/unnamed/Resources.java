package unnamed;

/**
 * The player's score, kills and credits, and the saved level. One object stands under the names
 * playerStats, stats, settings and GameState.progress.
 */
public final class Resources {

    public static final Resources playerStats = new Resources();
    public static final Resources stats = playerStats;
    public static final Resources settings = playerStats;

    public int score, kills, credits, level;
}
