package stream;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import app.protocol.BtpCommand;
import dispatch.CommandManager;
import net.SocketSession;
import packet.ResponsePacket;

/**
 * Cuts a session's incoming bytes into packets (framed as packet.RequestPacket) and hands each
 * whole one to the CommandManager.
 */
public final class StreamListener {
	private final Context context;

	private final SocketSession session;

	/**
	 * Bytes received that do not yet make a whole packet.
	 */
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

	public StreamListener(Context context, SocketSession session) {
		this.context = context;
		this.session = session;
	}

	public void onData(byte[] data, int length) {
		pending.write(data, 0, length);
		ByteBuffer buffer = ByteBuffer.wrap(pending.toByteArray());
		while (buffer.remaining() >= 4 && buffer.remaining() - 4 >= buffer.getInt(buffer.position())) {
			byte[] body = new byte[buffer.getInt() - 4];
			int code = buffer.getShort();
			BtpCommand command = BtpCommand.fromCode(buffer.getShort());
			buffer.get(body);
			CommandManager.getInstance(context).dispatch(session, new ResponsePacket(code, command, body));
		}
		pending.reset();
		pending.write(buffer.array(), buffer.position(), buffer.remaining());
	}
}
