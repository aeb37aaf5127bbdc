/*
 * Checks that WifiProfile's parcel form round-trips. A parcel filled by hand in the order
 * WifiProfile reads becomes a profile, and a few nested fields are checked. Writing that profile
 * back must give byte-identical parcel data.
 */
package com.almevel.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiProfileTest {

	@Test
	public void aProfileReadFromAParcelWritesBackTheSameValues() {
		Parcel source = Parcel.obtain();
		// The order must match the reader's exactly: strings, one byte, then two ints in place,
		// with enums written as their names.
		for (Object value : new Object[] { "office", (byte) 1, 7, "WPA_EAP", "CCMP", "keyPassword", "MSCHAPV2", "PEAP", "password",
				"keyId", "caCert", "clientCert", "privateKey", "idCert", "ipAddress", 24, "gateway", "dns1", "dns2", "p2pAddress", "p2pGateway", "p2pDns" }) {
			if (value instanceof String) {
				source.writeString((String) value);
			} else if (value instanceof Byte) {
				source.writeByte((Byte) value);
			} else {
				source.writeInt((Integer) value);
			}
		}
		source.setDataPosition(0);

		WifiProfile profile = (WifiProfile) WifiProfile.CREATOR.createFromParcel(source);
		assertEquals(WifiSecurityType.WPA_EAP, profile.config.securityType);
		assertEquals("idCert", profile.config.eapConfig.idCert);
		assertEquals(24, profile.settings.address.netMask);
		assertEquals("p2pDns", profile.settings.dns.p2pDns);

		Parcel written = Parcel.obtain();
		profile.writeToParcel(written, 0);
		assertArrayEquals(source.marshall(), written.marshall());
	}
}
