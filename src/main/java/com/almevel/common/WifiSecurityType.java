package com.almevel.common;

/**
 * Security types of a Wi-Fi profile, named as the platform names them.
 */
public enum WifiSecurityType {
	/**
	 * Parcels carry the name, such as WPA_EAP, so keep the names stable.
	 */
	NONE, WEP, WPA_PSK, WPA_EAP
}
