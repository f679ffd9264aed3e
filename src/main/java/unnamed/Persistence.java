package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Which level is played, and the loading of a level from its file (/levelN.txt, read line by
 * line through LineReader). Level 0 is the tutorial; the missions follow and start over one
 * stage on after the last.
 */
public final class Persistence implements LineSource {

    public static final int LEVELS = 3;

    public static int currentLevel, currentStage;

    private final InputStream in;
    private boolean end;

    private Persistence(InputStream in) {
        this.in = in;
    }

    public static boolean isTutorial() {
        return currentLevel == 0;
    }

    /** Makes level the current one and keeps it in the settings. */
    public static void save(byte level) {
        currentLevel = GameSettings.savedLevel = level;
        SaveManager.save();
    }

    /** Goes on to the next mission. */
    public static void nextLevel() {
        if (++currentLevel >= LEVELS) {
            currentLevel = 1;
            currentStage++;
        }
    }

    /**
     * Builds the current level from its file: the mode, the radar screen, rain and enemy phases
     * (0/1), the firing teams of the phases (player, calm, enemy), the player's start (x y, grid
     * units), then one spawn a line (type x y altitude), nearest to the start first.
     */
    public static GameState loadState() {
        GameState level = new GameState(null, null);
        try {
            Persistence file = new Persistence(Persistence.class.getResourceAsStream("/level" + currentLevel + ".txt"));
            level.mode = file.ints(1)[0];
            level.screen = file.ints(1)[0];
            int[] weather = file.ints(2);
            level.raining = weather[0] != 0;
            level.enemyPhaseFlag = weather[1] != 0;
            int[] phases = file.ints(3);
            level.playerTeam = phases[0];
            level.calmTeam = phases[1];
            level.enemyTeam = phases[2];
            level.firingTeam = level.calmTeam;
            int[] start = file.ints(2);
            level.start.set(start[0] << 11, start[1] << 11);
            level.spawns = new Player[32];
            for (int[] spawn; !file.end && (spawn = file.ints(4)) != null; level.spawnCount++) {
                Player p = level.spawns[level.spawnCount] = new Player();
                p.typeId = spawn[0];
                p.position.set(spawn[1] << 11, spawn[2] << 11);
                p.altitude = spawn[3];
            }
            file.in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        level.units = slots(new Unit[8]);
        level.structures = (Player[]) slots(new Player[4]);
        level.projectiles = (Player[]) slots(new Player[12]);
        level.scenery = (Player[]) slots(new Player[8]);
        level.sceneryCount = level.scenery.length;
        for (int i = 0; i < level.sceneryCount; i++) {
            level.scenery[i].mesh = UnitTypes.kinds[UnitTypes.PUFF].mesh;
            level.scenery[i].radius = UnitTypes.kinds[UnitTypes.PUFF].radius;
        }
        GameState.player.trail = level;
        GameState.player.place(level.start);
        return level;
    }

    private static Unit[] slots(Unit[] slots) {
        for (int i = 0; i < slots.length; i++)
            slots[i] = new Player();
        return slots;
    }

    /** The next line's numbers, or null when the file has no more lines. */
    private int[] ints(int count) {
        String line = LineReader.readLine(this);
        if (line == null || line.length() == 0)
            return null;
        int[] values = new int[count];
        int from = 0;
        for (int i = 0; i < count; i++) {
            int to = line.indexOf(' ', from);
            values[i] = Integer.parseInt(line.substring(from, to < 0 ? line.length() : to).trim());
            from = to + 1;
            while (to >= 0 && from < line.length() && line.charAt(from) == ' ')
                from++;
        }
        return values;
    }

    public String next() throws IOException {
        StringBuffer line = new StringBuffer();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r')
                line.append((char) c);
        }
        end = c == -1;
        return line.toString();
    }

    public boolean atEnd() {
        return end;
    }
}
