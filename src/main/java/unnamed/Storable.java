package unnamed;

/**
 * A record that SaveManager keeps in the record store under its id.
 */
public interface Storable {

    public Storable load(byte[] chunk);

    public byte[] save();

    public void setId(int id);

    public int getId();
}
