package model;

import org.json.JSONObject;

/**
 * JSON reply to an upload: "state" (UploadState) and, once completed, the stored "name".
 */
public final class UploadResponse {
	private final int state;

	private final String name;

	public UploadResponse(JSONObject json) {
		state = json.optInt("state");
		name = json.optString("name");
	}

	public int getState() {
		return state;
	}

	public String getName() {
		return name;
	}
}
