/*
 * Shows the system prompt that asks the user to grant this package's device admin receiver, and
 * reports the answer through the static resultCode. When admin is already active it finishes at
 * once. Otherwise onActivityResult records accepted or refused. onStop records a refusal if the
 * activity stops before any answer arrives, so RemoteServiceBinder's polling loop can end.
 */
package com.almevel.addon;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity qui s'occupe de la confirmation de l'activation en mode administrateur
 */
public class AddonDeviceAdminActivity extends Activity {
	/**
	 * Set only in onActivityResult; onStop reads it so that it does not overwrite a real answer.
	 */
	private boolean resultReceived = false;
	
	ComponentName adminComponent;
    DevicePolicyManager devicePolicyManager;
    /**
     * Shared with RemoteServiceBinder.enableAdministrator: 0 means no answer yet, 1 accepted, 2
     * refused or closed.
     */
    public static int resultCode = 0;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		adminComponent = new ComponentName(getApplicationContext(), AddonDeviceAdminReceiver.class);
		devicePolicyManager = (DevicePolicyManager) this.getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
		
		if ( !devicePolicyManager.isAdminActive(adminComponent) ) {

			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, DeviceOperations.getStringResource(getApplicationContext(), "addon_device_admin_add_explanation"));
			
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			
			// Request code 1 is not checked when the result comes back; any result ends the
			// activity.
			startActivityForResult(intent, 1);
			
		} else {
			// On est déjà administrator on peut clore cette Activity de suite.
			finish();
		} 		
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		
		resultReceived = true;
		if (responseCode == RESULT_OK) {
			resultCode = 1;
		} else {
			resultCode = 2;
		}
		finish();
	}
	
	@Override
	protected void onStop() {
	  super.onStop();
	  
	  //si la popup se ferme brutalement
	  if (!resultReceived) resultCode = 2;
	}
}
