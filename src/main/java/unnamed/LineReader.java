package unnamed;

import java.io.IOException;

/**
 * Strips comments and whitespace from lines, iterating until it finds a
 * non-blank line.
 */
public final class LineReader {

  /**
   * Removes the rest of the line following the '//' sequence.
   *
   * @param str A line of text.
   *
   * @return The input string without the comment at the end.
   */
  private static String stripComment(String str) {
	  
    // Cuts at the first "//" anywhere in the line, even inside text, so "a // b" becomes "a ".
    for (int i = 0; i < str.length() - 1; i++) {
      if (str.charAt(i) == '/' && str.charAt(i + 1) == '/')
        return str.substring(0, i);
    }
    return str;
  }

  /**
   * Reads lines until a non-blank one is found or the source ends.
   *
   * @return The last line read, without its comment and trimmed
   */
  public static String readLine(LineSource source) 
  {
    return readLine(source, false);
  }

  public static String readLine(LineSource source, boolean findEscapes) 
  {
    String dataLine = "";

    try {
      // Skips null lines and lines blank without their comment until the source reports its end.
      // At the end, the last line read is used even if it is blank.
      do {
        dataLine = source.next();
      } while (!source.atEnd() && (dataLine == null || stripComment(dataLine).trim().length() == 0));
    } catch(IOException ioe) {  ioe.printStackTrace(); }
    
    // make sure comments are ignored and spaces trimmed
    String result = (dataLine == null) ? null : stripComment(dataLine);

    if (result != null) 
      result = result.trim();

    if (result != null && findEscapes) {
      // replace each newline escape (\ followed by n) with a newline
      for (int i = 0; i < result.length() - 1; i++) {
        if (result.charAt(i) == '\\' && result.charAt(i + 1) == 'n') {
          result = result.substring(0, i) + '\n' +
                   result.substring(i + 2);
        }
      }
    }

    return result;
  }
}
