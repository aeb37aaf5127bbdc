/*
 * Drives the device operations of the bound service against Robolectric's shadows and checks their
 * effects: reboot, mobile data, the unknown-sources setting, time zone, date sync, and installing
 * or uninstalling packages through pm. The default time zone is saved when the instance is created
 * and restored after each test, since two tests change it.
 */
package com.almevel.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DeviceOperationsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final IRemoteService remote = RemoteServiceExample.bind();
	private final TimeZone timeZone = TimeZone.getDefault();

	@After
	public void restoreTimeZone() {
		TimeZone.setDefault(timeZone);
	}

	@Test
	public void rebootAsksThePowerManagerOnce() {
		assertTrue(remote.reboot());
		// One recorded reboot reason means the service asked the PowerManager exactly once.
		assertEquals(1, shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).getRebootReasons().size());
	}

	@Test
	public void setDataEnabledSwitchesMobileData() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		assertTrue(remote.setDataEnabled(true));
		assertTrue(telephony.isDataEnabled());
		assertTrue(remote.setDataEnabled(false));
		assertFalse(telephony.isDataEnabled());
	}

	@Test
	public void setUnknownSourcesWritesTheSecureSetting() {
		assertTrue(remote.setUnknownSources(true));
		// The default -1 tells a missing setting apart from the written 0 or 1.
		assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, -1));
		assertTrue(remote.setUnknownSources(false));
		assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, -1));
	}

	@Test
	public void setTimeZoneTakesOnlyAKnownZone() {
		assertTrue(remote.setTimeZone("Asia/Tokyo"));
		assertEquals("Asia/Tokyo", TimeZone.getDefault().getID());
		// An unknown ID returns false rather than setting the GMT zone that TimeZone.getTimeZone
		// gives for it.
		assertFalse(remote.setTimeZone("Nowhere/Zone"));
	}

	@Test
	public void synchroDateReadsTheDateAsLocalOrUtcTime() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		remote.initLogger(true);
		remote.clearLogs();
		// With Tokyo (UTC+9) as the local zone, one mode keeps 10:30 as local time and the other
		// reads it as UTC, so 10:30 + 9 h gives 19:30. The log shows both, with seconds unpadded.
		assertTrue(remote.synchroDate(1, "24/12/2025 10:30:00"));
		assertTrue(remote.synchroDate(0, "24/12/2025 10:30:00"));
		// Text that cannot be parsed as a date makes the call return false.
		assertFalse(remote.synchroDate(1, "nonsense"));
		String log = new String(Files.readAllBytes(RemoteServiceExample.logFile(1).toPath()));
		assertTrue(log.contains("AFTER  calendar[24/12/2025 10:30:0]"));
		assertTrue(log.contains("AFTER  calendar[24/12/2025 19:30:0]"));
	}

	@Test
	public void installAndUninstallAnotherPackageThroughPm() {
		// The effect of pm is read through one file per package under target/pm-packages.
		File record = new File("target/pm-packages/com.example.other");
		// pom.xml is not an APK, so its install fails; later, a second uninstall of the same
		// package fails.
		assertFalse(remote.installApplication(new File("pom.xml").getAbsolutePath()));
		assertTrue(remote.installApplication(new File("target/other.apk").getAbsolutePath()));
		assertTrue(record.exists());
		assertTrue(remote.uninstallApplication("com.example.other"));
		assertFalse(record.exists());
		assertFalse(remote.uninstallApplication("com.example.other"));
	}

	@Test
	public void installOfTheAddOnItselfRunsPmAfterADelay() throws Exception {
		File record = new File("target/pm-packages/com.almevel.addon");
		record.delete();
		// Installing the add-on's own APK returns at once and leaves pm to an ApkInstallTask. No
		// record exists until awaitInstallTask lets the serial executor run it.
		assertTrue(remote.installApplication(new File("target/addon-resources.apk").getAbsolutePath()));
		assertFalse(record.exists());
		RemoteServiceExample.awaitInstallTask();
		assertTrue(record.exists());
	}
}
