/*
 * Gives the add-on a logger built on JavaLogUtil's static state, in which every entry is written
 * under the "addon" tag. initialize must run first: it sets the enabled flag and the log
 * directory, a "tmp" folder under the data directory, which later trace, clear and extract calls
 * rely on.
 */
package com.almevel.addon;

import android.content.Context;

import com.almevel.util.JavaLogUtil;

import java.io.File;

/**
 * Classe utilisée par l'AddOn pour logger les infos importantes.
 * Elle hérite de JavaLogUtil.
 *
 */
public final class AddonLogger extends JavaLogUtil {
	
	/**
	 * loggingEnabled and logDirectory are static fields inherited from JavaLogUtil, so this call
	 * changes them for every later log call.
	 */
	public static void initialize(final Context context, Boolean loggingEnabled) {		
		AddonLogger.loggingEnabled = loggingEnabled;
		
		String logDirectory = getDataDir(context);
		// When getDataDir returns null, no folder is created and logDirectory is stored as null.
		if (logDirectory != null) {
			logDirectory += "/tmp";
			File dir = new File(logDirectory);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		
		AddonLogger.logDirectory = logDirectory;
	}
	
	public static void clearLogs() {
		clearLogs("addon");
	}
	
	public static void extractLogs(String targetDir) {
		extractLogs("addon", targetDir);
	}
	
	/**
	 * The four level methods differ only in the level label passed to trace.
	 */
	public static void logError(String file, String method, String message) {
		trace("addon", file, method, "ERROR", message);	
	}
	
	public static void logWarning(String file, String method, String message) {
		trace("addon", file, method, "WARNING", message);	
	}
	
	public static void logInfo(String file, String method, String message) {
		trace("addon", file, method, "INFO", message);	
	}
	
	public static void logDebug(String file, String method, String message) {
		trace("addon", file, method, "DEBUG", message);	
	}
}
