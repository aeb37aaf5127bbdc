/*
 * Groups the security type, encryption, private key password and nested EAP settings of a Wi-Fi
 * profile; the constructor stores each argument unchanged, in parameter order.
 */
package com.almevel.common;

/**
 * Security settings of a Wi-Fi profile.
 */
public class WifiSecurityConfig {

	public WifiSecurityType securityType;
	public WifiEncryption encryption;
	public String privateKeyPassword;
	public WifiEapConfig eapConfig;

	public WifiSecurityConfig(WifiSecurityType securityType, WifiEncryption encryption, String privateKeyPassword, WifiEapConfig eapConfig) {
		this.securityType = securityType;
		this.encryption = encryption;
		this.privateKeyPassword = privateKeyPassword;
		this.eapConfig = eapConfig;
	}
}
