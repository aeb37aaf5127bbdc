package com.almevel.addon;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.almevel.util.SignatureAuthorizer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Classe qui comporte les fonctions de base du device.
 * (redémarrage, désinstallation, installation ...)
 * Les fonctions recupérée par AIDL appellent les fonction appropriés à la demande de l'user. 
 *
 */
public final class DeviceOperations {
	
	/**
	 * Indique si l'application tourne sous l'uid partagé system
	 * @param context SystemContext
	 * @return boolean
	 */
	public static Boolean isSystemSigned(Context context) {
		// Stays false if the package lookup fails or sharedUserId is null. A null sharedUserId
		// throws inside the try and is caught by the generic handler.
		Boolean result = false;
		
		PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(),0);   
	        if(packageInfo != null){
	        	AddonLogger.logInfo("Addon.java", "isSystemSigned", " isSystemSigned["+packageInfo.sharedUserId+"]");
	        	// Any shared user id containing "system" counts, not only an exact match.
	        	if ( packageInfo.sharedUserId.contains("system") ) { 
	        		result = true;
	        	}	        	
	        }
		} catch (PackageManager.NameNotFoundException e) {
			AddonLogger.logError("Addon.java", "isSystemSigned", " NameNotFoundException");
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			AddonLogger.logError("Addon.java", "isSystemSigned", " Exception");
		}
		
        
		return result;
	}
	
	/**
	 * Redémarage du système.
	 * @param Context context
	 * @return boolean
	 */
	public static Boolean reboot(Context context) {
		boolean result=false;
			try {   
				AddonLogger.logInfo("Addon.java", "reboot", "reboot");
		        PowerManager pManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		        // True only if this call returns. A missing permission or any other exception
		        // gives false.
		        pManager.reboot(null);
		        result = true;
		    } catch (Exception e) {}
		    return result;
	}
	
	/**
	 * Récupère une ressource string de l'application à partir de son nom.
	 * @param Context context
	 * @return String
	 */
	public static String getStringResource(Context context, String resId) {
		
		String result = null;
		
		Resources resources=null;
		int stringId;
		
		PackageManager pm = context.getPackageManager();
		try {
			resources = pm.getResourcesForApplication(context.getPackageName());
			stringId = resources.getIdentifier(resId, "string", context.getPackageName());
			
			result = resources.getString(stringId);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}			    	 
		
		return result;
	}
	
	/**
	 * Fonction d'installation
	 * 
	 * @param context SystemContext
	 * @param String path de l'application à installer
	 * @return boolean
	 */
	public static Boolean installApplication(Context context, String apkPath) {
		// Same-package APKs return true before the install even starts. For other APKs, true means
		// pm exited with code 0.
		Boolean result=false;
		
		AddonLogger.logDebug("Addon.java","installApplication", " apkPath="+SignatureAuthorizer.getArchivePackageName(context, apkPath)+" context.getPackageName()"+context.getPackageName());
		// Replacing this app's own package ends its process, so that install runs in the
		// background and its outcome is not reported.
		if (SignatureAuthorizer.getArchivePackageName(context, apkPath).equals(context.getPackageName())) {
			(new ApkInstallTask(apkPath, context)).execute();
			result = true;
		} else {
			// le chemin est passé entre quotes pour que le shell ne l'interprète pas
			String[] args = { "sh", "-c", "pm install -r '" + String.valueOf(apkPath).replace("'", "'\\''") + "'" };	
			int ret=127;
			Process proc = null;
			try {
				proc = Runtime.getRuntime().exec(args);
				ret = proc.waitFor();
				result=true;
				if (ret!=0) {
					result=false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				AddonLogger.logError("Addon.java", "installApplication", " apkPath="+apkPath+" IOException");
			} catch (InterruptedException e) {
				e.printStackTrace();
				AddonLogger.logError("Addon.java", "installApplication", " apkPath="+apkPath+" InterruptedException");
			}	
			AddonLogger.logInfo("Addon.java","installApplication", " apkPath="+apkPath+" result="+result);
		}

		
		return result;
	}
	
	
	/**
	 * Active ou désactive les données mobiles par réflexion
	 * 
	 * @param context SystemContext
	 * @param enabled Boolean
	 * @return boolean
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Boolean setDataEnabled(Context context, boolean enabled) {
		Boolean result = false;
		
		try {
			TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Class dataEnbleClass = teleManager.getClass();
			// getDeclaredMethod throws when the hidden method is absent. That gives false, as does
			// any failure of the invoke.
			Method dataEnableMethod = dataEnbleClass.getDeclaredMethod("setDataEnabled", boolean.class);
			if (dataEnableMethod != null) {
				dataEnableMethod.invoke(teleManager, enabled);
			}				
			result=true;
		} catch (Exception e) {
		}		
		
		return result;
	}
	
	
	/**
	 * Set la bonne timezone en dure
	 * 
	 * @param timezone String
	 * @param context SystemContext
	 * @return boolean	 
	 */
	@SuppressLint("NewApi") public static Boolean setTimeZone(String timezone, Context context) {
		Boolean result = false;
		
		try {
			// Settings.Global only exists from API 17, so below that automatic time zone is left
			// as it is.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				//On désactive la time zone automatique
				android.provider.Settings.Global.putInt(context.getContentResolver(), android.provider.Settings.Global.AUTO_TIME_ZONE, 0);
			}
			
			AlarmManager am = ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE));
			am.setTimeZone(timezone);
			AddonLogger.logInfo("Addon.java", "setTimeZone", "set timezone " + timezone + " OK");
			result = true;				
		} catch (Exception e) {
			AddonLogger.logWarning("Addon.java", "setTimeZone", "Exception");
			e.printStackTrace();
		} 
		
		return result;
	}

	/**
	 * Autorise ou interdit l'installation des applications de sources inconnues
	 * 
	 * @param context SystemContext
	 * @param enable boolean
	 * @return boolean	 
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static boolean setUnknownSources(Context context, boolean enable) {
		// Starts true, so a setting that already matches counts as success without a write.
		boolean result = true;
		
		try {
			//Si l'option d'install n'est pas réglé comme il faut
			if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) != ((enable) ? 1 : 0)) {
				//On écrit sur l'option système autorisant l'install
				result = Settings.Secure.putString(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, String.valueOf((enable) ? 1 : 0));
			}
		} catch (Exception e) {
			result = false;
		}
		
		AddonLogger.logDebug("Addon.java", "setUnknownSources()", " allow=" + enable + ", result=" + result);
		return result;
	}
	
	
	/**
	 * Fonction de désinstalation
	 * 
	 * @param packageName String
	 * @return boolean
	 */
	public static Boolean uninstallApplication(String packageName) {
		Boolean result=false;
		
		// le nom est passé entre quotes pour que le shell ne l'interprète pas
		String[] args = { "sh", "-c", "pm uninstall '" + String.valueOf(packageName).replace("'", "'\\''") + "'" };
		int ret=127;
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(args);
			ret = proc.waitFor();
			result=true;
			if (ret!=0) {
				result=false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			AddonLogger.logError("Addon.java", "uninstallApplication", " packageName="+packageName+" IOException");
		} catch (InterruptedException e) {
			e.printStackTrace();
			AddonLogger.logError("Addon.java", "uninstallApplication", " packageName="+packageName+" InterruptedException");
		}	
		AddonLogger.logInfo("Addon.java","uninstallApplication", " packageName="+packageName+" result="+result);
		
		return result;
	}
	
	
	/**
	 * Fonction de synchronisation de la date
	 * 
	 * @param context SystemContext
	 * @param heureLocale int
	 * @param dateString String
	 * @return boolean	 
	 */
	@SuppressLint("NewApi") public static Boolean synchroDate(Context context, int heureLocale, String dateString) {
		Boolean result=false;
		
		try {
			// The string is parsed in the device's current time zone, and Locale.ENGLISH keeps
			// parsing independent of the user's locale.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
			Date dateToSet = dateFormat.parse(dateString);
			// Any value other than 1 shifts the time forward by the current UTC offset. With an
			// offset of 3600 s, "10:00:00" is set as 11:00:00. The offset is taken for now, not
			// for the target date.
			if (heureLocale != 1) {
				int secondesEcart = TimeZone.getDefault().getOffset( (new Date()).getTime())/1000;
				
				AddonLogger.logDebug("Addon.java", "synchroDate", "[SYNCHRODATE] offsetFromUtc ="+secondesEcart); 
				
				dateToSet.setTime(dateToSet.getTime() + (secondesEcart * 1000));
				AddonLogger.logDebug("Addon.java", "synchroDate", "[SYNCHRODATE] heureLocale == 0 dateToSet= "+dateToSet.toString());	
			} 
					
			AddonLogger.logDebug("Addon.java", "synchroDate", "BEFORE Calendar["+Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+"/"+(Calendar.getInstance().get(Calendar.MONTH)+1)+"/"+Calendar.getInstance().get(Calendar.YEAR)+" "+Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":"+Calendar.getInstance().get(Calendar.MINUTE)+":"+Calendar.getInstance().get(Calendar.SECOND)+"]");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateToSet);

			AddonLogger.logDebug("Addon.java", "synchroDate", "AFTER  calendar["+calendar.get(Calendar.DAY_OF_MONTH)+"/"+(calendar.get(Calendar.MONTH)+1)+"/"+calendar.get(Calendar.YEAR)+" "+calendar.get(Calendar.HOUR_OF_DAY) + ":"+calendar.get(Calendar.MINUTE)+":"+calendar.get(Calendar.SECOND)+"]");
		
			// A failure to turn off automatic time is ignored, and the clock is still set.
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					//On désactive l'heure automatique
		            android.provider.Settings.Global.putInt(context.getContentResolver(), android.provider.Settings.Global.AUTO_TIME, 0);
				}
			} catch (Exception e) {}
			
			((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).setTime(calendar.getTimeInMillis());
			result=true;
		} catch (ParseException e) {
			AddonLogger.logWarning("Addon.java", "synchroDate", "ParseException");
			e.printStackTrace();
		} 
		
		return result;
	}
}
