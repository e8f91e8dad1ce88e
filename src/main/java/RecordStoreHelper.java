import javax.microedition.rms.RecordStore;

public class RecordStoreHelper {
	// opens a record store, creating it when missing
	public static RecordStore open(final String name) throws Exception {
		return RecordStore.openRecordStore(name, true);
	}

	public static int count(final RecordStore store) throws Exception {
		return store.getNumRecords();
	}

	// an empty record gives the empty string
	public static String read(final RecordStore store, final int id) throws Exception {
		final byte[] data = store.getRecord(id);
		return data == null ? "" : new String(data);
	}

	public static void write(final RecordStore store, final String text) throws Exception {
		final byte[] bytes = text.getBytes();
		store.addRecord(bytes, 0, bytes.length);
	}

	// quiet on a store that is already closed
	public static void close(final RecordStore store) {
		try {
			store.closeRecordStore();
		} catch (final Exception e) {
		}
	}

	// quiet on a store that does not exist
	public static void delete(final String name) {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (final Exception e) {
		}
	}
}
