package com.almevel.common;

/**
 * Static IP address of a Wi-Fi profile: address, network mask length and gateway.
 */
public class WifiIpAddress {

	public String ipAddress;
	/**
	 * Prefix length in bits, such as 24 for 255.255.255.0.
	 */
	public int netMask;
	public String gateway;

	public WifiIpAddress(String ipAddress, int netMask, String gateway) {
		this.ipAddress = ipAddress;
		this.netMask = netMask;
		this.gateway = gateway;
	}
}
