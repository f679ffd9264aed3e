package unnamed;

/**
 * The world tick of a level: brings in the units of a mode 0 level as the player nears them,
 * moves the units, runs their timers, flies the shots and scores their hits.
 */
public final class HudManager {

    /** How far ahead (grid units) a mode 0 level's units come in. */
    private static final int SPAWN_AHEAD = 120;

    private int nextSpawn;

    public static HudManager create(GameScreen2 screen) {
        HudManager manager = new HudManager();
        GameState.player.hud = manager;
        return manager;
    }

    public void tick(int dt) {
        GameState level = GameScreen2.level;
        if (level.mode == 0)
            spawnAhead(level);
        for (int i = 0; i < level.units.length; i++) {
            Player unit = (Player) level.units[i];
            if (unit.alive) {
                unit.timer -= dt;
                unit.move(dt);
                unit.update();
            }
        }
        for (int i = 0; i < level.structures.length; i++)
            level.structures[i].timer -= dt;
        for (int i = 0; i < level.sceneryCount; i++) {
            if ((level.scenery[i].timer -= dt) <= 0)
                level.scenery[i].alive = false;
        }
        for (int i = 0; i < level.projectiles.length; i++) {
            Player shot = level.projectiles[i];
            // in steps of at most 16 ms, so that a long frame does not carry a shot past a target
            for (int left = dt, step; shot.alive && left > 0; left -= step) {
                step = left > 16 ? 16 : left;
                shot.position.x += shot.offset.x * step * 3 / 2;
                shot.position.y += shot.offset.y * step * 3 / 2;
                if ((shot.timer -= step) <= 0 || hitAny(level.units, shot) || hitAny(level.structures, shot))
                    shot.alive = false;
            }
        }
    }

    /** Brings in, in file order, the spawns that lie less than SPAWN_AHEAD before the player. */
    private void spawnAhead(GameState level) {
        while (nextSpawn < level.spawnCount
                && level.spawns[nextSpawn].position.y > GameState.player.position.y - (SPAWN_AHEAD << 11)) {
            Player spawn = level.spawns[nextSpawn++];
            Unit[] slots = UnitTypes.kinds[spawn.typeId].kind == 7 ? (Unit[]) level.structures : level.units;
            for (int i = 0; i < slots.length; i++) {
                if (!slots[i].alive && !slots[i].active) {
                    slots[i].init(spawn);
                    break;
                }
            }
        }
    }

    /** Scores a hit on the first live target within its radius of the shot. */
    private boolean hitAny(Unit[] targets, Player shot) {
        for (int i = 0; i < targets.length; i++) {
            Player target = (Player) targets[i];
            if (target.alive && target.active && !target.dead) {
                int dx = target.position.x - shot.position.x >> 11;
                int dy = target.position.y - shot.position.y >> 11;
                int dz = target.altitude - shot.altitude >> 4;
                if (dx * dx + dy * dy + dz * dz <= target.radius * target.radius) {
                    target.hitFlash = 3;
                    if (--target.health <= 0) {
                        target.destroy();
                        if (target.kind == 1)
                            Resources.playerStats.kills++;
                        Resources.playerStats.score += 10 * (GameSettings.difficulty + 1);
                        Resources.playerStats.credits += 10 * (GameSettings.difficulty + 1);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** Steps the units' animation. */
    public void animate() {
        for (int i = 0; i < UnitTypes.kinds.length; i++) {
            if (UnitTypes.kinds[i].mesh != null)
                UnitTypes.kinds[i].mesh.animate();
        }
    }
}
