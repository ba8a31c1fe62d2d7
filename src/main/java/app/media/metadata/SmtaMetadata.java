/*
 * An immutable, parcelable metadata entry holding a capture frame rate and an SVC temporal layer
 * count. equals and hashCode cover both fields, and the Parcel write and read use the same
 * float-then-int order.
 */
package app.media.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import media.MetadataEntry;

import parcelables.EntryCreator;

public final class SmtaMetadata implements MetadataEntry {
    public static final Parcelable.Creator<SmtaMetadata> CREATOR = new EntryCreator(11);
    public final float captureFrameRate;
    public final int svcTemporalLayerCount;

    public SmtaMetadata(float captureFrameRate, int svcTemporalLayerCount) {

        this.captureFrameRate = captureFrameRate;
        this.svcTemporalLayerCount = svcTemporalLayerCount;
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // Equal only for the same exact class with both fields matching; the frame rates are
            // compared with == on float.
            return obj != null && SmtaMetadata.class == obj.getClass() && this.captureFrameRate == ((SmtaMetadata) obj).captureFrameRate && this.svcTemporalLayerCount == ((SmtaMetadata) obj).svcTemporalLayerCount;
        }
        return true;
    }

    public final int hashCode() {
        // For example, captureFrameRate 0.0f hashes to 0, so with svcTemporalLayerCount 2 the
        // result is 527 * 31 + 2 = 16339.
        return ((Float.valueOf(this.captureFrameRate).hashCode() + 527) * 31) + this.svcTemporalLayerCount;
    }

    public final String toString() {
        float frameRate = this.captureFrameRate;
        int layerCount = this.svcTemporalLayerCount;
        // 64 is only a starting capacity; the builder grows if it needs to.
        StringBuilder sb = new StringBuilder(64);
        sb.append("smta: captureFrameRate=");
        sb.append(frameRate);
        sb.append(", svcTemporalLayerCount=");
        sb.append(layerCount);
        return sb.toString();
    }

    /**
     * The order here must stay in step with the Parcel constructor below.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeFloat(this.captureFrameRate);
        parcel.writeInt(this.svcTemporalLayerCount);
    }

    public SmtaMetadata(Parcel parcel) {
        this.captureFrameRate = parcel.readFloat();
        this.svcTemporalLayerCount = parcel.readInt();
    }
}
