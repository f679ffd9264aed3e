/*
 * Runs the game's rules without the emulator: cheat-code lookup, reading a level file and its
 * lines, and how a mission's outcome is settled.
 */
import static org.junit.Assert.*;

import java.util.Hashtable;
import org.junit.Test;
import unnamed.*;

public class RulesTest {
  @Test
  public void typedKeysFindTheirCheatCodeInTheTable() {
    Hashtable codes = new Hashtable();
    codes.put(new CheatCode(new int[] {'7', '7', '7'}), new Integer(1));
    CheatCode typed = new CheatCode(new int[] {'0', '7', '7'});
    // Keys compare by content: shift and set(2, '7') turn 0 7 7 into 7 7 7, which is found.
    assertNull(codes.get(typed));
    typed.shift();
    typed.set(2, '7');
    assertEquals(new Integer(1), codes.get(typed));
  }

  @Test
  public void levelFileIsReadPastItsComments() {
    Persistence.currentLevel = 2;
    GameState level = Persistence.loadState();
    assertTrue(level.mode == 1 && level.raining && level.enemyPhaseFlag);
    assertEquals(6, level.spawnCount);
    // -80 << 11 is -163840.
    assertEquals(-80 << 11, level.spawns[0].position.y);
    assertEquals(350, level.spawns[2].altitude);
    assertEquals(2, level.spawns[5].typeId);
  }

  @Test
  public void lineReaderSkipsCommentLinesAndEndsInNull() {
    LineSource src = new LineSource() {
      String[] lines = {"// a comment", "  ", "7 // x", null};
      int i;

      public String next() {
        return lines[i++];
      }

      public boolean atEnd() {
        return i == lines.length;
      }
    };
    // Comment and blank lines are skipped and // x cut off; the null then ends reading.
    assertEquals("7", LineReader.readLine(src));
    assertNull(LineReader.readLine(src));
  }

  @Test
  public void firstOutcomeOfAMissionWins() {
    int score = Resources.playerStats.score;
    GameScreen2.startBonus();
    GameScreen2.startBonus();
    GameScreen2.startEnding();
    // Only the first outcome counts: the later calls add no score.
    assertEquals(1, GameScreen2.gameState);
    assertEquals(score + 100, Resources.playerStats.score);
  }
}
