/*
 * Implements the remote interface by forwarding each call to DeviceOperations or AddonLogger,
 * using the service's application context. Every incoming transaction is first checked by
 * SignatureAuthorizer.isAuthorised before RemoteServiceStub decodes it. Admin enabling launches
 * AddonDeviceAdminActivity. In wait mode it polls that activity's static resultCode until the user
 * has answered.
 */
package com.almevel.addon;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.os.RemoteException;

import com.almevel.util.SignatureAuthorizer;

/**
 * Implémentation AIDL de l'AddOn, rattachée au RemoteService.
 * Sert de relai entres les différents services.
 *
 */
final class RemoteServiceBinder extends RemoteServiceStub {

	/**
	 * Only its application context and startActivity are used.
	 */
	final RemoteService service;

	RemoteServiceBinder(RemoteService service) {
		super();
		this.service = service;
	}
	
	/**
	 * Gate for all calls from other processes, including the interface descriptor query.
	 */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		boolean result = false;
		Context context = service.getApplicationContext(); 
		
		// si la signature n'est pas autorisée on n'autorise aucune entrée.
		if (SignatureAuthorizer.isAuthorised(context)) { 
			// When not authorised, nothing is dispatched, the reply stays empty and false is
			// returned.
			result = super.onTransact(code, data, reply, flags);
		} 			
			
		return result;
	}
	

	@Override 
	public final boolean isSystemSigned() {
		return DeviceOperations.isSystemSigned(service.getApplicationContext());
	}
	
	@Override
	public final String getSignedManufacturer(){
    	// Stays empty unless admin is active and the package's signature matches the "android"
    	// platform package; then it becomes " (" + Build.MANUFACTURER + ")".
    	String result = "";
    	Context context = service.getApplicationContext();
		if (isAdministrator2()) {		
			if (context.getPackageManager().checkSignatures("android", context.getPackageName()) == PackageManager.SIGNATURE_MATCH) {
				result += " (" + Build.MANUFACTURER + ")";
			} 
			AddonLogger.logInfo("Addon.java", "getSignedManufacturer", "result="+result);
		}
    	return result;
    }
	
	@Override
	public final boolean reboot() {
		return DeviceOperations.reboot(service.getApplicationContext());
	}
	
	@Override
	public final void clearLogs() {
		AddonLogger.clearLogs();
	}
	
	@Override
	public final boolean setDataEnabled(boolean enabled) {
		return DeviceOperations.setDataEnabled(service.getApplicationContext(), enabled);
	}
	
	/** 
	 * Permet d'écrire un message dans le fichier de log.
	 * @param message
	 */
	@Override
	public final void logMessage(String message) {
		AddonLogger.logInfo("Addon.java", "logMessage", message);
	}

	@Override
	public final String getAppName() {
	    // Reads the "app_name" string resource; null if the package's resources cannot be found.
	    return DeviceOperations.getStringResource(service.getApplicationContext(), "app_name");
	}

	@Override
	public final boolean installApplication(String apkPath) {
		return DeviceOperations.installApplication(service.getApplicationContext(), apkPath);
	}
	
	@Override
	public final boolean isAdministrator2() {
		ComponentName adminComponent = new ComponentName(service.getApplicationContext(), AddonDeviceAdminReceiver.class);
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) service.getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
		
		// A Boolean from isAdminActive, unboxed on return.
		Boolean result = devicePolicyManager.isAdminActive(adminComponent);

		AddonLogger.logDebug("Remoteservice.java", "isAdministrator()", " AIDL result=" + result);
		
		return result;
	}
	
	@Override
	public final boolean setAdministrator2() {
		return enableAdministrator(false);
	}	
	
	@Override
	public final boolean setAdministratorAndWait() {
		return enableAdministrator(true);
	}	
	
	/**
	 * Returns true at once if admin is already active. Otherwise it launches the confirmation
	 * activity. Without wait, the result stays false even if the user then accepts.
	 */
	private boolean enableAdministrator(boolean wait) {
		Boolean result = false;
		
		ComponentName adminComponent = new ComponentName(service.getApplicationContext(), AddonDeviceAdminReceiver.class);
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) service.getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);	
		
		result = devicePolicyManager.isAdminActive(adminComponent);
		if ( !result ) {
			AddonLogger.logDebug("Remoteservice.java", "setAdministrator()", "enableDevicePolicyManager() AIDL");
			
			// on passe par une activité pour demander l'autorisation d'ajouter un device admin
		    Intent intent = new Intent(service.getApplicationContext(), AddonDeviceAdminActivity.class);
		    // Needed because the activity is started from a service context, which has no task of
		    // its own.
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    service.startActivity(intent);
		    if (wait) {
		    	// Reset before polling so that an old answer cannot end the loop early.
		    	AddonDeviceAdminActivity.resultCode = 0;
		    	// Checks every 100 ms and blocks the binder thread until the activity stores 1 or
		    	// 2. An interrupt exits the loop with 0 still stored, which gives false.
		    	while(AddonDeviceAdminActivity.resultCode == 0) {
			    	try {
			    		Thread.sleep(100);
					} catch (InterruptedException e) {
						break;
					}
			    }
		    	result = (AddonDeviceAdminActivity.resultCode == 1);
		    }
		} 		
		
		return result;
	}
	
	@Override
	public final void initLogger(boolean clearLogs) {
		// The flag is passed on as AddonLogger's loggingEnabled value.
		AddonLogger.initialize(service.getApplicationContext(), clearLogs);
	}

	@Override
	public final boolean setUnknownSources(boolean enable) {
		return DeviceOperations.setUnknownSources(service.getApplicationContext(), enable);
	}

	@Override
	public final boolean uninstallApplication(String packageName) {
		// No context is passed; the uninstall goes through the shell only.
		return DeviceOperations.uninstallApplication(packageName);
	}

	@Override
	public final boolean synchroDate(int heureLocale, String dateString) {
		return DeviceOperations.synchroDate(service.getApplicationContext(), heureLocale, dateString);
	}

	@Override
	public final boolean setTimeZone(String timezone) {	
		return DeviceOperations.setTimeZone(timezone, service.getApplicationContext());
	}
	
}
