/*
 * Software renderer that draws queued Drawable objects into an int pixel buffer of columns ×
 * height. The output is split into `scale` vertical strips. For each strip index z, the depth
 * buffer is refilled and every queued drawable renders again with that z. Each frame, callers
 * reset the queue, enqueue drawables, and then call render, renderTo or renderWithOffset.
 * rowOffsets maps y to a row start counted from the bottom row.
 */
package engine;

import javax.microedition.lcdui.Graphics;

import unnamed.Backdrop;
import unnamed.Drawable;
import unnamed.SpriteUtil;

public final class Renderer {

	public Backdrop surface;
	private Drawable[] renderQueue;
	private int queueSize;
	
	public int screenWidth;
	public int centerX;
	public int height;		
	public int offsetX;
	public int scale;
	public int columns;
	public int[] pixels;
	
	public byte[] depthBuffer;
	private byte fillValue;
	
	public int clipX0, clipY0, clipX1, clipY1;

	public short[] spanLeft, spanRight;

	public int[] rowOffsets;

	/**
	 * The width is rounded down to a multiple of scale and centered on a 176-pixel screen.
	 * Example: width 175, scale 2 gives screenWidth 174, columns 87, offsetX 1.
	 */
	public Renderer(int width, int height, int scale, int queueSize) {

		this.screenWidth = width / scale * scale;
		this.offsetX = (176 - screenWidth) / 2;
		this.centerX = screenWidth >> 1;
		this.height = height;
		this.scale = scale;

		// Prepare buffers		
		this.columns = screenWidth / scale;
		pixels = new int[columns * height];
		depthBuffer = new byte[columns * height];

		// Set clip bounds
		setClip(0, 0, columns, height);

		// Prepare render queue
		renderQueue = new Drawable[queueSize];
		this.queueSize = 0;

		// Prepare lookup table of row offsets
		rowOffsets = new int[height];
		// Row 0 maps to the last row in memory. Example: height 3, columns 88 gives offsets 176,
		// 88, 0.
		for (int y = 0, offset = (height - 1) * columns; y < height; y++, offset -= columns)
			rowOffsets[y] = offset;

		// Set fill values
		setFillValue(0, Byte.MAX_VALUE);
	}

	public final void reset() {
		queueSize = 0;
	}

	/**
	 * When the queue is full, the drawable is dropped and only a message is printed.
	 */
	public final void enqueue(Drawable ro) {
		if (queueSize >= renderQueue.length) {
			System.out.println(":: Render Queue overflow.");
			return;
		}

		renderQueue[queueSize++] = ro;
	}

	/**
	 * Renders every strip without copying anything to the screen. Only the depth buffer is cleared
	 * between strips, not the pixels.
	 */
	public final void render() {
		try {
			for (int z = 0; z < scale; z++) {
				clearBuffer();
				for (int i = 0; i < queueSize; i++)
					renderQueue[i].render(this, z);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
			System.out.println(":: Exception - Renderer.render");
		}
	}

	public final void renderTo(Graphics g) {
		try {
			for (int z = 0; z < scale; z++) {
				clearBuffer();
				for (int i = 0; i < queueSize; i++)
					renderQueue[i].render(this, z);
				// Strip z is drawn at x = offsetX + z × columns, so the strips sit side by side.
				SpriteUtil.blit(g, pixels, 0, columns, offsetX + z * columns, 0, columns, height, false);				
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
			System.out.println(":: Exception - Renderer.render");
		}
	}
	
	public final void renderWithOffset(Graphics g, int red, int green, int blue) {
		try {
			for (int z = 0; z < scale; z++) {
				clearBuffer();
				for (int i = 0; i < queueSize; i++)
					renderQueue[i].render(this, z);
				// Applies the color adjustment to the whole strip after it is drawn and before it
				// is copied out.
				SpriteUtil.fillPixels(pixels, red, green, blue);
				SpriteUtil.blit(g, pixels, 0, columns, offsetX + z * columns, 0, columns, height, false);
			}
		} 
		catch (Exception e) {
			System.out.println(":: Exception - Renderer.render");
		}
	}

	/**
	 * A negative width or height flips which corner is the start. The bounds are then clamped to 0
	 * and to columns − 1 and height − 1.
	 */
	public final void setClip(int x, int y, int width, int height) {

		if (width >= 0) { clipX0 = x; clipX1 = x + width; } 
		else { clipX1 = x; clipX0 = x + width; }
		
		if (height >= 0) { clipY0 = y; clipY1 = y + height; }
		else { clipY1 = y; clipY0 = y + height; }

		if (clipX0 < 0) clipX0 = 0;
		if (clipY0 < 0) clipY0 = 0;
		
		if (clipX1 >= columns) clipX1 = columns - 1;
		if (clipY1 >= this.height) clipY1 = this.height - 1;	
	}

	
	
	// // PRIVATE METHODS // //

	private void setFillValue(int index, byte value) {
		fillValue = value;
	}

	private void clearBuffer() {
		fillRows(0, height);
	}
	
	/**
	 * Writes one value and then repeatedly copies the filled block onto the unfilled part,
	 * doubling it each time. Example: length 10 copies 1, 2, 4 and then the remaining 2 elements.
	 */
	private void fillRows(int startY, int endY) {

		int offset = startY * columns;
		int length = (endY - startY) * columns;
		
		// fill by doubling the already copied block
		depthBuffer[offset] = fillValue;
		for (int i = 1; i < length; ) {
			System.arraycopy(depthBuffer, offset, depthBuffer, offset + i, (length - i > i) ? i : length - i);
			i += i;
		}
	}

	/**
	 * Allocates new arrays of centerX entries on each call and sets every entry to the clamped
	 * left and right values.
	 */
	public final void setSpans(int left, int right) {
		this.spanLeft = new short[centerX];
		this.spanRight = new short[centerX];
		
		if (left < 0)
			left = 0;
		if (right >= height)
			right = height - 1;
		for (int i = 0; i < centerX; i++) {
			spanLeft[i] = (short)left;
			spanRight[i] = (short)right;
		}
	}

}
