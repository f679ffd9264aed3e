package unnamed;

/**
 * The steps between missions. As Config.stateNext it starts the first mission with a fresh
 * score; as Config.stateRetry, after a mission, it makes the next one current if this one was
 * won, then asks whether to play on.
 */
public final class MissionFlow extends GameState {

    public MissionFlow(Byte id, GameStateCanvas canvas) {
        super(id, canvas);
    }

    public boolean enter(Object arg) {
        if (id.equals(Config.stateNext)) {
            Persistence.currentLevel = 1;
            Persistence.currentStage = 0;
            Resources.playerStats.score = Resources.playerStats.kills = Resources.playerStats.credits = 0;
            player.health = 3;
            player.missileCount = 3;
            canvas.setState(Config.stateMission, Persistence.loadState());
        } else {
            if (GameScreen2.gameState == 1)
                Persistence.nextLevel();
            canvas.setState(Config.stateQuestion, Texts.playOnQuestion);
        }
        return true;
    }
}
