/*
 * Holds short values 0 and 1 as shared disabled and enabled flags.
 */
package app.protocol;

public final class ProtocolFlags {
	public static short disabled = 0;
	public static short enabled = 1;
}
