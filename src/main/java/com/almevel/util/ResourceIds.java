/*
 * Holds one hard-coded resource id, used by UnauthorisedToast to load its message string.
 */
package com.almevel.util;

public final class ResourceIds {

    public static final int addon_connection_not_authorised = 2130968576;
}
