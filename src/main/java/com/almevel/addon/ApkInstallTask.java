/*
 * Runs "pm install -r" for one APK on a background thread, after a ten-second pause.
 * DeviceOperations.installApplication starts this task instead of installing inline when the
 * archive's package name equals the running package name. Success is logged only on exit code 0;
 * exceptions are printed and logged. Nothing is returned to the caller.
 */
package com.almevel.addon;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * AsyncTask pour réaliser l'install de l'application en asynchrone
 *
 */
public final class ApkInstallTask  extends AsyncTask<Object, Object, Object>  {
	/**
	 * Both fields come from the constructor; if either is null, doInstall does nothing.
	 */
	String apkPath = null;
	Context context = null;
	
	public ApkInstallTask(String apkPath, Context context) {
		this.apkPath = apkPath;
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {}
	
	@Override
	protected void onPostExecute(Object result) {        
    }
    
    @Override
    protected Object doInBackground(Object... params) {
		// The params passed to execute are ignored; the data comes from the fields.
		return doInstall();  
    }
    
    private Void doInstall() {
    	if (apkPath != null && context != null) { 
    		try {
				// An interrupted sleep is only printed, and the install still runs.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// le chemin est passé entre quotes pour que le shell ne l'interprète pas
			String[] args = { "sh", "-c", "pm install -r '" + apkPath.replace("'", "'\\''") + "'" };	
			int ret=127;
			Process proc = null;
			try {
				proc = Runtime.getRuntime().exec(args);
				ret = proc.waitFor();
				// A nonzero exit code is neither logged nor reported.
				if (ret==0) {
					AddonLogger.logDebug("Addon.java","installApplication", " doInBackground apkPath="+apkPath+"  OK");
				}
			} catch (IOException e) {
				e.printStackTrace();
				AddonLogger.logError("Addon.java", "installApplication", " doInBackground apkPath="+apkPath+" IOException");
			} catch (InterruptedException e) {
				e.printStackTrace();
				AddonLogger.logError("Addon.java", "installApplication", " doInBackground apkPath="+apkPath+" InterruptedException");
			}	
    	
    	}
		// Always null, and onPostExecute ignores it.
		return null;
	}
    
}
