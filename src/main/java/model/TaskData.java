package model;

/**
 * What a server-assigned task is to do: edata, the JSON array of hosts to probe ("ip", "port",
 * "nettype", "ptype", "pversion", "pos"); ef and eftype, how often to try (see RetryCounter); the
 * report time.
 */
public final class TaskData {
	private final String edata;

	private final long ef;

	private final String eftype;

	private final long reporttime;

	public TaskData(String edata, long ef, String eftype, long reporttime) {
		this.edata = edata;
		this.ef = ef;
		this.eftype = eftype;
		this.reporttime = reporttime;
	}

	public String getData() {
		return edata;
	}

	public long getEf() {
		return ef;
	}

	public String getEfType() {
		return eftype;
	}

	public long getReportTime() {
		return reporttime;
	}
}
