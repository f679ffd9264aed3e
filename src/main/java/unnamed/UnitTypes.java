package unnamed;

import java.io.DataInputStream;

/**
 * The unit types a level's spawns name by typeId. Kind 1 is an enemy fighter, 2 a ground unit,
 * 7 a structure, 0 a smoke puff.
 */
public final class UnitTypes {

    public static final int PUFF = 3;

    public static final Player[] kinds = {
        type(1, 2, 4, 2, 90, "/fighter.ei"),
        type(2, 3, 4, 3, 0, "/tank.ei"),
        type(7, 3, 4, 4, 0, "/tower.ei"),
        type(0, 0, 2, 0, 0, "/puff.ei"),
    };

    private static Player type(int kind, int team, int radius, int health, int speed, String model) {
        Player type = new Player();
        type.kind = kind;
        type.team = team;
        type.radius = radius;
        type.health = health;
        type.speed = speed;
        try {
            type.mesh = new Mesh(new DataInputStream(UnitTypes.class.getResourceAsStream(model)), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }
}
