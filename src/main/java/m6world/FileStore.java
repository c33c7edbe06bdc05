/*
 * Saves and loads single Java-serialized objects in the app's private files through
 * MainActivity.context. The file name is the given name followed by the current mode's store name,
 * so with mode 2 the name "scores" becomes "scores2_STORE_17" and each mode keeps its own files.
 */
package m6world;

import android.content.Context;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import m6world.multiplayer.word.race.MainActivity;

public class FileStore {

	public static synchronized void write(String fileName, Object object) {
		try {
			Context mContext = MainActivity.context;
			ObjectOutputStream oos = new ObjectOutputStream(mContext.openFileOutput(fileName + MyStore_Mode.getMyStoreName(), Context.MODE_PRIVATE));
			oos.writeObject(object);
			oos.close();
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	public static Object read(String fileName) {
		try {
			Context mContext = MainActivity.context;
			InputStream file = mContext.openFileInput(fileName + MyStore_Mode.getMyStoreName());
			try {
				return new ObjectInputStream(file).readObject();
			} finally {
				file.close();
			}
		} catch (Exception e) {
			System.err.println(e);
		}
		return null;
	}
}
