package app.command;

import net.SocketSession;

import android.content.Context;

import org.json.JSONObject;

import app.protocol.BtpCommand;
import com.sdk.log.Logger;
import dispatch.CommandReporter;
import model.TaskData;
import packet.ResponsePacket;
import task.TaskRunner;
import util.ByteUtils;

/**
 * A task the job server assigns unasked (Extra_Address_Tracker): JSON with "jobId", "edata" (hosts
 * to probe), "ef", "eftype", "reporttime". It is run on a thread of its own.
 */
public class TaskCommand extends BaseCommand {

    private ResponsePacket response;

    @Override
    public final int getCode() {
        return response.getCode();
    }

    @Override
    public final BtpCommand getResultType() {
        return response.getCommand();
    }

    @Override
    public final void start(Context context, SocketSession socket, CommandReporter reporter) {
        response = reporter.getPacket();
        try {
            JSONObject json = new JSONObject(ByteUtils.toText(response.getData()));
            TaskData data = new TaskData(json.getJSONArray("edata").toString(), json.optLong("ef"),
                    json.optString("eftype"), json.optLong("reporttime"));
            new SessionStartListener(this, context, socket, data, new TaskRunner()).onSuccess(json.getString("jobId"));
        } catch (Exception ex) {
            Logger.log("task: " + ex);
        }
    }

    @Override
    public final boolean isFinished() {
        return true;
    }
}
