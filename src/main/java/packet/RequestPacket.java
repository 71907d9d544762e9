package packet;

import java.nio.ByteBuffer;

import app.protocol.BtpCommand;

/**
 * A packet to send. Frame: int length of what follows, short code (request id, echoed by the
 * reply), short command, then the data.
 */
public final class RequestPacket {
	private final short code;

	private final BtpCommand command;

	private final byte[] data;

	public RequestPacket(short code, BtpCommand command, byte[] data) {
		this.code = code;
		this.command = command;
		this.data = data;
	}

	public ByteBuffer toByteBuffer() {
		ByteBuffer buffer = ByteBuffer.allocate(8 + data.length);
		buffer.putInt(4 + data.length).putShort(code).putShort((short) command.getCode()).put(data);
		buffer.flip();
		return buffer;
	}
}
