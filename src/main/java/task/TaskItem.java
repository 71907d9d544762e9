package task;

import android.content.Context;

import model.TaskData;
import net.SocketSession;

/**
 * A server-assigned task. Its id is the numeric job id the server gave it.
 */
public final class TaskItem extends TaskInfo {
	private final Context context;

	/**
	 * A new task, as the server assigned it on the session.
	 */
	public TaskItem(Context context, SocketSession socket, TaskData data, String jobId) {
		super(Long.parseLong(jobId), 0, data);
		this.context = context;
	}

	/**
	 * A stored task.
	 */
	public TaskItem(Context context, long taskid, int state, int count, TaskData data) {
		super(taskid, state, data);
		this.context = context;
	}

	public String getJobId() {
		return String.valueOf(getTaskId());
	}

	public Context getContext() {
		return context;
	}
}
