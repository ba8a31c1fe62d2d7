/*
 * A parcelable metadata entry wrapping a list of SlowMotionSegment objects. Equality, hash and
 * text form all come straight from that list.
 */
package app.media.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import checks.Assertions;

import java.util.ArrayList;

import media.MetadataEntry;

import parcelables.EntryCreator;

public final class SlowMotionData implements MetadataEntry {
    public static final Parcelable.Creator<SlowMotionData> CREATOR = new EntryCreator(9);
    public final ArrayList segments;

    /**
     * An empty list passes, and a null list throws NullPointerException at isEmpty. Touching
     * segments are allowed: [0,100] then [100,200] passes because 100 < 100 is false. [0,100] then
     * [50,150] sets overlapping, and checkArgument then receives false.
     */
    public SlowMotionData(ArrayList arrayList) {

        this.segments = arrayList;
        boolean notEmpty = !arrayList.isEmpty();
        boolean overlapping = false;
        // Each segment has to start at or after the end of the previous one.
        if (notEmpty) {
            long end = ((SlowMotionSegment) arrayList.get(0)).end;
            int index = 1;
            while (true) {
                long previousEnd = end;
                if (index >= arrayList.size()) {
                    break;
                }
                // Compares only against the previous segment's end, so the check relies on the
                // list already being in order.
                if (((SlowMotionSegment) arrayList.get(index)).start < previousEnd) {
                    overlapping = true;
                    break;
                }
                end = ((SlowMotionSegment) arrayList.get(index)).end;
                index++;
            }
        }
        Assertions.checkArgument(!overlapping);
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return obj != null && SlowMotionData.class == obj.getClass() && this.segments.equals(((SlowMotionData) obj).segments);
        }
        return true;
    }

    public final int hashCode() {
        return this.segments.hashCode();
    }

    public final String toString() {
        return "SlowMotion: segments=" + this.segments;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        // The whole list goes out through Parcel.writeList, in list order.
        parcel.writeList(this.segments);
    }
}
