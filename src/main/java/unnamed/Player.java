package unnamed;

import engine.Renderer;

/**
 * A unit with a place in the world: an enemy, a structure, a smoke puff, a shot, or (as Missile)
 * the player's craft. Enemies move toward the player, circle it and fire bursts at it.
 */
public class Player extends Unit {

    private static final ModelSprite sprite = new ModelSprite();

    public Point position = new Point();
    /** The player's heading for the radar, 90 degrees on from Missile.angle. */
    public int heading;
    public Mesh mesh;
    public int health, speed;
    /** Milliseconds: to the next burst, to the end of a puff, an explosion or a shot. */
    public int timer;
    /** Frames of the red flash after a hit. */
    public int hitFlash;
    public Tracer tracer;

    public void init(Player spawn) {
        Player type = UnitTypes.kinds[spawn.typeId];
        typeId = spawn.typeId;
        kind = type.kind;
        team = type.team;
        radius = type.radius;
        health = type.health;
        speed = type.speed;
        mesh = type.mesh;
        position.copyFrom(spawn.position);
        altitude = spawn.altitude;
        alive = active = visible = true;
        dead = false;
        life = hitFlash = 0;
        timer = 1000 + Rng.nextInt(2000);
        target = null;
        if (tracer == null)
            tracer = new Tracer(this);
    }

    public void destroy() {
        super.destroy();
        timer = 600;
    }

    /** Moves an enemy fighter: straight at the player from afar, around it when near. */
    public void move(int dt) {
        if (speed == 0 || dead)
            return;
        Player player = GameState.player;
        int dx = player.position.x - position.x >> 11;
        int dy = player.position.y - position.y >> 11;
        int dist = (int) Math.sqrt(dx * dx + dy * dy) + 1;
        if (dist < 50) {
            int t = dx;
            dx = -dy;
            dy = t;
        }
        velocity.set(dx * speed / dist, dy * speed / dist);
        position.x += velocity.x * dt >> 4;
        position.y += velocity.y * dt >> 4;
        altitude += altitude < player.altitude ? 1 : altitude > player.altitude ? -1 : 0;
    }

    /**
     * One step: the explosion runs out, or a burst is fired at the player when it is due, near
     * enough, and (in a level with enemy phases) its team's phase is on.
     */
    public void update() {
        if (hitFlash > 0)
            hitFlash--;
        if (dead) {
            if (timer <= 0)
                alive = active = false;
            return;
        }
        GameState level = GameScreen2.level;
        Missile player = GameState.player;
        int dx = player.position.x - position.x >> 11;
        int dy = player.position.y - position.y >> 11;
        if (timer <= 0 && kind != 0 && dx * dx + dy * dy < 50 * 50 && (!level.enemyPhaseFlag || level.firingTeam == team)) {
            timer = 3000 + Rng.nextInt(3000);
            life = 8;
            target = player;
            player.hit(this);
        }
    }

    /** Draws its model scaled by depth, then its burst. */
    public void render(Renderer r, int z) throws Exception {
        Backdrop b = r.surface;
        int gx = position.x - b.originX >> 11;
        int gy = position.y - b.originY >> 11;
        int depth = gx * b.sinAngle - gy * b.cosAngle >> 10;
        Mesh model = dead ? UnitTypes.kinds[UnitTypes.PUFF].mesh : mesh;
        if (model != null && depth > b.nearClip && depth < b.farClip) {
            int x = ((gx * b.cosAngle + gy * b.sinAngle >> 10) * b.perspective[depth] >> 8) + r.centerX;
            int column = x < 0 ? 0 : x >= r.screenWidth ? r.centerX - 1 : x >> 1;
            int y = r.height - (((altitude - b.originZ) * b.scaleTable[depth] >> 16) + b.offsetTable[column]);
            int w = radius * 2 * b.perspective[depth] >> 8;
            sprite.setup(model, x, y, w, w * model.height / model.width, (byte) 0, true, 1, hitFlash > 0);
            sprite.render(r, z);
        }
        if (tracer != null)
            tracer.render(r, z);
    }
}
