package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The player's craft (GameState.player), flown from keyMask, and the shots it fires.
 * keyMask holds GameScreen2's keyMask bits: 1 up, 2 down, 4 right, 8 left, 16 guns, 32 missile.
 */
public final class Missile extends Player {

    /** Damage from which the craft is shot down. */
    public static final int DESTROYED = 180;

    /** Turn to the right in degrees; 0 flies toward -y. */
    public int angle;
    /** Bit 1: takes half damage; bit 2: boost available. */
    public int flags;
    public int damage, damageLimit = 120;
    public int keyMask;
    public boolean missileFired;
    /** Speed gauge: the speed and the band it is shown in. */
    public int speedMin = 40, speedMax = 80, airspeed = 60;
    public int alertTop, alertLeft, alertBottom, alertRight;
    public int heat, heatMax = 1000;
    public int boostCount, missileCount = 3, fireFlash;
    /** 0 guns too hot, 1 missile reload, 2 guns ready, 3 unused, 4 shield. */
    public int[] gauges = new int[5];
    /** Animates the units every 700 ms. */
    public HudManager hud;
    /** Takes the smoke puffs of mode 0 levels. */
    public GameState trail;
    public Point trailPoint = new Point();
    private int reload, turnMilli, climbMilli;

    public Missile() {
        health = 3;
        radius = 2;
    }

    /** Back to the start of a level, mended, flying straight on. */
    public void place(Point start) {
        position.copyFrom(start);
        trailPoint.copyFrom(start);
        altitude = Config.maxAltitude / 2;
        angle = 0;
        damage = heat = reload = fireFlash = 0;
        airspeed = 60;
        missileFired = false;
        alertTop = alertLeft = alertBottom = alertRight = 0;
        gauges[1] = 0;
    }

    public void update(int dt) {
        GameState level = GameScreen2.level;
        // turns at 90 and climbs at 150 a second, kept in thousandths between frames
        if ((keyMask & 8) != 0)
            turnMilli -= dt * 90;
        if ((keyMask & 4) != 0)
            turnMilli += dt * 90;
        angle += turnMilli / 1000;
        turnMilli %= 1000;
        if (level.mode == 0)
            angle = angle < -45 ? -45 : angle > 45 ? 45 : angle;
        else
            angle = (angle + 540) % 360 - 180;
        heading = angle + 90;

        int cruise = 60;
        if ((keyMask & 1) != 0) {
            climbMilli += dt * 150;
            cruise = 45;
        }
        if ((keyMask & 2) != 0) {
            climbMilli -= dt * 150;
            cruise = 75;
        }
        altitude += climbMilli / 1000;
        climbMilli %= 1000;
        altitude = altitude < 50 ? 50 : altitude > Config.maxAltitude ? Config.maxAltitude : altitude;
        airspeed += airspeed < cruise ? 1 : airspeed > cruise ? -1 : 0;

        // velocity is the way straight on in 8 ms; the craft moves along it turned by angle
        velocity.set(0, -airspeed * 2);
        position.x += Sound.sin(angle) * airspeed * 2 * dt >> 13;
        position.y -= Sound.cos(angle) * airspeed * 2 * dt >> 13;

        heat = heat > dt ? heat - dt : 0;
        reload -= dt;
        fireFlash -= dt;
        alertTop -= dt;
        alertLeft -= dt;
        alertBottom -= dt;
        alertRight -= dt;
        gauges[1] = gauges[1] > dt ? gauges[1] - dt : 0;
        gauges[0] = heat > heatMax ? 1 : 0;
        gauges[2] = heat <= heatMax ? 1 : 0;
        if ((flags & 2) == 0 && boostCount > 0)
            flags |= 2;

        if ((keyMask & 16) != 0 && reload <= 0 && heat <= heatMax) {
            fire(level);
            heat += 300;
            reload = 150;
            fireFlash = 200;
        }
        if ((keyMask & 32) != 0 && missileCount > 0 && gauges[1] == 0) {
            missileCount--;
            missileFired = true;
            gauges[1] = 3000;
        }
        if (damage >= DESTROYED && GameScreen2.gameState == 0) {
            health--;
            GameScreen2.checkDefeat();
        }
    }

    /** A shot from the centre of the view along the heading, in the first free slot. */
    private void fire(GameState level) {
        for (int i = 0; i < level.projectiles.length; i++) {
            Player shot = level.projectiles[i];
            if (!shot.alive) {
                if (shot.tracer == null)
                    shot.tracer = new Tracer(shot);
                shot.position.copyFrom(position);
                if (level.mode == 1)
                    shot.position.y += velocity.y * 256;
                shot.offset.set(Sound.sin(angle) >> 4, -Sound.cos(angle) >> 4);
                shot.altitude = altitude;
                shot.alive = shot.active = true;
                shot.dead = false;
                shot.timer = 1500;
                shot.life = 1000;
                return;
            }
        }
    }

    /** A burst from the unit: damage (less on bit 1, none while the shield holds) and an alert. */
    public void hit(Player from) {
        if (gauges[4] > 0)
            gauges[4] -= 10;
        else
            damage += (flags & 1) != 0 ? 3 : 6;
        int dx = from.position.x - position.x >> 11;
        int dy = from.position.y - position.y >> 11;
        int ahead = dx * Sound.sin(angle) - dy * Sound.cos(angle);
        int right = dx * Sound.cos(angle) + dy * Sound.sin(angle);
        if (Math.abs(ahead) > Math.abs(right)) {
            if (ahead > 0)
                alertTop = 1000;
            else
                alertBottom = 1000;
        } else if (right > 0)
            alertRight = 1000;
        else
            alertLeft = 1000;
    }

    public void load(DataInputStream in) throws IOException {
        health = in.readInt();
        missileCount = in.readInt();
    }

    public void save(DataOutputStream out) throws IOException {
        out.writeInt(health);
        out.writeInt(missileCount);
    }
}
