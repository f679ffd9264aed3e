/*
 * Turns GameSettings into bytes and back in one fixed field order, kept as record 1 of the store
 * named by SETTINGS, while store and restore keep each Storable in a store named after its class.
 * All four go through write and read, which open the store (creating it if absent) and close it
 * again before returning. save and load must list the same fields in the same order; a shorter,
 * older record makes load throw partway, leaving the fields read so far changed.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps GameSettings and the Storable records in the MIDP record store. A failure is printed and
 * otherwise ignored, so the game goes on without saving.
 */
public final class SaveManager {

    private static final String SETTINGS = "settings";

    /**
     * Only sets the field; it reaches the store on the next save or flush.
     */
    public static void setCounter(int counter) {
        GameSettings.counter = counter;
    }

    public static void flush() {
        save();
    }

    /** Writes GameSettings. */
    public static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(GameSettings.volume);
            out.writeInt(GameSettings.counter);
            out.writeInt(GameSettings.difficulty);
            out.writeUTF(GameSettings.playerName.toString());
            out.writeByte(GameSettings.nameLength);
            out.writeInt(GameSettings.stage);
            out.writeInt(GameSettings.mode);
            out.writeInt(GameSettings.savedLevel);
            out.writeInt(GameSettings.savedStage);
            write(SETTINGS, 1, bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reads GameSettings back, if they were ever written. */
    public static void load() {
        try {
            byte[] data = read(SETTINGS, 1);
            // A fresh store has no record 1 yet, so every setting keeps its current value.
            if (data == null)
                return;
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            GameSettings.volume = in.readInt();
            GameSettings.counter = in.readInt();
            GameSettings.difficulty = in.readInt();
            GameSettings.playerName = new StringBuffer(in.readUTF());
            GameSettings.nameLength = in.readByte();
            GameSettings.stage = in.readInt();
            GameSettings.mode = in.readInt();
            GameSettings.savedLevel = in.readInt();
            GameSettings.savedStage = in.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Writes the record under its id (0: the first record) and gives it the id it got. */
    public static void store(Storable record) {
        try {
            record.setId(write(record.getClass().getName(), record.getId(), record.save()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Loads the record under its id (0: the first record); false if there is none. */
    public static boolean restore(Storable record) {
        try {
            // Ids of 0 or less map to record 1, as write does.
            int id = record.getId() > 0 ? record.getId() : 1;
            byte[] data = read(record.getClass().getName(), id);
            if (data != null) {
                record.load(data);
                record.setId(id);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static int write(String name, int id, byte[] data) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, true);
        try {
            if (id <= 0)
                id = 1;
            // Record ids start at 1 and grow; in an empty store getNextRecordID is 1, so id 1 is
            // not below it and addRecord adds it, returning 1.
            if (id < store.getNextRecordID())
                store.setRecord(id, data, 0, data.length);
            else
                id = store.addRecord(data, 0, data.length);
            return id;
        } finally {
            // Closing in finally pairs each open with a close even when a record call throws.
            store.closeRecordStore();
        }
    }

    private static byte[] read(String name, int id) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, true);
        try {
            // An id not yet handed out reads as no record instead of throwing.
            return id < store.getNextRecordID() ? store.getRecord(id) : null;
        } finally {
            store.closeRecordStore();
        }
    }
}
