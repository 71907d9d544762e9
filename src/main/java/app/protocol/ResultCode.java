package app.protocol;

/**
 * Result codes. Server codes are 30000 plus the 2-byte wire code (wire 0 is Success); the SDK's own
 * errors lie below. Codes that are not listed read as SERVER_ERROR.
 */
public enum ResultCode {
	Success(30000, "success"),
	SDK_ERROR_CONNECT_SOCKET_FAIL(9001, "socket not connected"),
	SDK_ERROR_CONNECT_JOB_SERVER_FAIL(9002, "cannot connect to the job server"),
	SDK_ERROR_PARSE_EXCEPTION(9003, "cannot parse the reply"),
	SDK_ERROR_THUMBNAIL_SUMBIT_TASK_FAIL(9004, "thumbnail task failed"),
	SDK_ERROR_REPORT_FAIL(9005, "report not taken"),
	SERVER_ERROR(-1, "server error");

	private final int code;

	private final String message;

	private ResultCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public final int getCode() {
		return code;
	}

	public static ResultCode fromCode(int code) {
		for (ResultCode result : values()) {
			if (result.code == code) {
				return result;
			}
		}
		return SERVER_ERROR;
	}

	public static String getMessage(ResultCode result) {
		return result.message;
	}
}
