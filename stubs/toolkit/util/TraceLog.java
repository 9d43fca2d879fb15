/*
 * Stands in for the toolkit's TraceLog, which no registry serves: only the member BalanceServer
 * calls. Writes the warning to standard error.
 */
package toolkit.util;

public class TraceLog
{
	public static void logWarnning(String msg)
	{
		System.err.println("WARN " + msg);
	}
}
