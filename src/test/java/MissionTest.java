/*
 * Wins the first mission at its finish line and the second by shooting down every enemy; each win
 * sets gameState to 1 and asks whether to play on, the first adding 100 points.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import unnamed.*;

public class MissionTest extends Harness {
  @Test
  public void missionsAreWonAtTheFinishAndByShootingDownEveryEnemy() {
    mission();
    assertEquals(0, GameScreen2.level.mode);
    int score = Resources.playerStats.score;
    // Moving the player to y 100 puts it past the finish, so the next ticks end the mission.
    frozen(() -> GameState.player.position.y = 100);
    until("the finish", () -> GameScreen2.gameState == 1);
    until("100 points", () -> Resources.playerStats.score == score + 100);
    asks(Texts.playOnQuestion);
    ((GameState) GameStateCanvas.states.get(Config.stateMission)).update(20); // a late tick
    keys(YES);
    at(Config.stateMission);
    assertEquals(1, GameScreen2.level.mode);
    Player enemy = (Player) GameScreen2.level.units[0];
    assertTrue(enemy.alive && enemy.kind == 1);
    int before = Resources.playerStats.score;
    // a stalled frame can carry a shot past; try again then
    for (int i = 0; i < 5 && !enemy.dead; i++) {
      frozen(() -> {
        Player p = GameState.player;
        enemy.position.set(p.position.x, p.position.y - (30 << 11)); // straight ahead
        enemy.altitude = p.altitude;
      });
      hold(FIRE, 600);
      sleep(300);
    }
    assertTrue(enemy.dead);
    assertTrue(Resources.playerStats.score > before);
    hold('1', 300); // a missile
    until("all shot down", () -> GameScreen2.gameState == 1);
    asks(Texts.playOnQuestion);
  }
}
