/*
 * Saves the current level, the score and the extras object into a byte array, and restores them
 * from one. save() writes two ints and then whatever the extras object writes, and load() reads
 * them back in that same order. The id accessors go through one static field, so every instance
 * reports the same id.
 */
package GameState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.GameState;
import unnamed.Resources;
import unnamed.Storable;

public class SavedContainer implements Storable {

	public static int savedLevel;
	

	/**
	 * Reads the fields in the order save() writes them, so a change to either method must be made
	 * to both. If an IOException occurs, for example on a truncated chunk, the values already read
	 * stay assigned. The method returns null, not this.
	 */
	public final Storable load(byte[] chunk) {
		ByteArrayInputStream bais = new ByteArrayInputStream(chunk);
		DataInputStream in = new DataInputStream(bais);
		
		try {
			// level	
			Resources.settings.level = in.readInt();
			
			// score
			GameState.progress.score = in.readInt();
			
			// extras
			GameState.extras.load(in);
		} 
		catch (IOException e) {
				e.printStackTrace();
		}
		return null;
	}

	public final byte[] save() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		
		try {
			// level
			out.writeInt(Resources.settings.level);
			
			// score
			out.writeInt(GameState.progress.score);
			
			// extras
			GameState.extras.save(out);
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
	
	public final void setId(int level) {
		savedLevel = level;
	}
	
	public final int getId() {
		return savedLevel;
	}
}
