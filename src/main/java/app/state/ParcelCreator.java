/*
 * `Parcelable.Creator` that rebuilds `ParcelState` objects from a parcel and supplies typed arrays
 * of them.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import textutil.CommonUtils;

import parcelstate.ParcelState;

public final class ParcelCreator implements Parcelable.Creator {

    public final CommonUtils owner;

    public ParcelCreator(CommonUtils commonUtils) {
        this.owner = commonUtils;
    }

    @Override 
    public final Object createFromParcel(Parcel parcel) {
        ParcelState state = new ParcelState(parcel);
        ClassLoader classLoader = ParcelState.class.getClassLoader();
        state.value = parcel.readInt();
        state.parcelable = parcel.readParcelable(classLoader);
        state.classLoader = classLoader;
        return state;
    }

    @Override 
    public final Object[] newArray(int i) {
        this.owner.getClass();
        return new ParcelState[i];
    }
}
