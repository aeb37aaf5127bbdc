package com.almevel.common;

/**
 * Encryption of a Wi-Fi profile, named as the platform names it.
 */
public enum WifiEncryption {
	/**
	 * Parcels carry these values by name, so keep the constant names stable.
	 */
	NONE, WEP40, WEP104, TKIP, CCMP
}
