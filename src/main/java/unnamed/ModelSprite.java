package unnamed;

import engine.Renderer;

/**
 * Thin {@link Drawable} wrapper around a {@link Mesh} instance to render models as sprites.
 */
public final class ModelSprite implements Drawable {

    private Mesh model;

    private int posX;

    private int posY;

    private int width;

    private int height;

    private byte transform;

    private boolean useSecondaryDraw;

    private boolean drawPlain;

    private int hiddenTicks;

    private int colorIndex;

    private boolean useTint;

    /**
     * Configures the model, screen placement, transform and tint mode for a later draw call.
     */
    public final void setup(Mesh mesh, int x, int y, int w, int h, byte transform, boolean secondaryDraw, int index, boolean tint) {
        this.model = mesh;
        this.posX = x;
        this.posY = y;
        this.width = w;
        this.height = h;
        this.transform = transform;
        this.useSecondaryDraw = secondaryDraw;
        this.drawPlain = false;
        this.colorIndex = index;
        this.useTint = tint;
    }

    /**
     * Renders the model as a scaled sprite using optional tinting based on current settings.
     */
    public final void render(Renderer renderer, int depth) throws Exception {
        // A nonzero hiddenTicks skips drawing entirely.
        if (this.hiddenTicks != 0) {
            return;
        } else if (this.drawPlain) {
            if (this.useSecondaryDraw) {
                this.model.drawAtAlt(renderer, depth, this.posX, this.posY);
                return;
            } else {
                this.model.drawAt(renderer, depth, this.posX, this.posY);
                return;
            }
        }
        int color = 0;

        if (renderer.surface.darkened) {
            color = -16777216;
        } else if (this.useTint) {
            color = Backdrop.palette[renderer.surface.colorMap[this.colorIndex]];
        }
        // Keeps the top four bits of each RGB channel.
        int colorMask = color & 15790320;
        // Moves the top byte into bits 8-15. Example: -16777216 gives -1 << 8 = -256, and -256 &
        // 65535 = 65280.
        int alpha = color >> 24 << 8 & 65535;
        if (this.useSecondaryDraw) {
            this.model.drawScaledAlt(renderer, depth, this.posX, this.posY, this.width, this.height, this.transform, colorMask, alpha);
            return;
        } else {
            this.model.drawScaled(renderer, depth, this.posX, this.posY, this.width, this.height, this.transform, colorMask, alpha);
            return;
        }
    }

}
