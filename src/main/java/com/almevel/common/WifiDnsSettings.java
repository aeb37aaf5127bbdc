package com.almevel.common;

/**
 * DNS servers of a Wi-Fi profile, and the address, gateway and DNS of its peer-to-peer link.
 */
public class WifiDnsSettings {

	public String dns1;
	public String dns2;
	public String p2pAddress;
	public String p2pGateway;
	public String p2pDns;

	/**
	 * Values are stored as given, with no check or parsing, so any of them may be null.
	 */
	public WifiDnsSettings(String dns1, String dns2, String p2pAddress, String p2pGateway, String p2pDns) {
		this.dns1 = dns1;
		this.dns2 = dns2;
		this.p2pAddress = p2pAddress;
		this.p2pGateway = p2pGateway;
		this.p2pDns = p2pDns;
	}
}
