/*
 * Rebuilds WifiProfile objects from a parcel and allocates typed arrays for them, acting as
 * WifiProfile.CREATOR.
 */
package com.almevel.common;

import android.os.Parcel;
import android.os.Parcelable;

final class WifiProfileCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel source)
    {
        return new WifiProfile(source);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new WifiProfile[size];
    }
}
