package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.protocol.CryptoAlgorithm;

/**
 * The SDK's settings. Keys: "appKey", "serverHost", "serverPort" (set by the app); "userDns",
 * "userFileLimit", "userScaleModels", "network_ip" (from the server); "upload_" + path (upload
 * progress).
 */
public final class AppPreferences {
	private final SharedPreferences preferences;

	public AppPreferences(Context context) {
		preferences = context.getSharedPreferences("sdk", Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	/**
	 * Decrypts what the entry server encrypted (CBC, PKCS5 padding) with the key made from the app
	 * key: the first 16 (AES) or 8 (DES) bytes of its SHA-256.
	 */
	public static Decrypted decrypt(byte[] data, byte[] iv, CryptoAlgorithm algorithm, String appKey) throws GeneralSecurityException {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(appKey.getBytes(StandardCharsets.UTF_8));
		byte[] key = Arrays.copyOf(digest, algorithm == CryptoAlgorithm.AES ? 16 : 8);
		Cipher cipher = Cipher.getInstance(algorithm.name() + "/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm.name()), new IvParameterSpec(iv));
		return new Decrypted(cipher.doFinal(data));
	}

	public static final class Decrypted {
		private final byte[] data;

		Decrypted(byte[] data) {
			this.data = data;
		}

		public byte[] getData() {
			return data;
		}
	}
}
