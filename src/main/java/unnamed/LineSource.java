package unnamed;

import java.io.IOException;

/**
 * Lines of text for LineReader.
 */
public interface LineSource {

    /** The next line, or null at the end. */
    public String next() throws IOException;

    public boolean atEnd();
}
