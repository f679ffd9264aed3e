/*
 * Runs the in-mission screen: onLoad takes a GameState level, tick advances play once per frame
 * and paint draws it through a shared Renderer whose surface is a Backdrop. Most state is static,
 * so static helpers such as checkDefeat, startBonus and startEnding can change gameState from
 * elsewhere, and tick acts on it on its next call. gameState 0 is play; 1 and 2 fade out to the
 * retry or menu state; 3 fades out, clears the level and reloads it through onLoad(null). While
 * fadeLevel is below 255 paint darkens the frame, and scripts and the playfield wait for the fade
 * to finish.
 */
package unnamed;

import MenuState.AirCombat;

import engine.Renderer;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen2
extends Canvas2
implements Screen
{
    /**
     * Key bits rebuilt by readKeys: 1 up, 2 down, 4 right, 8 left, 16 fire, 32 game C or the held
     * '1' key; tick hands them to the player.
     */
    private byte keyMask;
    private boolean needsRedraw = true;
    /**
     * Camera spot that placeCamera computes each tick and passes to backdrop.draw.
     */
    private Point cameraPos;

    /**
     * 0 while playing, 1 complete, 2 failed, 3 retry; tick and paint both branch on it.
     */
    public static int gameState;
    public static GameState level;
    private static HudManager playfield;
    private static ScriptRunner scriptRunner;
    private static Renderer renderer;
    private static Backdrop backdrop;
    public int activeCount;
    /**
     * 0 holds fadeLevel, 1 raises it toward 255, 2 lowers it toward 0.
     */
    public static byte fadeDirection = 0;
    /**
     * 255 draws the frame unchanged; any lower value goes through renderWithOffset.
     */
    public static int fadeLevel = 255;

    public static Hud hud;
    public static PauseOverlay pauseOverlay;
    public static boolean tutorialMode;
    public static boolean paused = false;

    /**
     * True during a short enemy phase; phaseStart marks when the current phase or gap began, in
     * milliseconds.
     */
    public boolean enemyPhase;
    public long phaseStart;
    public long gapSpread;
    public long gapBase;
    public static long enemyPhaseSpread = 5;
    public long gapDuration;
    public static long enemyPhaseDuration = 150;
    public RainEffect rain;
    public Random random;
    public int lastDelta;
    public static GameScreen2 instance;

    private long lastSmokeTime;
    /**
     * Loop counter shared by onLoad, tick and paint; none of them relies on its value between
     * calls.
     */
    public int loopIndex;
    public int heading;
    /**
     * With a step of 35 a full fade takes 8 ticks, e.g. 245 + 35 = 280, which clamps to 255.
     */
    public int fadeStep;

    public Point tmpPoint;
    /**
     * Amount added to the backdrop's first two create values once damage passes damageLimit; see
     * updateHaze.
     */
    public int hazeOffset;
    /**
     * Milliseconds gathered toward the next 700 ms HUD animation step.
     */
    public int animTimer;

    public GameScreen2(Byte id, GameStateCanvas canvas)
    {
        super(id, canvas);

        cameraPos = new Point(0, 0);
        enemyPhase = false;
        phaseStart = 0;
        gapSpread = 250;
        gapBase = 300;
        gapDuration = 1500;
        lastSmokeTime = 0;
        fadeStep = 35;
        tmpPoint = new Point();
        hazeOffset = 0;
        animTimer = 0;
        // Publishes this screen through the static instance field; each later construction
        // replaces it.
        instance = this;

        // Fixed 176 by 221 target, the same area onLoad clears to black.
        renderer = new Renderer(176, 221, 1, 100);
        renderer.setClip(0, 0, renderer.columns, renderer.height);

        new Sound();
        backdrop = new Backdrop();
        backdrop.create(renderer.screenWidth, renderer.height, 64, 63, 138, 256, Palette.colors, 32768, 32);
        // The renderer draws onto the backdrop, so each backdrop.create or draw changes what
        // render produces.
        renderer.surface = backdrop;

        hud = new Hud();
        pauseOverlay = new PauseOverlay(this, Config.tutorialSteps, canvas);
        System.gc();
        random = new Random();
    }

    public final void onCellPressed(int cell)
    {
    }

    /**
     * Renders five frames with each spawn placed behind the player, shifting the backdrop view by
     * -131072 on x and y each frame, then clears every unit's alive and active flags and every
     * structure's active flag so none of these placements stays in play. Only onLoad calls it,
     * after level is set.
     */
    private static void renderScene()
    {
        int camX = 0;
        int camY = 0;
        int camZ = 0;

        renderer.reset();
        renderer.enqueue(level.renderQueue);

        // All slots start free so the search below can pick them.
        for(int i = 0; i < level.units.length; ++i)
        {
            level.units[i].alive = false;
        }

        for(int i = 0; i < level.spawnCount; ++i)
        {
            int slot = 0;

            // Takes the first free slot, but gives up on this spawn when a live slot of the same
            // typeId comes first: setting slot to the length and then adding one leaves it past
            // the end.
            while(slot < level.units.length)
            {
                if(level.units[slot].alive)
                {
                    if(level.units[slot].typeId == level.spawns[i].typeId)
                    {
                        slot = level.units.length;
                    }
                }
                else
                {
                    break;
                }

                slot++;
            }

            if(slot < level.units.length)
            {
                // The cast needs each unit slot to be a Player. The unit copies the player's
                // position, then moves back by the player's velocity times 512, so it starts
                // behind the player along its path.
                level.units[slot].init(level.spawns[i]);
                ((Player)level.units[slot]).position.copyFrom(GameState.player.position);
                level.units[slot].velocity.copyFrom(GameState.player.velocity);
                level.units[slot].velocity.scale(512);
                ((Player)level.units[slot]).position.subtract(level.units[slot].velocity);
                renderer.enqueue(level.units[slot]);
            }
        }

        for(int i = 0; i < 5; ++i)
        {
            backdrop.draw(GameState.player.position.x + camX, GameState.player.position.y + camY, 75, GameState.player.altitude, 0, GameState.player.angle);
            renderer.render();
            camY += -131072;
            camX += -131072;
        }

        for(int i = 0; i < level.units.length; ++i)
        {
            level.units[i].alive = false;
            level.units[i].active = false;
        }

        for(int i = 0; i < level.structures.length; ++i)
        {
            level.structures[i].active = false;
        }
    }

    public final boolean onLoad(Object data)
    {
        // Non-null data starts that level; null with a level already set, as after resetFade,
        // keeps it and only redoes the fade-in; null with no level leaves for the menu.
        if(data != null)
        {
            tutorialMode = Persistence.isTutorial();
            if(tutorialMode)
                pauseOverlay.step = 0;
            playfield = HudManager.create(this);
            if(scriptRunner == null)scriptRunner = new ScriptRunner(this);
            level = (GameState)data;

            if(GameSettings.difficulty == 0)
            {
                GameState.player.flags |= 1;
            }

            // The RainEffect is made once and reused by later rainy levels.
            if(level.raining && rain == null)
            {
                rain = new RainEffect();
            }

            keyMask = 0;
            gameState = 0;
            renderer.setSpans(0, renderer.height - 1);
            paused = false;
            backdrop.draw(GameState.player.position.x, GameState.player.position.y, 75, GameState.player.altitude, 0, GameState.player.angle);
            renderScene();

            // In mode 1, spawns of kind 7 fill structures in order and the rest fill units; extra
            // structures are dropped and the loop stops once units is full.
            if(level.mode == 1)
            {
                activeCount = 0;
                int i = 0;

                for(loopIndex = 0; loopIndex < level.spawnCount; ++loopIndex)
                {
                    if(activeCount >= level.units.length)
                    {
                        break;
                    }

                    if(UnitTypes.kinds[(level.spawns[loopIndex].typeId)].kind == 7)
                    {
                        if(i < level.structures.length)
                        {
                            level.structures[i++].init(level.spawns[loopIndex]);
                        }
                    }
                    else
                    {
                        level.units[activeCount++].init(level.spawns[loopIndex]);
                    }
                }
            }
        }
        else if(level == null)
        {
            canvas.setStateById(Config.stateMenu);
        }

        canvas.getKeyStates();

        try
        {
            Thread.sleep(100L);
        }
        catch(Exception e)
        {
        }

        System.gc();
        // Starts a fade-in from black: tick raises fadeLevel from 0 to 255.
        fadeLevel = 0;
        fadeDirection = 1;
        canvas.graphics.setColor(0);
        canvas.graphics.fillRect(0, 0, 176, 221);
        needsRedraw = true;
        return true;
    }

    public final void onHide()
    {
        if(tutorialMode) Persistence.save((byte)0);
        Hud2.refresh();
        AirCombat.saveGame();
        System.gc();
    }

    /**
     * Rebuilds keyMask from zero on each call, so a bit lasts only while its key is down; bit 32
     * also stays on while GameStateCanvas.fireHeld is true.
     */
    public final void readKeys()
    {
        keyMask = 0;
        int states;

        if(((states = canvas.getKeyStates()) & GameCanvas.LEFT_PRESSED) != 0)
        {
            keyMask |= 8;
        }

        if((states & GameCanvas.RIGHT_PRESSED) != 0)
        {
            keyMask |= 4;
        }

        if((states & GameCanvas.UP_PRESSED) != 0)
        {
            keyMask |= 1;
        }

        if((states & GameCanvas.DOWN_PRESSED) != 0)
        {
            keyMask |= 2;
        }

        if((states & GameCanvas.FIRE_PRESSED) != 0)
        {
            keyMask |= 16;
        }

        if((states & GameCanvas.GAME_C_PRESSED) != 0)
        {
            keyMask |= 32;
        }

        if(GameStateCanvas.fireHeld)
        {
            keyMask |= 32;
        }
    }

    /**
     * Sets cameraPos behind the unit along its velocity. Mode 0 goes 320 velocity steps back and
     * shifts sideways along the velocity's normal by the angle times 1280, at height 75. Other
     * modes go 336 steps back and rotate the spot by the heading about a point 256 steps ahead, at
     * height 53; a negative angle gains 360, e.g. -30 becomes 330.
     */
    private void placeCamera(Missile missile)
    {
        int x;
        int y;
        int heightValue;
        int altitude;

        if(level.mode == 0)
        {
            cameraPos.x = missile.position.x - missile.velocity.x * 320;
            cameraPos.y = missile.position.y - missile.velocity.y * 320;
            tmpPoint.set(missile.velocity.y, -missile.velocity.x);
            tmpPoint.normalize();
            tmpPoint.scale(-missile.angle * 1280);
            cameraPos.subtract(tmpPoint);

            if(heading < 0)
            {
                heading += 360;
            }

            x = cameraPos.x;
            y = cameraPos.y;
            heightValue = 75;
            altitude = missile.altitude;
        }
        else
        {
            cameraPos.x = missile.position.x - missile.velocity.x * 336;
            cameraPos.y = missile.position.y - missile.velocity.y * 336;
            tmpPoint.copyFrom(missile.position);
            tmpPoint.x += missile.velocity.x * 256;
            tmpPoint.y += missile.velocity.y * 256;
            heading = missile.angle;

            if(heading < 0)
            {
                heading += 360;
            }

            if(heading != 0)
            {
                Rotation.rotate(cameraPos, tmpPoint, heading);
            }

            x = cameraPos.x;
            y = cameraPos.y;
            heightValue = 53;
            altitude = missile.altitude;
        }

        backdrop.draw(x, y, heightValue, altitude, 0, missile.angle);
    }

    /**
     * Rebuilds the backdrop with both first values raised by a third of the damage past
     * damageLimit, scaled so damage 180 gives 63 before dividing. With a limit of 120 and damage
     * 150: 30 * 63 / 60 = 31, then 31 / 3 = 10, so 74 and 73. Back under the limit, it restores 64
     * and 63 once and then returns early.
     */
    public final void updateHaze()
    {
        if(GameState.player.damage >= GameState.player.damageLimit)
        {
            hazeOffset = ((GameState.player.damage - GameState.player.damageLimit) * 63) / (180 - GameState.player.damageLimit);
            hazeOffset /= 3;
            backdrop.create(renderer.screenWidth, renderer.height, 64 + hazeOffset, 63 + hazeOffset, 138, 256, Palette.colors, 32768, 32);
        }
        else if(hazeOffset == 0)
        {
            return;
        }
        else
        {
            hazeOffset = 0;
            backdrop.create(renderer.screenWidth, renderer.height, 64, 63, 138, 256, Palette.colors, 32768, 32);
        }
    }

    /**
     * Frames over 1000 ms are dropped whole, and while the canvas is hidden only lastDelta is
     * kept. Rain, enemy phases, the tutorial overlay and HUD animation run before the level check;
     * then come the fade, the gameState outcome, scripts and playfield, and last the camera and
     * player update.
     */
    public final void tick(int deltaTime)
    {
        if(deltaTime > 1000)
            return;

        lastDelta = deltaTime;

        if(GameStateCanvas.hidden)
        {
            return;
        }

        if(level != null && level.raining)
        {
            rain.update();
        }

        if(level != null && level.enemyPhaseFlag)
        {
            if(enemyPhase)
            {
                if(System.currentTimeMillis() - phaseStart > enemyPhaseDuration)
                {
                    enemyPhase = false;
                    backdrop.flash = enemyPhase;
                    level.onPhaseEnd(level.playerTeam);
                    level.onPhaseStart(level.calmTeam);

                    // nextInt() % gapSpread can be negative, so the factor is 51 to 549 and the
                    // gap lasts 510 to 5490 ms.
                    gapDuration = (random.nextInt() % gapSpread + gapBase) * 10;
                    phaseStart = System.currentTimeMillis();
                }
            }
            else if(System.currentTimeMillis() - phaseStart > gapDuration)
            {
                enemyPhase = true;
                backdrop.flash = enemyPhase;
                level.onPhaseEnd(level.enemyTeam);
                level.onPhaseStart(level.enemyTeam);

                // Here the remainder is -4 to 4, so an enemy phase lasts 60 to 140 ms.
                enemyPhaseDuration = (random.nextInt() % enemyPhaseSpread + 10) * 10;
                phaseStart = System.currentTimeMillis();
            }
        }

        if(tutorialMode)pauseOverlay.tick(deltaTime, GameState.player);

        animTimer += deltaTime;

        if(animTimer > 700)
        {
            if(GameState.player != null)
            {
                GameState.player.hud.animate();
            }

            // Keeps the remainder, e.g. 750 becomes 50, so the steps do not drift.
            animTimer %= 700;
        }

        if(level == null)
        {
            return;
        }

        switch(fadeDirection)
        {
        case 1:
            fadeLevel += fadeStep;
            break;

        case 2:
            fadeLevel -= fadeStep;
            break;

        default:
            break;
        }

        if(fadeLevel > 255)
        {
            fadeLevel = 255;
            fadeDirection = 0;
        }

        // Runs on every tick while the fade rests at 0 as well.
        if(fadeLevel <= 0)
        {
            fadeLevel = 0;
            fadeDirection = 0;
            updateHaze();
        }

        // While paused, input, outcomes, scripts and the player update stop; the fade still
        // advances.
        if(paused) return;

        if(GameState.player != null)
        {
            GameState.player.keyMask = keyMask;
        }
        else
        {
            startEnding();
        }

        // Moving past y = 0 in mode 0 completes the mission.
        if(level.mode == 0 && GameState.player != null && GameState.player.position.y < 0)
        {
            startBonus();
        }

        switch(gameState)
        {
        case 0:
            break;

        // Retry: damage drains by 10 per tick during the fade-out, and once black the level is
        // cleared and restarted in place.
        case 3:
            fadeDirection = 2;
            GameState.player.damage -= 10;

            if(GameState.player.damage < 0)
            {
                GameState.player.damage = 0;
            }

            if(fadeLevel == 0)
            {
                resetFade();
                onLoad(null);
            }
            break;

        // Complete or failed: after the fade-out the level is dropped and the canvas goes to the
        // retry state, or to the menu in tutorial mode.
        default:
            fadeDirection = 2;

            if(GameState.player != null)
            {
                GameState.player.damage -= 10;

                if(GameState.player.damage < 0)
                {
                    GameState.player.damage = 0;
                }
            }

            if(fadeLevel == 0)
            {
                level = null;

                if(tutorialMode)
                {
                    canvas.setStateById(Config.stateMenu);
                }
                else
                {
                    canvas.setStateById(Config.stateRetry);
                }
            }

            break;
        }

        // Scripts run only while playing with no fade under way.
        if(gameState == 0 && fadeDirection == 0)
        {
            scriptRunner.tick(deltaTime);
        }

        if(fadeDirection == 0)
        {
            // Every 3000 ms in mode 0 the trail emits the previous trailPoint, which then takes
            // the current position.
            if(level.mode == 0 && System.currentTimeMillis() - lastSmokeTime > 3000)
            {
                GameState.player.trail.emit(GameState.player.trailPoint);
                GameState.player.trailPoint.copyFrom(GameState.player.position);
                lastSmokeTime = System.currentTimeMillis();
            }

            playfield.tick(deltaTime);
        }

        if(level != null && GameState.player != null)
        {
            placeCamera(GameState.player);
            GameState.player.update(deltaTime);

            // A fired missile destroys every live unit, except kinds 2 and 3 on difficulty 0 and
            // kind 3 on difficulty 1. Each destroyed unit adds 3 * (difficulty + 1) score and
            // credits, e.g. 9 on difficulty 2. Kind 1 also counts a kill.
            if(GameState.player.missileFired)
            {
                for(loopIndex = 0; loopIndex < level.units.length; ++loopIndex)
                {
                    if(level.units[loopIndex].alive)
                    {
                        if(GameSettings.difficulty != 0 || (level.units[loopIndex].kind != 3 && level.units[loopIndex].kind != 2))
                        {
                            if(GameSettings.difficulty != 1 || level.units[loopIndex].kind != 3)
                            {
                                level.units[loopIndex].destroy();
                                if(level.units[loopIndex].kind == 1)Resources.playerStats.kills++;
                                Resources.playerStats.score += 3 * (GameSettings.difficulty + 1);
                                Resources.playerStats.credits += 3 * (GameSettings.difficulty + 1);
                            }
                        }
                    }
                }

                GameState.player.missileFired = false;
            }
        }   

        Hud2.refresh();
    }

    /**
     * Rebuilds the render queue each frame from the level's fixed queue plus live scenery, live
     * and active units, live projectiles and active structures, updating each structure as it is
     * queued. While paused the queue from the last frame is drawn again. Outcome text for states 1
     * and 2 is centred on the 176-pixel width at y 110.
     */
    public final void paint(Graphics g)
    {
        if(!paused)
        {
            if(level == null)
            {
                return;
            }
            else
            {
                renderer.reset();
                renderer.enqueue(level.renderQueue);

                for(loopIndex = 0; loopIndex < level.sceneryCount; ++loopIndex)
                {
                    if(level.scenery[loopIndex].alive)
                    {
                        renderer.enqueue(level.scenery[loopIndex]);
                    }
                }

                for(loopIndex = 0; loopIndex < level.units.length; ++loopIndex)
                {
                    if(level.units[loopIndex].alive && level.units[loopIndex].active)
                    {
                        renderer.enqueue(level.units[loopIndex]);
                    }
                }

                for(loopIndex = 0; loopIndex < level.projectiles.length; ++loopIndex)
                {
                    if(level.projectiles[loopIndex].alive)
                    {
                        renderer.enqueue(level.projectiles[loopIndex]);
                    }
                }

                for(loopIndex = 0; loopIndex < level.structures.length; ++loopIndex)
                {
                    if(level.structures[loopIndex].active)
                    {
                        renderer.enqueue(level.structures[loopIndex]);
                        level.structures[loopIndex].update();
                    }
                }
            }

            if(level.raining)
            {
                renderer.enqueue(rain);
            }
        }

        // needsRedraw stays on through a fade and during the tutorial pause.
        if(tutorialMode && paused || fadeLevel != 255)
        {
            needsRedraw = true;
        }

        if(fadeLevel != 255)
        {
            renderer.renderWithOffset(g, fadeLevel, fadeLevel, fadeLevel);
        }
        else
        {
            renderer.renderTo(g);
        }

        switch(gameState)
        {
        case 0:
            break;

        case 1:
            Font.current().draw(g, (176 - Font.current().width(Texts.missionComplete.length())) / 2, 110, Texts.missionComplete);
            break;

        case 2:
            Font.current().draw(g, (176 - Font.current().width(Texts.missionFailed.length())) / 2, 110, Texts.missionFailed);
            break;

        default:
            break;
        }

        Hud.resetFlags();
        Hud.render(g, renderer, level);

        if(tutorialMode && paused && fadeLevel == 255)
            pauseOverlay.paint(g);

        // One overlayPixels row per line from 15 to 205, the same 191 rows as the frame drawn
        // after it; text is centred on x 88.
        if(GameStateCanvas.hidden)
        {
            for(int row = 15; row < 206; ++row)
            {
                g.drawRGB(GameScreen.overlayPixels, 0, GameScreen.overlayPixels.length, 15, row, GameScreen.overlayPixels.length, 1, true);
            }

            g.setColor(0);
            g.drawRect(15, 15, 146, 191);
            g.fillRect(18, 199 - Font.current().height(1), 140, Font.current().height(1) + 4);
            Font.current().draw(g, 88 - Font.current().width(Texts.hiddenTitle.length()) / 2, 110 - Font.current().height(1) / 2, Texts.hiddenTitle);
            Font.current().draw(g, 88 - Font.current().width(Texts.hiddenHint.length()) / 2, 201 - Font.current().height(1), Texts.hiddenHint);
        }
    }

    /**
     * While paused, keys go to the pause overlay only. Key -7 clears the player's keys before the
     * menu opens so none stays latched; '*' sets bit 32 like game C, '#' raises and saves
     * GameSettings.counter, and '1' holds fireHeld until pollKeys sees '1'.
     */
    public final void onKeyPressed(int key)
    {
        if(paused) { pauseOverlay.onKeyPressed(key); return; }

        if(key == -7)
        {
            if(level != null && GameState.player != null)
            {
                GameState.player.keyMask = 0;
            }

            canvas.setState(Config.stateMenu, new Boolean(true));
        }
        else if(key == '*')
        {
            keyMask |= 32;
        }
        else if(key == '#')
        {
            SaveManager.setCounter(++GameSettings.counter);
        }
        else if(key == '1')
        {
            GameStateCanvas.fireHeld = true;
        }
    }

    public final void pollKeys(int key)
    {
        if(paused) { pauseOverlay.pollKeys(key); return; }

        if(key == '1')
        {
            GameStateCanvas.fireHeld = false;
        }
    }

    /**
     * Each pause change also saves the game.
     */
    public final void setPaused(boolean pause)
    {
        super.setPaused(pause);
        AirCombat.saveGame();
    }

    /**
     * With health left the mission retries as state 3; otherwise it fails.
     */
    public static void checkDefeat()
    {
        if(GameState.player.health > 0)
        {
            gameState = 3;
        }
        else
        {
            startEnding();
        }
    }

    /**
     * Acts only from state 0, so the first outcome wins and the 100 points are added once.
     */
    public static void startBonus()
    {
        if(gameState == 0)
        {
            gameState = 1;
            Resources.playerStats.score += 100;
        }
    }

    public static void startEnding()
    {
        if(gameState == 0)
        {
            gameState = 2;
            if(tutorialMode)pauseOverlay.startEnding();
        }
    }

    /**
     * True when no unit of kind 1 is alive, active and not dead; an empty unit array gives true.
     */
    public static boolean allEnemiesCleared()
    {
        for(int i = 0; i < level.units.length; ++i)
        {
            if(level.units[i].kind == 1 && level.units[i].alive && level.units[i].active && !level.units[i].dead)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Called by tick once the retry fade reaches 0, before onLoad(null); direction 1 fades the
     * level back in, and in tutorial mode health returns to 3.
     */
    private static void resetFade()
    {
        level.clear();
        gameState = 0;
        fadeDirection = 1;
        if(tutorialMode)
            GameState.player.health = 3;
    }

    public static void pauseAll()
    {
        if(pauseOverlay != null)
        {
            pauseOverlay.pauseAll();
        }
    }

    public static void enterPause()
    {
        // Set before the overlay loads so the next tick and paint already treat the game as
        // paused.
        paused = true;
        pauseOverlay.onLoad(null);
    }

    public static void exitPause()
    {
        paused = false;
    }
}
