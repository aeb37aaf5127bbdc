/*
 * Carries one Wi-Fi network profile across Android parcels: its name, auto-connect flag, network
 * id, security and EAP settings, and IP and DNS settings. writeToParcel flattens the nested
 * objects into a fixed sequence of strings, one byte and ints. The Parcel constructor reads that
 * same sequence back to rebuild the nested objects, so the two sides must stay in lockstep.
 */
package com.almevel.common;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiProfile implements Parcelable {

	public String name;
	public boolean autoConnect;
	public int networkId;
	public WifiSecurityConfig config;
	public WifiIpSettings settings;
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
	 * a field on one side only shifts every later read.
	 */
	public WifiProfile(Parcel source) {
    	name = source.readString();
    	autoConnect = source.readByte() != 0;
    	networkId = source.readInt();
    	// Enum fields arrive as their constant names and are turned back with valueOf, so renaming
    	// a constant makes older parcels fail with IllegalArgumentException.
    	config = new WifiSecurityConfig(
    		WifiSecurityType.valueOf(source.readString()),
    		WifiEncryption.valueOf(source.readString()),
    		source.readString(),
    		new WifiEapConfig(
    			WifiEapAuthType.valueOf(source.readString()),
    			source.readString(),
    			source.readString(),
    			source.readString(),
    			source.readString(),
    			source.readString(),
    			source.readString(),
    			source.readString()
    		)
    	);
    	settings = new WifiIpSettings(
    		new WifiIpAddress(
    			source.readString(),
    			source.readInt(),
    			source.readString()
    		),
    		new WifiDnsSettings(
    			source.readString(),
    			source.readString(),
    			source.readString(),
    			source.readString(),
    			source.readString()
    		)
    	);
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(name);
    	// The boolean is stored as a 1 or 0 byte, and the constructor treats any nonzero byte as
    	// true.
    	dest.writeByte((byte)(autoConnect?1:0) );
    	dest.writeInt(networkId);
    	dest.writeString(config.securityType.name());
    	dest.writeString(config.encryption.name());
    	dest.writeString(config.privateKeyPassword);
    	dest.writeString(config.eapConfig.authType.name());
    	dest.writeString(config.eapConfig.eapMethod);
    	dest.writeString(config.eapConfig.password);
    	dest.writeString(config.eapConfig.keyId);
    	dest.writeString(config.eapConfig.caCert);
    	dest.writeString(config.eapConfig.clientCert);
    	dest.writeString(config.eapConfig.privateKey);
    	dest.writeString(config.eapConfig.idCert);
    	dest.writeString(settings.address.ipAddress);
    	dest.writeInt(settings.address.netMask);
    	dest.writeString(settings.address.gateway);
    	dest.writeString(settings.dns.dns1);
    	dest.writeString(settings.dns.dns2);
    	dest.writeString(settings.dns.p2pAddress);
    	dest.writeString(settings.dns.p2pGateway);
    	dest.writeString(settings.dns.p2pDns);
	}
	
    public static final Creator CREATOR = new WifiProfileCreator();
}
