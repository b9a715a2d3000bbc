/*
 * Creator callbacks for ParcelableCompat that rebuild a SavedState from a Parcel with the supplied
 * class loader and allocate SavedState arrays of the requested size.
 */
package com.game.sdk.pager;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<SavedState> {
	
	public SavedState createFromParcel(Parcel source, ClassLoader loader) {
		return new SavedState(source, loader);
	}

	public SavedState[] newArray(int size) {
		return new SavedState[size];
	}
}
