/*
 * Draws a dashed, depth-tested line each frame from a unit toward its target, or along its offset
 * direction when it has no target, directly into the renderer's pixel and depth buffers. render
 * consumes one point of the owner's life per call, grows the visible window along the line,
 * projects both ends through the terrain's rotation and perspective tables, and swaps them so the
 * segment runs left to right. clipSegment then trims the segment to one vertical strip of the
 * screen and the screen height, and drawTracer rasterises it with Bresenham stepping. startPoint,
 * endPoint and the two segment scratch points are static, so every tracer shares them, and they
 * are allocated when the first Tracer is constructed.
 */
package unnamed;

import engine.Renderer;

public final class Tracer implements Drawable {

    public int age;

    public Unit owner;

    public static ScreenPoint startPoint;

    public static ScreenPoint endPoint;

    /**
     * Starting dash offset, advanced by 3 modulo dashCycle on each draw so the dashes appear to
     * crawl along the line.
     */
    private int dashPhase = 0;

    private static int dashLength = 5;

    private static int dashCycle = 10;

    /**
     * Pixels with index from solidLength to fadeLength along the line are lit, counted from the
     * start, or from the far end when reversed is set.
     */
    private int solidLength = 0;

    private int fadeLength = 0;

    private static ScreenPoint segmentA = new ScreenPoint();

    private static ScreenPoint segmentB = new ScreenPoint();

    /**
     * The first dashCycle entries colour the line pixel for each dash index, and the entry
     * dashCycle further on is the shade blended into the neighbouring pixel.
     */
    public static int[] palette = new int[] {16748143, 16752754, 16756343, 16760953, 16765054, 16768385, 16770692, 16772761,
            16774850, 16775905, 12534845, 12537918, 12541505, 12546882, 12550468, 12555077, 12558151, 12560968, 12563018,
            12564588 };

    /**
     * Set when render swapped the endpoints, so the visible window is measured from the other end
     * of the drawn segment.
     */
    public boolean reversed;

    public Tracer(Unit owner) {
        this.owner = owner;
        if (startPoint == null) {
            startPoint = new ScreenPoint();
            endPoint = new ScreenPoint();
        }
    }

    public final void render(Renderer renderer, int z) throws Exception {
        // A dead owner resets the window for the next use and draws nothing.
        if (owner.life <= 0) {
            fadeLength = 3;
            solidLength = 0;
            return;
        }

        // Checked before the decrement. While life is above 3 only the head extends; in the last
        // three frames the tail advances as well. Example with life 5: the window goes 0..8,
        // 0..16, 8..24, 16..32, 24..40, then resets.
        if (owner.life > 3) {
            fadeLength += 8;
        } else {
            fadeLength += 8;

            solidLength += 8;
        }
        owner.life--;

        Backdrop terrain = renderer.surface;
        startPoint.x = ((Player) owner).position.x;
        startPoint.y = ((Player) owner).position.y;

        if (owner instanceof Missile) {
            // Missiles start the line at three quarters of their radius above their altitude, and
            // other units at half.
            startPoint.z = owner.altitude + owner.radius * 3 / 4;
        } else {
            startPoint.z = owner.altitude + (owner.radius >> 1);
        }
        if (owner.target != null) {
            endPoint.x = ((Player) owner.target).position.x;
            endPoint.y = ((Player) owner.target).position.y;
            endPoint.z = owner.target.altitude + (owner.target.radius >> 1);
        } else {
            // Without a target, the line runs 256 offset units ahead of the owner at the owner's
            // own mid-height.
            endPoint.x = ((Player) owner).position.x + owner.offset.x * 256;
            endPoint.y = ((Player) owner).position.y + owner.offset.y * 256;
            endPoint.z = owner.altitude + (owner.radius >> 1);
        }
        // Shifts world coordinates relative to the terrain origin down by 11 bits, then rotates
        // them by the terrain's cos/sin, which are fixed-point with 10 fractional bits. The Y axis
        // is negated so that it serves as depth into the screen.
        int startGridX = startPoint.x - terrain.originX >> 11;
        int startGridY = startPoint.y - terrain.originY >> 11;
        int endGridX = endPoint.x - terrain.originX >> 11;
        int endGridY = endPoint.y - terrain.originY >> 11;
        int startRotX = startGridX * terrain.cosAngle + startGridY * terrain.sinAngle
                >> 10;
        int startRotY = -(startGridY * terrain.cosAngle - startGridX * terrain.sinAngle)
                >> 10;
        int endRotX = endGridX * terrain.cosAngle + endGridY * terrain.sinAngle
                >> 10;
        int endRotY = -(endGridY * terrain.cosAngle - endGridX * terrain.sinAngle)
                >> 10;
        // Skips the draw when both ends lie on the same side of the near or far plane.
        if (startRotY <= terrain.nearClip && endRotY <= terrain.nearClip || startRotY >= terrain.farClip
                && endRotY >= terrain.farClip) {
            return;
        }
        // Slides the near-side end along the line to the clip plane by linear interpolation on
        // depth. The denominator is non-zero, because the other end is past the plane.
        if (startRotY <= terrain.nearClip) {
            startRotX = endRotX - (endRotX - startRotX) * (endRotY - terrain.nearClip) / (endRotY - startRotY);
            startRotY = terrain.nearClip;
        } else if (endRotY <= terrain.nearClip) {
            endRotX = startRotX - (startRotX - endRotX) * (startRotY - terrain.nearClip) / (startRotY - endRotY);
            endRotY = terrain.nearClip;
        }
        if (startRotY >= terrain.farClip) {
            startRotX = endRotX - (endRotX - startRotX) * (endRotY - terrain.farClip) / (endRotY - startRotY);
            startRotY = terrain.farClip;
        } else if (endRotY >= terrain.farClip) {
            endRotX = startRotX - (startRotX - endRotX) * (startRotY - terrain.farClip) / (startRotY - endRotY);
            endRotY = terrain.farClip;
        }
        // Depth indexes the perspective table, so it must stay within the table's bounds; the
        // clipping above keeps it between nearClip and farClip.
        int screenStartX = (startRotX * terrain.perspective[startRotY] >> 8) + renderer.centerX;
        int screenEndX = (endRotX * terrain.perspective[endRotY] >> 8) + renderer.centerX;
        if (screenStartX < 0 && screenEndX < 0 || screenStartX > renderer.screenWidth && screenEndX > renderer.screenWidth) {
            return;
        }
        int startHeight;
        int endHeight;
        // Orders the ends left to right, carrying depth and height with them, because clipSegment
        // and drawTracer assume start.x <= end.x.
        if (screenStartX > screenEndX) {
            int swap = screenStartX;
            screenStartX = screenEndX;
            screenEndX = swap;
            swap = startRotY;
            startRotY = endRotY;
            endRotY = swap;

            startHeight = endPoint.z;

            endHeight = startPoint.z;
            this.reversed = true;
        } else {
            startHeight = startPoint.z;

            endHeight = endPoint.z;
            this.reversed = false;
        }
        // The offset table has half horizontal resolution, so the screen x is halved and clamped
        // to 0..centerX-1.
        int leftIndex = screenStartX >> 1;
        if (leftIndex < 0) {
            leftIndex = 0;
        }
        if (leftIndex >= renderer.centerX) {
            leftIndex = renderer.centerX - 1;
        }
        int rightIndex = screenEndX >> 1;
        if (rightIndex < 0) {
            rightIndex = 0;
        }
        if (rightIndex >= renderer.centerX) {
            rightIndex = renderer.centerX - 1;
        }
        // Screen y counts down from the bottom. It adds the height relative to originZ, scaled by
        // the depth-indexed table with 16 fractional bits, to the column's terrain offset.
        int screenStartY = renderer.height - (((startHeight - terrain.originZ) * terrain.scaleTable[startRotY] >> 16) + terrain.offsetTable[leftIndex]);
        int screenEndY = renderer.height - (((endHeight - terrain.originZ) * terrain.scaleTable[endRotY] >> 16) + terrain.offsetTable[rightIndex]);
        // The per-depth intensity bytes become the segment's z, and drawTracer compares that z
        // against the depth buffer.
        if (!clipSegment(renderer, z, screenStartX, screenStartY, screenEndX, screenEndY, terrain.intensityTable[startRotY],
                terrain.intensityTable[endRotY], segmentA, segmentB)) {
            return;
        }
        drawTracer(renderer, segmentA, segmentB);
    }

    /**
     * The screenX parameter is used as a strip index covering columns [screenX*columns,
     * (screenX+1)*columns). The function trims the segment to that strip and to rows 0..height-1,
     * interpolating the other coordinates and z at each cut. It returns false when nothing
     * remains, and otherwise returns x relative to the strip start.
     */
    private static boolean clipSegment(Renderer renderer, int screenX, int segStartX, int segStartY, int segEndX, int segEndY, byte segStartZ, byte segEndZ, ScreenPoint outStart, ScreenPoint outEnd) {
        int columnStart = screenX * renderer.columns;
        int columnEnd = (screenX + 1) * renderer.columns;

        outStart.x = segStartX;
        outStart.y = segStartY;
        outStart.z = segStartZ;

        outEnd.x = segEndX;
        outEnd.y = segEndY;
        outEnd.z = segEndZ;
        if (outStart.x < columnStart && outEnd.x < columnStart) {
            return false;
        }
        // Only the start can be left of the strip, because the ends arrive ordered left to right.
        if (outStart.x < columnStart) {
            outStart.z = outEnd.z - (outEnd.z - outStart.z) * (outEnd.x - columnStart) / (outEnd.x - outStart.x);
            outStart.y = outEnd.y - (outEnd.y - outStart.y) * (outEnd.x - columnStart) / (outEnd.x - outStart.x);
            outStart.x = columnStart;
        }
        if (outStart.x >= columnEnd && outEnd.x >= columnEnd) {
            return false;
        }
        if (outEnd.x >= columnEnd) {
            outEnd.z = outStart.z + (outEnd.z - outStart.z) * (columnEnd - 1 - outStart.x) / (outEnd.x - outStart.x);
            outEnd.y = outStart.y + (outEnd.y - outStart.y) * (columnEnd - 1 - outStart.x) / (outEnd.x - outStart.x);
            outEnd.x = columnEnd - 1;
        }
        // Vertical clipping may alter either end, since the segment can slope up or down.
        if (outStart.y < 0 && outEnd.y < 0) {
            return false;
        }
        if (outStart.y < 0) {
            outStart.z = outEnd.z - (outEnd.z - outStart.z) * outEnd.y / (outEnd.y - outStart.y);
            outStart.x = outEnd.x - (outEnd.x - outStart.x) * outEnd.y / (outEnd.y - outStart.y);
            outStart.y = 0;
        }
        if (outEnd.y < 0) {
            outEnd.z = outStart.z + (outEnd.z - outStart.z) * outStart.y / (outStart.y - outEnd.y);
            outEnd.x = outStart.x + (outEnd.x - outStart.x) * outStart.y / (outStart.y - outEnd.y);
            outEnd.y = 0;
        }
        if (outStart.y >= renderer.height && outEnd.y >= renderer.height) {
            return false;
        }
        if (outStart.y >= renderer.height) {
            outStart.z = outEnd.z - (outEnd.z - outStart.z) * (renderer.height - 1 - outEnd.y) / (outStart.y - outEnd.y);
            outStart.x = outEnd.x - (outEnd.x - outStart.x) * (renderer.height - 1 - outEnd.y) / (outStart.y - outEnd.y);
            outStart.y = renderer.height - 1;
        }
        if (outEnd.y >= renderer.height) {
            outEnd.z = outStart.z + (outEnd.z - outStart.z) * (renderer.height - 1 - outStart.y) / (outEnd.y - outStart.y);
            outEnd.x = outStart.x + (outEnd.x - outStart.x) * (renderer.height - 1 - outStart.y) / (outEnd.y - outStart.y);
            outEnd.y = renderer.height - 1;
        }
        // Converts the x values to strip-local columns, matching the pixel indexing x + y*columns
        // in drawTracer.
        outStart.x -= columnStart;
        outEnd.x -= columnStart;
        return true;
    }

    /**
     * Draws the clipped segment with integer Bresenham stepping along its major axis,
     * interpolating z in 16.16 fixed point. A pixel is written only where it passes the depth test
     * and falls inside both a dash and the visible window.
     */
    private void drawTracer(Renderer renderer, ScreenPoint start, ScreenPoint end) {
        int gap = dashCycle;
        int len = 0;
        int total = Rotation.segmentLength(start, end);
        // Above scale 1 the window covers the whole line, so the head and tail animation is
        // ignored.
        if (renderer.scale > 1) {
            solidLength = 0;
            fadeLength = 65536;
        }
        int stepX = 0;
        int stepY = 0;
        int dx = end.x - start.x;
        int dy = end.y - start.y;
        int dz = end.z - start.z;
        int sx = dx >= 0 ? 1 : -1;
        int sy = dy >= 0 ? 1 : -1;
        dx = Math.abs(dx);
        dy = Math.abs(dy);
        dashPhase = (dashPhase + 3) % dashCycle;
        int dash = dashPhase;
        if (dx >= dy) {
            int w = renderer.columns;
            if (dx == 0) {
                return;
            }
            // X-major case. dx cannot be zero after the check above, so the per-pixel z step needs
            // no guard, and one pixel is drawn for each unit of dx.
            int decY = dy - dx << 1;
            int incY = dy << 1;
            int incX = dy - dx << 1;
            int z = start.z << 16;
            int zIncX = dx != 0 ? (dz << 16) / dx : 0;
            for (int idx = 0; idx < dx; idx++) {
                // dash counts down through a lit run. Once it goes negative, gap counts the gap
                // until both reset.
                if (--dash < 0) {
                    if (--gap < 0) {
                        gap = dashCycle;
                        dash = dashLength;
                    }
                }
                int p = (start.x + stepX) + (start.y + stepY) * renderer.columns;
                // Biased 5 toward the viewer, so the tracer still wins against surfaces at nearly
                // the same depth.
                int depth = (z >> 16) - 5;
                if (depth <= renderer.depthBuffer[p]) {
                    // Not reversed: lit when len lies in [solidLength, fadeLength]. Reversed: the
                    // same window mirrored from the far end using total.
                    if (dash >= 0 && (!reversed && len >= solidLength && len <= fadeLength || reversed && len <= total - solidLength && len >= total - fadeLength)) {
                        renderer.pixels[p] = palette[dash];
                        // Dash indices 1 to 6 also blend the palette shade into the pixel below,
                        // thickening the line. This happens only if that index is inside the pixel
                        // array.
                        if (dash < 7 && dash > 0 && p + w < renderer.pixels.length) {
                            int below = renderer.pixels[p + w];
                            int shade = palette[dash + dashCycle];
                            // Adds the existing pixel and the shade plus a masked XOR term, then
                            // halves the sum, blending the two colours without separating their
                            // channels.
                            renderer.pixels[p + w] = below + shade + ((below ^ shade) & 65793) >> 1;
                        }
                        renderer.depthBuffer[p] = (byte) depth;
                    }
                }
                z += zIncX;
                if (decY > 0) {
                    decY += incX;
                    stepX += sx;
                    stepY += sy;
                } else {
                    decY += incY;
                    stepX += sx;
                }

                len++;
            }
        } else {
            // Y-major case, where dy > dx >= 0 guarantees dy is non-zero. Here stepX tracks rows
            // and stepY tracks columns, which is why the index below swaps them.
            int decY = dx - dy << 1;
            int incY = dx << 1;
            int incX = dx - dy << 1;
            int z = start.z << 16;
            int zIncX = (dz << 16) / dy;
            for (int idx = 0; idx < dy; idx++) {
                if (--dash < 0) {
                    if (--gap < 0) {
                        gap = dashCycle;
                        dash = dashLength;
                    }
                }
                int p = (start.x + stepY) + (start.y + stepX) * renderer.columns;
                int depth = (z >> 16) - 5;
                if (depth <= renderer.depthBuffer[p]) {
                    if (dash >= 0 && (!reversed && len >= solidLength && len <= fadeLength || reversed && len <= total - solidLength && len >= total - fadeLength)) {
                        renderer.pixels[p] = palette[dash];
                        // The thickening goes to the right-hand neighbour instead, because the
                        // line runs mostly vertically.
                        if (dash < 7 && dash > 0 && p + 1 < renderer.pixels.length) {
                            int right = renderer.pixels[p + 1];
                            int shade = palette[dash + dashCycle];
                            renderer.pixels[p + 1] = right + shade + ((right ^ shade) & 65793) >> 1;
                        }
                        renderer.depthBuffer[p] = (byte) depth;
                    }
                }
                z += zIncX;
                if (decY > 0) {
                    decY += incX;
                    stepY += sx;
                } else {
                    decY += incY;
                }
                // One row is advanced for every pixel, and the column moves only when the error
                // term says so.
                stepX += sy;
                len++;
            }
        }
    }
}
