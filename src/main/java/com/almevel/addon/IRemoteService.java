package com.almevel.addon;

import android.os.IInterface;

/**
 * Interface de l'ensemble des méthodes utilisées par AIDL.
 * 
 *
 */
public interface IRemoteService extends IInterface {
	
	/** Retourne le nom de l'application */
	public String getAppName(); 
	
	/** Permet d'activer le log du service dans un fichier de log. */
	public void initLogger(boolean clearLogs);

	/** Permet d'écrire un message dans le fichier de log. */
	public void logMessage(String message);
	
	/** Permet de supprimer le fichier de log. */
	public void clearLogs();
	
	/** Permet de verifier si l'application est système */
	public boolean isSystemSigned(); 
	
	/** reboot le device */
	public boolean reboot(); 
	
	/** récupère le constructeur si l'application est signée avec la plateforme */
	public String getSignedManufacturer(); 
	
	/** isAdministrator ? */
	public boolean isAdministrator2();
	
	/** setAdministrator ? */
	public boolean setAdministrator2();
	
	/** setAdministration en attandant la confirmation. (attention à l'appell depuis votre app.) */
	public boolean setAdministratorAndWait();
	
	/** active ou désactive les données mobiles */
	public boolean setDataEnabled(boolean enabled);
	
	/** Installation d'une application à partir de son apk */
	public boolean installApplication(String apkPath);
	
	/** Désinstallation d'une application */
	public boolean uninstallApplication(String packageName);

	/** Autorise ou interdit l'installation des applications de sources inconnues */
	public boolean setUnknownSources(boolean allow);
	
	/** Règle la date du système */
	public boolean synchroDate(int heureLocale, String dateString);
	
	/** Règle la timezone du système */
	public boolean setTimeZone(String timezone);
}
