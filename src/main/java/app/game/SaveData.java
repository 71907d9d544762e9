/*
 * Keeps a 354-byte save buffer and stores it in Preferences under key "v" as comma-separated
 * decimal bytes. load must run before any getter or setter, because it creates the buffer. Keys
 * hold a byte offset above the low 4 bits and a value size in those bits. Multibyte values are
 * little-endian and are cut off at byte 354.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.belrinix.pub.Debug;

public class SaveData {
	private static byte[] data;
	private static Preferences prefs;

	public static void save() {

		try {
			prefs = Gdx.app.getPreferences("slap_v1");
			String str = "";
			for (int i = 0; i < data.length; i++)
				str += data[i] + ",";

			if (str.endsWith(","))
				str = str.substring(0, str.length() - 1);
			prefs.putString("v", str);
			prefs.flush();
		} catch (Exception e) {
			Debug.print("save record error." + e);
		}
	}

	public static void load() {

		try {
			prefs = Gdx.app.getPreferences("slap_v1");
			data = null;
			data = new byte[354];

			// This local String hides the byte array field, so the loop below writes through
			// SaveData.data. An empty string means nothing has been saved yet, and the new buffer
			// stays all zeros.
			String data = prefs.getString("v", "");

			String[] str;
			if (data.equals("")) {
				Debug.print("RMS ---- LoadData: FirstRun");
				str = null;
			} else
				str = data.split(",");

			if (str != null) {
				Debug.print("begin to analyze data...");
				for (int i = 0, count = str.length; i < count; i++)
					SaveData.data[i] = Byte.parseByte(str[i]);
				Debug.print("analyze data end.");
			}
		} catch (Exception e) {
			Debug.print("get record error. " + e);
		}
	}

	// A key holds the byte offset in its upper bits and the value size in bytes in its lowest 4 bits.
	public static byte getByte(int key) {
		key >>= 4;
		if (key < 354) {
			return data[key];
		}
		return 0;
	}

	public static int getInt(int key, int index) {
		int size = key & 0x0f;
		// Element index lies index * size bytes past the base. For key 0x52 and index 3, that is 5
		// + 3 * 2 = 11.
		int pos = (key >> 4) + index * size;
		int value = 0;
		if (pos < 354) {
			int n = 0;
			while (pos < 354 && n < size) {
				// Byte n fills bits 8n and up, so bytes 0x34 and 0x12 with size 2 give 0x1234.
				value |= (data[pos] & 0xff) << (n << 3);
				pos++;
				n++;
			}
			if (size == 1) {
				// Only size 1 is read as signed, so 0xFF gives -1. Wider sizes are not
				// sign-extended.
				value = (byte) value;
			}
		}
		return value;
	}

	public static long getLong(int key, int index) {
		int size = key & 0x0f;
		int pos = size * index + (key >> 4);
		long value = 0L;
		if (pos < 354) {
			for (int n = 0; pos < 354 && n < size; pos++, n++) {
				value |= (long) (data[pos] & 0xff) << (n * 8);
			}
		}
		return value;
	}

	public static void setByte(byte value, int key) {
		key >>= 4;
		if (key < 354) {
			SaveData.data[key] = value;
		}
	}

	public static void setInt(int value, int key, int index) {
		int size = key & 0x0f;
		int pos = size * index + (key >> 4);
		if (pos < 354) {
			for (int i = 0; pos < 354 && i < size; pos++, i++) {
				data[pos] = (byte) (value & 0xff);
				value >>= 8;
			}
		}
	}

	public static void setLong(long value, int key, int index) {
		int size = key & 0x0f;
		int pos = size * index + (key >> 4);
		if (pos < 354) {
			for (int n = 0; pos < 354 && n < size; pos++, n++) {
				data[pos] = (byte) (0xffL & value);
				value >>= 8;
			}
		}
	}
}
