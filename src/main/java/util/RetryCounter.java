package util;

public final class RetryCounter {
	/**
	 * @param ef     how many tries a task's probe may make
	 * @param eftype unit of ef; without one, ef counts nothing
	 * @return tries per probe: ef (at least 1), or 1 when eftype is null or empty
	 */
	public static int count(long ef, String eftype) {
		if (eftype == null || eftype.equals("")) {
			return 1;
		}
		return (int) Math.max(1, ef);
	}
}
