package dispatch;

public enum CommandStatus {
	RUNNING,
	FINISHED,
	FAILED
}
