package unnamed;

import GameState.SavedContainer;

import engine.Renderer;

import javax.microedition.lcdui.Graphics;

/**
 * A state that GameStateCanvas drives, and also a level: GameScreen2 plays a GameState that
 * Persistence.loadState() has filled from a level file. Its renderQueue draws the level's ground.
 */
public class GameState implements Drawable {

    public static final int TRANSITION_MILLIS = 300;

    /** The player's craft, kept from level to level. */
    public static Missile player = new Missile();

    /** The score and kills; the same object as Resources.playerStats and Resources.stats. */
    public static Resources progress = Resources.playerStats;

    /** The player's own extra progress that SavedContainer stores. */
    public static Missile extras = player;

    public Byte id;
    public int flags;
    public int fillColor;
    public GameStateCanvas canvas;

    // level members
    public Drawable renderQueue = this;
    public Unit[] units;
    public Player[] spawns;
    public int spawnCount;
    public Player[] structures;
    public Player[] scenery;
    public int sceneryCount;
    public Player[] projectiles;
    public int mode;
    public int screen;
    public boolean raining;
    public boolean enemyPhaseFlag;
    /** Teams from the level file; firingTeam is the team whose units may fire now. */
    public int playerTeam, calmTeam, enemyTeam, firingTeam;
    /** Where the player starts and restarts. */
    public Point start = new Point();

    public GameState(Byte id, GameStateCanvas canvas) {
        this.id = id;
        this.canvas = canvas;
    }

    public boolean enter(Object arg) {
        return true;
    }

    public void exit() {
    }

    public void tick() {
    }

    public void update(int frameDeltaMs) {
    }

    public void render(Graphics g) {
    }

    public void onKeyPressed(int keyCode) {
    }

    public void onKeyReleased(int keyCode) {
    }

    public void setPaused(boolean paused) {
        canvas.setPaused(paused);
    }

    /** Draws the ground and sky through the renderer's Backdrop. */
    public void render(Renderer r, int z) throws Exception {
        r.surface.render(r, z);
    }

    public void onPhaseStart(int team) {
        firingTeam = team;
    }

    public void onPhaseEnd(int team) {
        if (firingTeam == team)
            firingTeam = 0;
    }

    /** Frees every shot and puff, so a restarted level begins clean. */
    public void clear() {
        for (int i = 0; i < projectiles.length; i++)
            projectiles[i].alive = false;
        for (int i = 0; i < sceneryCount; i++)
            scenery[i].alive = false;
        player.place(start);
    }

    /** Puts a smoke puff at p in the first free scenery slot. */
    public void emit(Point p) {
        for (int i = 0; i < sceneryCount; i++) {
            Player puff = scenery[i];
            if (!puff.alive) {
                puff.alive = puff.active = true;
                puff.timer = 3000;
                puff.position.copyFrom(p);
                puff.altitude = player.altitude;
                return;
            }
        }
    }

    public void saveProgress() {
        Resources.settings.level = Persistence.currentLevel;
        SaveManager.store(new SavedContainer());
    }
}
