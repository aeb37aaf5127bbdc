/*
 * Decodes binder transactions for the remote interface by hand and calls the matching abstract
 * method. Each of codes 1 to 16 checks the interface token, reads its arguments in a fixed order,
 * calls the method, then writes a no-exception marker and any result. Booleans travel as ints, 1
 * for true and 0 for false. Clients must use the same codes, token and argument order.
 */
package com.almevel.addon;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteServiceStub extends Binder implements IRemoteService {

	/**
	 * Registering the descriptor lets a caller in the same process obtain this object directly
	 * instead of a proxy.
	 */
	public RemoteServiceStub() {
		this.attachInterface(this, "com.almevel.addon.IRemoteService");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// The codes are fixed here, and a client's transact calls must use the same numbers: for
		// example 5 is install and 16 is uninstall.
		switch (code) {
		// Answers the interface descriptor query without checking the token.
		case INTERFACE_TRANSACTION:
			reply.writeString("com.almevel.addon.IRemoteService");
			return true;
		case 1:
			{
				// Parcel.enforceInterface throws SecurityException when the parcel's token is not
				// this descriptor.
				data.enforceInterface("com.almevel.addon.IRemoteService");
				this.clearLogs();
				reply.writeNoException();
				return true;
			}
		case 2:
			{
				data.enforceInterface("com.almevel.addon.IRemoteService");
				// No further argument is read after the string, so the message is the parcel's
				// only payload.
				String arg0 = data.readString();
				this.logMessage(arg0);
				reply.writeNoException();
				return true;
			}
		case 3:
			{
				data.enforceInterface("com.almevel.addon.IRemoteService");
				String result = this.getAppName();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
		case 4:
			{
				data.enforceInterface("com.almevel.addon.IRemoteService");
				String result = this.getSignedManufacturer();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
		case 5:
			{
				data.enforceInterface("com.almevel.addon.IRemoteService");
				String arg0 = data.readString();
				boolean result = this.installApplication(arg0);
				reply.writeNoException();
				// The result is written after the no-exception marker, in the order the client
				// reads them.
				reply.writeInt((result) ? 1 : 0);
				return true;
			}
		case 6:
			{
				data.enforceInterface("com.almevel.addon.IRemoteService");
				boolean result = this.isAdministrator2();
				reply.writeNoException();
				reply.writeInt((result) ? 1 : 0);
				return true;
			}
		case 7:
			{
				data.enforceInterface("com.almevel.addon.IRemoteService");
				boolean result = this.isSystemSigned();
				reply.writeNoException();
				reply.writeInt((result) ? 1 : 0);
				return true;
			}
		case 8:
			{
				data.enforceInterface("com.almevel.addon.IRemoteService");
				boolean result = this.reboot();
				reply.writeNoException();
				reply.writeInt((result) ? 1 : 0);
				return true;
			}
		case 9:
			{
				data.enforceInterface("com.almevel.addon.IRemoteService");
				String arg0 = data.readString();
				boolean result = this.setTimeZone(arg0);
				reply.writeNoException();
				reply.writeInt((result) ? 1 : 0);
				return true;
			}
		case 10:
			{
				data.enforceInterface("com.almevel.addon.IRemoteService");
				// Order matters: the int comes before the string, as in synchroDate's parameters.
				int arg0 = data.readInt();
				String arg1 = data.readString();
				boolean result = this.synchroDate(arg0, arg1);
				reply.writeNoException();
				reply.writeInt((result) ? 1 : 0);
				return true;
			}
		case 11:
			{
				data.enforceInterface("com.almevel.addon.IRemoteService");
				boolean result = this.setAdministrator2();
				reply.writeNoException();
				reply.writeInt((result) ? 1 : 0);
				return true;
			}
		case 12:
			{
				data.enforceInterface("com.almevel.addon.IRemoteService");
				boolean result = this.setAdministratorAndWait();
				reply.writeNoException();
				reply.writeInt((result) ? 1 : 0);
				return true;
			}
		case 13:
			{
				data.enforceInterface("com.almevel.addon.IRemoteService");
				// Any nonzero int counts as true.
				boolean arg0 = data.readInt() != 0;
				boolean result = this.setDataEnabled(arg0);
				reply.writeNoException();
				reply.writeInt((result) ? 1 : 0);
				return true;
			}
		case 14:
			{
				data.enforceInterface("com.almevel.addon.IRemoteService");
				boolean arg0 = data.readInt() != 0;
				// initLogger returns nothing, so only the no-exception marker is written.
				this.initLogger(arg0);
				reply.writeNoException();
				return true;
			}
		case 15:
			{
				data.enforceInterface("com.almevel.addon.IRemoteService");
				boolean arg0 = data.readInt() != 0;
				boolean result = this.setUnknownSources(arg0);
				reply.writeNoException();
				reply.writeInt((result) ? 1 : 0);
				return true;
			}
		case 16:
			{
				data.enforceInterface("com.almevel.addon.IRemoteService");
				String arg0 = data.readString();
				boolean result = this.uninstallApplication(arg0);
				reply.writeNoException();
				reply.writeInt((result) ? 1 : 0);
				return true;
			}
		}
		// Unknown codes go to Binder's own handling.
		return super.onTransact(code, data, reply, flags);
	}
}
