package model;

/**
 * A host a task probes. The port is kept in a short: read it as port & 0xFFFF.
 */
public final class PingHost {
	private final String ip;

	private final short port;

	private final String nettype;

	private final String ptype;

	private final String pversion;

	private final String pos;

	public PingHost(String ip, short port, String nettype, String ptype, String pversion, String pos) {
		this.ip = ip;
		this.port = port;
		this.nettype = nettype;
		this.ptype = ptype;
		this.pversion = pversion;
		this.pos = pos;
	}

	public String getIp() {
		return ip;
	}

	public short getPort() {
		return port;
	}

	public String getNetType() {
		return nettype;
	}

	public String getType() {
		return ptype;
	}

	public String getVersion() {
		return pversion;
	}

	public String getPos() {
		return pos;
	}
}
