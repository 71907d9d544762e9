package model;

import org.json.JSONObject;

/**
 * Outcome of a thumbnail request: "result" 1 made, 0 failed; "path" of the thumbnail, "source" file.
 */
public final class ThumbnailResult {
	private final JSONObject json;

	public ThumbnailResult(JSONObject json) {
		this.json = json;
	}

	public byte getResult() {
		return (byte) json.optInt("result", -1);
	}

	public String getPath() {
		return json.optString("path");
	}

	public String getSource() {
		return json.optString("source");
	}
}
