/*
 * Draws the in-game overlay each frame onto a Graphics context: compass needle, heat ring with
 * directional alert quadrants, boost and missile counters, pickup gauges, altitude dial, score
 * text and a radar of active visible units. The constructor must run before render, because it
 * loads the three images into static fields and builds the two radar meshes on first use. The
 * public show flags decide which blocks render draws, and resetFlags turns most of them back on.
 * blinkPhase, previousAltitude and iconFrame persist across frames, so each render call advances
 * the flashing and animation state by one step.
 */
package unnamed;

import engine.Renderer;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * GUI and cockpit display rendering.
 */
public final class Hud {

    public static boolean showCompass = true;

    public static boolean showStatusText = true;

    public static boolean showHealthGauge = true;

    public static boolean showBoostBar = true;

    public static boolean showMissileBar = true;

    public static boolean showFrame = true;

    public static boolean showLogo = true;

    private static Image hudImage;

    private static Image cornerImage;

    private static Image iconImage;

    /**
     * Built once and kept across Hud instances; renderTargets uses this mesh on screen 0 and
     * radarAltModel on the other screens.
     */
    private static Mesh radarModel = null;

    private static Mesh radarAltModel = null;

    /**
     * Altitude seen on the previous screen-0 frame, used to detect climbing.
     */
    private static int previousAltitude = 0;

    /**
     * Alternates 0 and 1 on each render call so that warnings drawn in only one phase flash every
     * other frame.
     */
    private static int blinkPhase = 0;

    /**
     * Five-character scratch buffer reused by formatNumber for the score text, avoiding a new
     * string per frame.
     */
    private static StringBuffer textBuffer = new StringBuffer("     ");

    /**
     * Scratch points shared by every unit in renderTargets and overwritten on each iteration.
     */
    private static Point unitPosition = new Point();

    private static Point originPoint = new Point();

    private static Point projectedPoint = new Point();

    private static int iconFrame = 0;

    /**
     * The images load again on every construction, but each mesh loads only while its field is
     * still null. A failure stops the remaining loads, and the exception is printed rather than
     * rethrown.
     */
    public Hud() {
        try {
            hudImage = Image.createImage(Config.hudImagePath);
            cornerImage = Image.createImage(Config.cornerImagePath);
            iconImage = Image.createImage(Config.iconImagePath);
            if (radarModel == null) {
                radarModel = new Mesh(new DataInputStream(this.getClass().getResourceAsStream("/radar.ei")), true);
            }
            if (radarAltModel == null) {
                radarAltModel = new Mesh(new DataInputStream(this.getClass().getResourceAsStream("/radara.ei")), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showLogo is left at its current value.
     */
    public static void resetFlags() {
        showCompass = true;
        showStatusText = true;
        showBoostBar = true;
        showMissileBar = true;
        showHealthGauge = true;
        showFrame = true;
    }

    /**
     * Writes value right-aligned into the buffer's existing length, padded with spaces, without
     * allocating. For example, 1234 in a five-character buffer becomes " 1234". Zero or negative
     * values leave a single '0', because the loop never runs.
     */
    private static void formatNumber(StringBuffer sb, long value) {
        for (int i = 0; i < sb.length(); i++) {
            sb.setCharAt(i, ' ');
        }
        // The last slot is preset to '0', so zero still shows a digit. The value must have no more
        // digits than the buffer length, or pos falls below zero.
        int pos = sb.length() - 1;
        sb.setCharAt(pos, '0');
        long remainder = value;
        while (remainder > 0L) {
            sb.setCharAt(pos--, (char) (remainder % 10L + 48L));
            remainder /= 10L;
        }
    }

    /**
     * The draw order sets layering: later blocks paint over earlier ones. renderTargets is always
     * called last, regardless of flags.
     */
    public static void render(Graphics g, Renderer renderer, GameState state) {
        Missile player = GameState.player;
        if (showCompass) {
            SpriteUtil.drawSprite(g, hudImage, 0, 0, 50, 50, 0, 0, 0);
            // Requires speedMax != speedMin. Example: min 40, max 60, value 50 gives 0 + 10*90/20
            // = 45 degrees. Above 260 the needle jitters by up to 14.
            int needle = (player.speedMin / 20 - 2) * 45 + (player.airspeed - player.speedMin) * 90 / (player.speedMax - player.speedMin);
            if (needle > 260) {
                needle = 260 + Rng.nextInt(15);
            }
            if (needle < 0) {
                needle = 0;
            }
            g.setColor(16777215);
            g.drawLine(24, 24, 24 + (Sound.cos(needle) * 20 >> 10), 24 + (Sound.sin(needle) * 20 >> 10));
        }
        if (showHealthGauge) {
            SpriteUtil.drawSprite(g, hudImage, 50, 0, 50, 50, 126, 0, 0);
            // Each alert quadrant shows only in phase 0. Because blinkPhase is toggled further
            // down, these checks see the previous frame's phase.
            if (blinkPhase == 0 && player.alertTop > 0) {
                SpriteUtil.drawSprite(g, hudImage, hudImage.getWidth() - 25, 0, 25, 25, 151, 0, 0);
            }
            if (blinkPhase == 0 && player.alertLeft > 0) {
                SpriteUtil.drawSprite(g, hudImage, hudImage.getWidth() - 50, 0, 25, 25, 126, 0, 0);
            }
            if (blinkPhase == 0 && player.alertBottom > 0) {
                SpriteUtil.drawSprite(g, hudImage, hudImage.getWidth() - 25, 25, 25, 25, 151, 25, 0);
            }
            if (blinkPhase == 0 && player.alertRight > 0) {
                SpriteUtil.drawSprite(g, hudImage, hudImage.getWidth() - 50, 25, 25, 25, 126, 25, 0);
            }
            // Heat is clamped to 0..heatMax for the main arc, and heatMax must be non-zero.
            // Example: heatMax 100 and heat 50 give r = 255 - 127/2 = 192, gVal 127 and a
            // 180-degree sweep, starting from the top.
            int heat = player.heat > player.heatMax ? player.heatMax : player.heat;
            if (heat < 0) {
                heat = 0;
            }
            int r = 255 - heat * 255 / player.heatMax / 2;
            int gVal = heat * 255 / player.heatMax;
            int sweep = heat * 360 / player.heatMax;
            g.setColor(r, gVal, 0);
            g.drawArc(129, 3, 44, 44, 90, sweep);
            g.drawArc(130, 4, 42, 42, 90, sweep);
            // Overheat draws a second red ring whose sweep reaches 360 degrees when heat is three
            // times heatMax. For example, heat 200 with heatMax 100 gives 180 degrees.
            if (player.heat > player.heatMax) {
                int over = (player.heat - player.heatMax) * 360 / (player.heatMax * 2);
                g.setColor(255, 0, 0);
                g.drawArc(128, 2, 46, 46, 90, over);
                g.drawArc(131, 5, 40, 40, 90, over);
            }
        }
        // The boost bar is drawn only while bit 2 of the player's flags is set, with one 9-pixel
        // icon per boost, spaced 9 pixels apart.
        if (showBoostBar && (GameState.player.flags & 2) != 0) {
            SpriteUtil.drawSprite(g, hudImage, hudImage.getWidth() - 50, hudImage.getHeight() - 12, 50, 12, 126, 50, 0);
            for (int i = 0; i < GameState.player.boostCount; i++) {
                SpriteUtil.drawSprite(g, iconImage, iconImage.getWidth() - 9, iconImage.getHeight() - 9, 9, 9, 129 + i * 9, 52, 0);
            }
        }
        if (showFrame) {
            SpriteUtil.drawSprite(g, hudImage, 60, 50, 40, 30, 136, 178, 0);
            SpriteUtil.drawSprite(g, hudImage, hudImage.getWidth() - 50, hudImage.getHeight() - 12, 50, 12, 126, 208, 0);
        }
        if (showLogo) {
            g.drawImage(cornerImage, 88, 0, Graphics.TOP | Graphics.HCENTER);
        }
        if (state.screen == 0) {
            SpriteUtil.drawSprite(g, hudImage, 0, hudImage.getHeight() - 30, 30, 30, 0, 179, 0);
            // Maps altitude 0 to 180 degrees and maxAltitude to 360 degrees. Only negative results
            // are clamped, so altitudes above the maximum keep turning the dial past 360.
            int gauge = 180 + player.altitude * 180 / Config.maxAltitude;
            if (gauge < 0) {
                gauge = 0;
            }
            g.setColor(52, 65, 56);
            g.drawLine(15, 193, 15 + (Sound.cos(gauge) * 10 >> 10), 193 + (Sound.sin(gauge) * 10 >> 10));
        }
        // Toggled here, between the alert checks above and the altitude warnings below, so those
        // two groups use opposite phases within one frame.
        blinkPhase = (blinkPhase + 1) % 2;
        if (state.screen == 0) {
            if (blinkPhase == 0 && player.altitude < Config.maxAltitude / 3) {
                SpriteUtil.drawSprite(g, hudImage, 30, hudImage.getHeight() - 30, 30, 15, 0, 194, 0);
            }
            // Compares against the altitude stored on the previous screen-0 frame.
            // previousAltitude is updated only on screen 0, so after leaving that screen the first
            // comparison uses a stale value.
            if (blinkPhase == 1 && player.altitude > previousAltitude) {
                SpriteUtil.drawSprite(g, hudImage, 30, hudImage.getHeight() - 15, 30, 15, 0, 194, 0);
            }
            previousAltitude = player.altitude;
        }
        if (showMissileBar) {
            SpriteUtil.drawSprite(g, hudImage, hudImage.getWidth() - 50, hudImage.getHeight() - 12, 50, 12, 0, 208, 0);
            for (int i = 0; i < GameState.player.missileCount; i++) {
                SpriteUtil.drawSprite(g, iconImage, 0, iconImage.getHeight() - 9, 13, 9, 4 + i * 14, 210, 0);
            }
        }
        // While fireFlash is positive, the icon cycles through five 25-pixel-wide frames, one per
        // render call.
        if (GameState.player.fireFlash > 0) {
            g.setColor(255, 0, 0);
            SpriteUtil.drawSprite(g, iconImage, iconFrame * 25, 0, 25, 25, 143, 180, 0);
            iconFrame = (iconFrame + 1) % 5;
        }
        if (GameState.player.gauges[0] > 0) {
            SpriteUtil.drawSprite(g, iconImage, 13, iconImage.getHeight() - 10, 9, 10, 129, 208, 0);
        }
        if (GameState.player.gauges[1] > 0) {
            // Picks one of several 8-pixel-spaced icon frames from the gauge level. For example, a
            // value of 1500 gives charge 4 and source x 82.
            int charge = GameState.player.gauges[1] * 8 / 3000;
            SpriteUtil.drawSprite(g, iconImage, 50 + charge * 8, iconImage.getHeight() - 10, 9, 10, 139, 208, 0);
        }
        if (GameState.player.gauges[2] > 0) {
            SpriteUtil.drawSprite(g, iconImage, 23, iconImage.getHeight() - 10, 9, 10, 149, 208, 0);
        }
        if (GameState.player.gauges[3] > 0) {
            if (blinkPhase == 0) {
                g.setColor(0, 255, 0);
                g.drawRect(17, 18, 16, 6);
            }
            g.setColor(255, 0, 0);
            // The bar shrinks as the gauge rises. Example: 2250 gives 14 - 7 = 7 pixels wide, and
            // 4500 or more gives no visible bar.
            g.fillRect(18, 19, 14 - GameState.player.gauges[3] * 14 / 4500, 4);
            SpriteUtil.drawSprite(g, iconImage, 33, iconImage.getHeight() - 10, 9, 10, 159, 208, 0);
        }
        if (GameState.player.gauges[4] > 0) {
            SpriteUtil.drawSprite(g, iconImage, 43, iconImage.getHeight() - 10, 9, 10, 169, 208, 0);
            g.setColor(255, 0, 0);
            // One 2-pixel-spaced vertical line per cell. For example, a gauge of 50 gives 17 lines
            // starting at x 135.
            int shieldCells = GameState.player.gauges[4] * 17 / 50;
            for (int i = 0; i < shieldCells; i++) {
                g.drawLine(135 + i * 2, 21, 135 + i * 2, 27);
            }
        }
        if (showStatusText) {
            SpriteUtil.drawSprite(g, hudImage, hudImage.getWidth() - 50, hudImage.getHeight() - 12, 50, 12, 0, 50, 0);
            // The score is reformatted into the shared buffer every frame; scores longer than five
            // digits do not fit this buffer.
            formatNumber(textBuffer, Resources.stats.score);
            Font.current().draw(g, 4, 52, textBuffer);
        }
        renderTargets(g, state);
    }

    /**
     * Radar layout depends on the screen. On screen 0 the player sits low in the scope (midY 48)
     * with a narrower range. Otherwise the player is centred (midY 25) and the range is three
     * times larger (983040 versus 327680).
     */
    private static void renderTargets(Graphics g, GameState state) {
        int midY = 0;
        int range = 0;
        switch (state.screen) {
            case 0:
                radarModel.draw(g, 63, 13, true);
                radarModel.animator.setRange(1, radarModel.animator.frames.length - 1, 2);
                g.setColor(0, 200, 0);
                g.drawLine(88, 12, 88, 62);
                g.drawLine(63, 12, 88, 62);
                g.drawLine(113, 12, 88, 62);
                g.drawLine(63, 37, 88, 62);
                g.drawLine(113, 37, 88, 62);
                midY = 48;
                range = 327680;
                break;
            default:
                radarAltModel.draw(g, 63, 12, true);
                radarAltModel.animator.setRange(1, radarAltModel.animator.frames.length - 1, 1);
                g.setColor(0, 200, 0);
                g.drawLine(63, 37, 113, 37);
                g.drawLine(88, 12, 88, 62);
                midY = 25;
                range = 983040;
                break;
        }
        for (int i = 0; i < state.units.length; i++) {
            if (state.units[i].active && state.units[i].visible) {
                // Every entry in units must be a Player for the casts here to succeed. Only units
                // flagged both active and visible are plotted.
                originPoint.set(GameState.player.position.x, GameState.player.position.y);
                unitPosition.copyFrom(((Player) state.units[i]).position);
                // Rotates the unit about the player's position by an angle derived from the
                // player's heading, so the radar is oriented to the player rather than to world
                // axes.
                Rotation.project(unitPosition, originPoint, (360 - GameState.player.heading + 90) % 360, projectedPoint);
                // Scales a world offset into the 50-pixel scope. Example: on screen 0, an offset
                // of 163840 (half the range) gives 163840*50/327680 + 25 = 50.
                projectedPoint.x = (projectedPoint.x - originPoint.x) * 50 / range + 25;
                projectedPoint.y = (projectedPoint.y - originPoint.y) * 50 / range + midY;
                // Units beyond the range are pinned to the scope edge instead of being dropped.
                if (projectedPoint.x < 0) {
                    projectedPoint.x = 0;
                }
                if (projectedPoint.x > 50) {
                    projectedPoint.x = 50;
                }
                if (projectedPoint.y < 0) {
                    projectedPoint.y = 0;
                }
                if (projectedPoint.y > 50) {
                    projectedPoint.y = 50;
                }
                // Team 2 and team 3 get their own colours, and every other team uses the default
                // green.
                switch (state.units[i].team) {
                    case 2:
                        g.setColor(255, 0, 255);
                        break;
                    case 3:
                        g.setColor(255, 255, 0);
                        break;
                    default:
                        g.setColor(0, 255, 0);
                        break;
                }
                g.fillRect(63 + projectedPoint.x, 12 + projectedPoint.y, 2, 2);
            }
        }
    }

}
