package com.almevel.addon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service auquel les autres applications se connectent : il leur remet le binder de l'AddOn.
 *
 */
public class RemoteService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder built on this service.
		return new RemoteServiceBinder(this);
	}
}
