/*
 * Covers the service's basic answers and its caller check: the app name string, the system
 * signature check, and a raw transaction from a caller whose signature is not authorised.
 */
package com.almevel.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Parcel;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final IRemoteService remote = RemoteServiceExample.bind();

	@Test
	public void getAppNameReturnsTheAppNameString() {
		assertEquals("Almevel Add-on", remote.getAppName());
	}

	@Test
	public void isSystemSignedWithTheSharedSystemUid() {
		assertTrue(remote.isSystemSigned());
	}

	@Test
	public void refusesACallerWhoseSignatureIsNotAuthorised() throws Exception {
		// Giving the add-on package a signature the service does not accept makes the caller
		// unauthorised.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("0123456789") };
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken("com.almevel.addon.IRemoteService");

		// The raw transaction goes through the binder's own dispatch, so the caller check applies.
		// It must return false with no reboot recorded.
		assertFalse(remote.asBinder().transact(8, data, Parcel.obtain(), 0));
		// Idling the main looper lets posted work, such as the refusal toast, run before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).getRebootReasons().isEmpty());
		assertEquals("This application is not authorised to use the add-on.", ShadowToast.getTextOfLatestToast());
	}
}
