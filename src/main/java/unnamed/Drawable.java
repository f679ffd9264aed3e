package unnamed;

import engine.Renderer;

/**
 * Anything the Renderer draws into its pixels, once per z slice.
 */
public interface Drawable {

    public void render(Renderer r, int z) throws Exception;
}
