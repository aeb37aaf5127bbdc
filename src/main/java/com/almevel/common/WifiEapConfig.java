/*
 * Holds the EAP part of a Wi-Fi profile as public fields that the constructor fills in parameter
 * order, so callers must pass all eight values in that order, nulls included.
 */
package com.almevel.common;

/**
 * EAP settings of a Wi-Fi profile.
 */
public class WifiEapConfig {

	public WifiEapAuthType authType;
	public String eapMethod;
	public String password;
	public String keyId;
	public String caCert;
	public String clientCert;
	public String privateKey;
	public String idCert;

	public WifiEapConfig(WifiEapAuthType authType, String eapMethod, String password, String keyId, String caCert, String clientCert, String privateKey, String idCert) {
		this.authType = authType;
		this.eapMethod = eapMethod;
		this.password = password;
		this.keyId = keyId;
		this.caCert = caCert;
		this.clientCert = clientCert;
		this.privateKey = privateKey;
		this.idCert = idCert;
	}
}
