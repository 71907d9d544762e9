package model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's settings on the server: download address prefix, file size limit, thumbnail sizes.
 */
public final class DeveloperConfig {
	private final String dns;

	private final long fileLimit;

	private final List<String> scaleModels = new ArrayList<>();

	public DeveloperConfig(JSONObject json) {
		dns = json.optString("dns");
		fileLimit = json.optLong("fileLimit");
		JSONArray models = json.optJSONArray("scaleModels");
		for (int i = 0; models != null && i < models.length(); i++) {
			scaleModels.add(models.optString(i));
		}
	}

	public String getDns() {
		return dns;
	}

	public long getFileLimit() {
		return fileLimit;
	}

	public List<String> getScaleModels() {
		return scaleModels;
	}
}
