/*
 * Appends timestamped trace lines to two per-app text files under logDirectory, and can delete
 * those files or copy them elsewhere. The static fields gate trace, so nothing is written until
 * logging is on and a directory is set. Lines go to file 1 until it holds 10000 lines, then to
 * file 2. When file 2 also reaches 10000 lines, it is copied over file 1 and deleted. getDataDir
 * separately looks up the app's private data directory.
 */
package com.almevel.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class JavaLogUtil {

    /**
     * These fields are shared static state with no synchronisation. Their defaults leave trace
     * inactive until both are set.
     */
    protected static Boolean loggingEnabled = false;
    protected static String logDirectory = null;
    
	/**
	 * Asks PackageManager about the context's own package. Returns null when the context is null
	 * or the lookup throws NameNotFoundException.
	 */
	public static String getDataDir(Context applicationContext) {
		
		String dataDir = null;
		
		if (applicationContext != null) {
			
		PackageManager p = applicationContext.getPackageManager();
	    String myPackage = applicationContext.getPackageName();
	    
	    PackageInfo packageInfo;
		try {
			packageInfo = p.getPackageInfo(myPackage, 0);
		    dataDir = packageInfo.applicationInfo.dataDir;
        
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		}
	    
		return (dataDir);
	}
	
    /**
     * Appends one line to the current rotation file while logging is enabled.
     */
    public static void trace(String appname, String from, String fct, String lvl, String msg)
    {
    	if (loggingEnabled) {    		
    		 if (logDirectory == null || logDirectory.isEmpty()) {
    			 return;
    		 }
    		
        	String logPath_1 = logDirectory + "/java_" + appname + "_1.txt";
        	String logPath_2 = logDirectory + "/java_" + appname + "_2.txt";
        	
        	// limited to 10000 lines for each file
        	
        	String logPath = null;

        	// A missing file counts as 0 lines, so the first call creates file 1. Example: with
        	// 9999 lines in file 1, this line goes there and makes 10000, and the next call goes
        	// to file 2.
        	if (countLines(logPath_1) < 10000) {
        		logPath = logPath_1;
        	} else {
        		logPath = logPath_2;
        	}

            File file = new File(logPath);

            // Opens in append mode, and I/O errors are ignored rather than reported to the caller.
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                
        	// A new formatter is built on each call, so no SimpleDateFormat instance is shared
        	// between threads.
        	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",Locale.ENGLISH);
                String date = df.format(new Date());
                        
                StringBuilder sb = new StringBuilder();
                sb.append(date);
                sb.append(" ");
                sb.append(lvl);
                sb.append(" ");
                sb.append(from);
                sb.append("::");
                sb.append(fct);
                sb.append(" ");
                sb.append(msg);
                sb.append("\n");
                
                out.write(sb.toString().getBytes());
                out.flush();
                
            } catch (FileNotFoundException e) {
                // do nothing
            } catch (IOException e) {
            }

        	// second file full: it replaces the first one
            
        	if (countLines(logPath_2) >= 10000) {

        		// logPath_1 gets the content of logPath_2
        		File file1 = new File(logPath_1);
        		// File 1 is removed first, so its old lines are discarded. copyFile then recreates
        		// it with file 2's contents.
        		file1.delete();
        		// File 2 is deleted only after a successful copy. If the copy fails, file 2 stays
        		// at 10000 or more lines, so the next call tries this rotation again.
        		if (copyFile(new File(logPath_2), new File(logPath_1))) {
        		
        			// logPath_2 starts again empty, once its lines are in logPath_1
        			File file2 = new File(logPath_2);
        			file2.delete();
        		}
        	}
            
    	}
    }
    
    /**
     * Builds the same two paths trace uses, so appname must match the name passed to trace.
     */
    public static void clearLogs(String appname) {
    	File file_1 = new File(logDirectory + "/java_" + appname + "_1.txt");
        if (file_1.exists()) {
        	file_1.delete();
        }

		File file_2 = new File(logDirectory + "/java_" + appname + "_2.txt");
		if (file_2.exists()) {
        	file_2.delete();
		}
    }

    /**
     * Copies whichever rotation files exist into targetDir under the same names, overwriting any
     * files there. Copy failures are ignored.
     */
    public static void extractLogs(String appname, String targetDir) {
    	File source;
    	File dest;
    	
    	source = new File(logDirectory + "/java_" + appname + "_1.txt");
        dest   = new File(targetDir + "/java_" + appname + "_1.txt");
    	if (source.exists()) {
    		copyFile(source, dest);
    	}
        
    	source = new File(logDirectory + "/java_" + appname + "_2.txt");
        dest   = new File(targetDir + "/java_" + appname + "_2.txt");
    	if (source.exists()) {
    		copyFile(source, dest);
    	}
    	
    }
    
    /**
     * Counts newline bytes in 1 KB chunks, so a last line without a trailing newline is not
     * counted. A missing file yields 0. A read error yields the count reached before it.
     */
    private static int countLines(String filename) {
    	int count = 0;
    	
    	  try (InputStream is = new BufferedInputStream(new FileInputStream(filename))) {
    	    byte[] c = new byte[1024];
    	 
    	    count=0;
    	    int readChars = 0;
    	    while ((readChars = is.read(c)) != -1) {
    	      for (int i = 0; i < readChars; i++) {
    	        if (c[i] == '\n')
    	          ++count;
    	      }
    	    }
    	 
    	  } catch (FileNotFoundException e) {
    	  } catch (IOException e) {
    	  }
    	  
    	  return(count);
    }

    /**
     * Overwrites dest. Returns false on an I/O error.
     */
    private static boolean copyFile(File source, File dest)
    {
        try (InputStream is = new FileInputStream(source);
             OutputStream os = new FileOutputStream(dest))
        {
            byte[] buffer = new byte[1024];
            int length;
            // Stops at end of stream, where read returns -1. FileOutputStream opened without
            // append has already truncated dest.
            while ((length = is.read(buffer)) > 0)
            {
                os.write(buffer, 0, length);
            }
            return true;
        }

        catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return false;
    }

}
