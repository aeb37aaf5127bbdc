/*
 * Checks device admin handling through the bound service: the blocking request that waits for the
 * user's answer, the plain request that starts AddonDeviceAdminActivity, and that activity
 * finishing at once when already admin. It also checks getSignedManufacturer, which returns an
 * empty string unless the add-on is admin and shares the signature of the package android. Admin
 * state is set by marking AddonDeviceAdminReceiver active in the shadow DevicePolicyManager.
 */
package com.almevel.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdministratorTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final IRemoteService remote = RemoteServiceExample.bind();
	private final ComponentName receiver = new ComponentName(app, AddonDeviceAdminReceiver.class);

	/**
	 * Makes the receiver an active admin without any dialog, as if the user had already accepted.
	 */
	private void becomeAdmin() {
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(receiver);
	}

	@Test
	public void setAdministratorAndWaitGivesTheAnswer() throws Exception {
		assertFalse(remote.isAdministrator2());
		// onBinderThread runs the blocking call off the main thread and answers the request. A
		// cancel and an activity stopped with no result (null) both give false; only RESULT_OK
		// gives true.
		assertFalse(RemoteServiceExample.onBinderThread(remote::setAdministratorAndWait, Activity.RESULT_CANCELED));
		assertFalse(RemoteServiceExample.onBinderThread(remote::setAdministratorAndWait, null));
		assertTrue(RemoteServiceExample.onBinderThread(remote::setAdministratorAndWait, Activity.RESULT_OK));
		assertTrue(remote.isAdministrator2());
	}

	@Test
	public void setAdministrator2StartsTheAdminRequest() {
		// Without admin rights the call returns false and starts the activity that asks for them.
		assertFalse(remote.setAdministrator2());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(AddonDeviceAdminActivity.class.getName(), started.getComponent().getClassName());

		Activity activity = Robolectric.buildActivity(AddonDeviceAdminActivity.class, started).setup().get();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
		assertEquals(receiver, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertEquals("The add-on needs device administration to manage this device.", request.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
	}

	@Test
	public void theAdminActivityFinishesAtOnceWhenAlreadyAdmin() {
		becomeAdmin();
		assertTrue(remote.setAdministrator2());
		// When already admin, the activity finishes during setup instead of asking again.
		assertTrue(Robolectric.buildActivity(AddonDeviceAdminActivity.class).setup().get().isFinishing());
	}

	@Test
	public void getSignedManufacturerNeedsAdminAndThePlatformSignature() {
		assertEquals("", remote.getSignedManufacturer());
		becomeAdmin();
		assertEquals("", remote.getSignedManufacturer());

		// Giving android and the add-on package the same signature makes the add-on
		// platform-signed, which together with admin rights yields the manufacturer in
		// parentheses.
		Signature[] platform = { new Signature("0123456789") };
		PackageInfo android = new PackageInfo();
		android.packageName = "android";
		android.signatures = platform;
		shadowOf(app.getPackageManager()).installPackage(android);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = platform;
		assertEquals(" (" + Build.MANUFACTURER + ")", remote.getSignedManufacturer());
	}
}
