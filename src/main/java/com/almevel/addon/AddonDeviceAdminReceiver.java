package com.almevel.addon;

import android.app.admin.DeviceAdminReceiver;

/**
 * Receiver déclaré comme administrateur du device pour l'AddOn.
 *
 */
public class AddonDeviceAdminReceiver extends DeviceAdminReceiver {
}
