/*
 * View state read back from a parcel using the given class loader.
 */
package com.game.sdk.pager;

import android.os.Parcel;
import android.view.View;

final class SavedState extends View.BaseSavedState {

	SavedState(Parcel source, ClassLoader loader) {
		super(source, loader);
	}
}
