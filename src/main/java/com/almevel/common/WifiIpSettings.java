package com.almevel.common;

/**
 * IP address and DNS settings of a Wi-Fi profile.
 */
public class WifiIpSettings {

	public WifiIpAddress address;
	public WifiDnsSettings dns;

	/**
	 * Both parts are stored as given; neither is copied or checked.
	 */
	public WifiIpSettings(WifiIpAddress address, WifiDnsSettings dns) {
		this.address = address;
		this.dns = dns;
	}
}
