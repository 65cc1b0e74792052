/*
 * Each logging method has an empty body, so calls to println, logErrOut, e, v and i produce no
 * output at all.
 */
package clean360.nongye.constant;

public class SystemPrint {

	private static final String NO_TAG = "debug";
	public static final void println(String tag, String infoStr) {
	}

	public static final void logErrOut(String tag, String infoStr) {
	}
	public static void e(String msg) {
	}

	public static void v(String msg) {
	}

	public static void i(String msg) {
	}

	public static void e(String tag, String msg) {
	}

	public static void i(String tag, String msg) {
	}

	public static void v(String tag, String msg) {
	}
}
