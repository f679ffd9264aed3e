/*
 * Holds one score entry: a fixed-length name buffer and an int score. The serialized form is one
 * char per name position followed by the int. The id accessors use a static field, so all
 * instances share one id.
 */
package MenuState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.Storable;

public class ScoreContainer implements Storable  {

    // player name
	public StringBuffer playerName = new StringBuffer("     ");
	
	// score
	
	public int score;
	
	public static int sessionScore;
	
	public ScoreContainer() {		
	}
	
	
	/* (non-Javadoc)
	 * @see unnamed.Storable#load(byte[])
	 */
	public final Storable load(byte[] chunk) {
		ByteArrayInputStream bais = new ByteArrayInputStream(chunk);
		DataInputStream in = new DataInputStream(bais);
		
		try {
			// Reads exactly as many chars as the buffer currently holds, so the buffer must have
			// the same length as the one that was saved. The name is never resized.
			for (int i = 0; i < playerName.length(); i++) 
				playerName.setCharAt(i, in.readChar());
			
			score = in.readInt(); 
			
			// Closing the byte-array streams only ends this read. The chunk itself is not changed.
			in.close();
			bais.close();			
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	/* (non-Javadoc)
	 * @see unnamed.Storable#save()
	 */
	public final byte[] save() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		
		try {
			// Each char takes two bytes, so a record is 2 × name length + 4 bytes. With the
			// initial five-space name that is 14 bytes.
			for (int i = 0; i < playerName.length(); i++)
			out.writeChar(playerName.charAt(i));
			
			out.writeInt(score);
			out.close();
			baos.close();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
	
	/**
	 * Writes a static field, so the value is shared by every ScoreContainer instance.
	 */
	public final void setId(int playerScore) {
		sessionScore = playerScore;
	}
	
	public final int getId() {
		return sessionScore;	
	}
}
