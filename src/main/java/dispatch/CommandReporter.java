package dispatch;

import packet.ResponsePacket;

/**
 * A request waiting for replies: its callback, its extras (the packet sent and what the command
 * needs) and the latest reply.
 */
public final class CommandReporter {
	private final Object callback;

	private final Object extras;

	private volatile ResponsePacket packet;

	private volatile CommandStatus status;

	public CommandReporter(Object callback, Object extras) {
		this.callback = callback;
		this.extras = extras;
	}

	public Object getCallback() {
		return callback;
	}

	public Object getExtras() {
		return extras;
	}

	public ResponsePacket getPacket() {
		return packet;
	}

	void setPacket(ResponsePacket packet) {
		this.packet = packet;
	}

	public void setStatus(CommandStatus status) {
		this.status = status;
	}
}
