package parcels;

import android.os.Parcel;
import android.os.Parcelable;

import app.metadata.Picture;

/** Stand-in for a media library's parcel creator, one class for its entries chosen by index (6: a picture). */
public final class IndexedCreator implements Parcelable.Creator {
    private final int index;

    public IndexedCreator(int index) {
        this.index = index;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (index == 6) {
            return new Picture(parcel);
        }
        throw new IllegalStateException("No entry has creator index " + index);
    }

    @Override
    public Object[] newArray(int size) {
        if (index == 6) {
            return new Picture[size];
        }
        throw new IllegalStateException("No entry has creator index " + index);
    }
}
