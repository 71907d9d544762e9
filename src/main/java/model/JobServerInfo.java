package model;

import org.json.JSONObject;

/**
 * The job server that the entry server names, as its decrypted JSON ("host", "port", and whatever
 * else the entry server puts there for the job server to check).
 */
public final class JobServerInfo {
	private final JSONObject json;

	public JobServerInfo(JSONObject json) {
		this.json = json;
	}

	public String getHost() {
		return json.optString("host");
	}

	public int getPort() {
		return json.optInt("port");
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
