package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads the images named by key from "/key.png"; ARROW_ keys come back as a FontImage.
 */
public final class ResourceLoader {

    private static ResourceLoader shared;

    private final Hashtable cache = new Hashtable();

    private ResourceLoader() {
    }

    public static ResourceLoader instance() {
        if (shared == null)
            shared = new ResourceLoader();
        return shared;
    }

    /**
     * Returns the Image (or FontImage) for key, or null if it fails to load. With Keys.DEFAULT the
     * result is cached; with Keys.UNCACHED it is loaded afresh.
     */
    public Object get(String key, int flags) {
        Object res = flags == Keys.DEFAULT ? cache.get(key) : null;
        if (res != null)
            return res;

        Image image;
        try {
            image = Image.createImage("/" + key.toLowerCase() + ".png");
        } catch (Exception e) {
            System.out.println("ResourceLoader: " + key + ": " + e);
            return null;
        }

        res = key.startsWith("ARROW_") ? (Object) new FontImage(image, 0) : image;
        if (flags == Keys.DEFAULT)
            cache.put(key, res);
        return res;
    }
}
