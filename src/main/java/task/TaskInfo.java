package task;

import model.TaskData;

/**
 * A task as stored: id, state (0 new, 1 done) and data.
 */
public class TaskInfo {
	private final long taskId;

	private final int state;

	private final TaskData data;

	public TaskInfo(long taskId, int state, TaskData data) {
		this.taskId = taskId;
		this.state = state;
		this.data = data;
	}

	public long getTaskId() {
		return taskId;
	}

	public int getState() {
		return state;
	}

	public TaskData getData() {
		return data;
	}
}
