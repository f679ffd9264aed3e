package unnamed;

/**
 * What every thing in a level has: the slot flags, its type, and the burst it is firing (life
 * counts the burst's frames down) at its target.
 */
public abstract class Unit implements Drawable {

    /** alive: the slot is in use; active: it takes part; visible: on the radar; dead: shot down. */
    public boolean alive, active, visible, dead;
    public int typeId, kind, team, life, altitude, radius;
    public Unit target;
    public Point velocity = new Point();
    /** The direction of a burst without a target. */
    public Point offset = new Point();

    /** Takes the place, type and altitude of spawn. */
    public abstract void init(Player spawn);

    /** Shot down: it leaves the radar and is freed once its explosion is over. */
    public void destroy() {
        dead = true;
        visible = false;
        life = 0;
    }
}
