package packet;

import app.protocol.BtpCommand;

/**
 * A packet received, framed as RequestPacket.
 */
public final class ResponsePacket {
	private final int code;

	private final BtpCommand command;

	private final byte[] data;

	public ResponsePacket(int code, BtpCommand command, byte[] data) {
		this.code = code;
		this.command = command;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public BtpCommand getCommand() {
		return command;
	}

	public byte[] getData() {
		return data;
	}
}
