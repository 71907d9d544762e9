package model;

/**
 * One probe of a host: start and end time (ms, as text), error text ("" when reached), rs 1 reached
 * or 0 not, rt tries made, eds time taken in ms.
 */
public final class PingResult {
	private final PingHost host;

	private final String est;

	private final String eet;

	private final String er;

	private final int rs;

	private final int rt;

	private final long eds;

	public PingResult(PingHost host, String est, String eet, String er, int rs, int rt, long eds) {
		this.host = host;
		this.est = est;
		this.eet = eet;
		this.er = er;
		this.rs = rs;
		this.rt = rt;
		this.eds = eds;
	}

	public PingHost getHost() {
		return host;
	}

	public String getEst() {
		return est;
	}

	public String getEet() {
		return eet;
	}

	public String getEr() {
		return er;
	}

	public int getRs() {
		return rs;
	}

	public int getRt() {
		return rt;
	}

	public long getEds() {
		return eds;
	}
}
