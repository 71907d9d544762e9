package util;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

import app.protocol.CryptoAlgorithm;
import task.TaskItem;
import transfer.store.TransferStore;

public final class AppUtils {
	/**
	 * @return the cipher the entry server's reply is encrypted with: AES, or DES when aes is false
	 */
	public static CryptoAlgorithm getCipherAlgorithm(boolean aes) {
		return aes ? CryptoAlgorithm.AES : CryptoAlgorithm.DES;
	}

	/**
	 * @return the stored tasks
	 */
	public static List<TaskItem> listTasks(Context context, boolean doAll) {
		return TransferStore.getInstance(context).listTasks(context, doAll, 0);
	}

	/**
	 * @return the value as JSON
	 */
	public static String serialize(Object value) {
		return new Gson().toJson(value);
	}
}
