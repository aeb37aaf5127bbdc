package com.almevel.common;

/**
 * Phase 2 authentication of an EAP Wi-Fi profile, named as the platform names it.
 */
public enum WifiEapAuthType {
	/**
	 * Profiles carry these values in parcels by name, so renaming a constant changes what can be
	 * read.
	 */
	NONE, PAP, MSCHAP, MSCHAPV2, GTC
}
