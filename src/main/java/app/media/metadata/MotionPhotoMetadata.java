/*
 * An immutable, parcelable metadata entry holding five long values that locate a photo and a video
 * within a motion photo, plus the photo's presentation timestamp in microseconds. equals, hashCode
 * and toString each cover all five fields. writeToParcel and the Parcel constructor move the
 * fields in the same order, so an object written and read back compares equal to the original.
 */
package app.media.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import hashing.HashCodes;

import media.MetadataEntry;

import parcelables.EntryCreator;

public final class MotionPhotoMetadata implements MetadataEntry {
    /**
     * Parcel reads go through this shared EntryCreator, built with selector 8.
     */
    public static final Parcelable.Creator<MotionPhotoMetadata> CREATOR = new EntryCreator(8);
    public final long photoStartPosition;
    public final long photoSize;
    public final long photoPresentationTimestampUs;
    public final long videoStartPosition;
    public final long videoSize;

    public MotionPhotoMetadata(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {

        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // Two objects are equal only when they have the same exact class and all five fields
            // match.
            return obj != null && MotionPhotoMetadata.class == obj.getClass() && this.photoStartPosition == ((MotionPhotoMetadata) obj).photoStartPosition && this.photoSize == ((MotionPhotoMetadata) obj).photoSize && this.photoPresentationTimestampUs == ((MotionPhotoMetadata) obj).photoPresentationTimestampUs && this.videoStartPosition == ((MotionPhotoMetadata) obj).videoStartPosition && this.videoSize == ((MotionPhotoMetadata) obj).videoSize;
        }
        return true;
    }

    public final int hashCode() {
        // Starts from 527 (17 * 31), adds the photoStartPosition term, and then multiplies by 31
        // before adding each next field. The photoStartPosition term is therefore scaled by 31
        // four times and videoSize not at all, and int overflow wraps silently.
        return HashCodes.ofLong(this.videoSize) + (HashCodes.ofLong(this.videoStartPosition) + (HashCodes.ofLong(this.photoPresentationTimestampUs) + (HashCodes.ofLong(this.photoSize) + (HashCodes.ofLong(this.photoStartPosition) + 527) * 31) * 31) * 31) * 31;
    }

    public final String toString() {
        long startPosition = this.photoStartPosition;
        long size = this.photoSize;
        long presentationTimestampUs = this.photoPresentationTimestampUs;
        long videoStart = this.videoStartPosition;
        long videoLength = this.videoSize;
        // 205 is only an initial capacity; the builder grows if the numbers need more room.
        StringBuilder sb = new StringBuilder(205);
        sb.append("Motion photo metadata: photoStartPosition=");
        sb.append(startPosition);
        sb.append(", photoSize=");
        sb.append(size);
        sb.append(", photoPresentationTimestampUs=");
        sb.append(presentationTimestampUs);
        sb.append(", videoStartPosition=");
        sb.append(videoStart);
        sb.append(", videoSize=");
        sb.append(videoLength);
        return sb.toString();
    }

    /**
     * Field order here must match the Parcel constructor below, or values land in the wrong
     * fields.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.photoStartPosition);
        parcel.writeLong(this.photoSize);
        parcel.writeLong(this.photoPresentationTimestampUs);
        parcel.writeLong(this.videoStartPosition);
        parcel.writeLong(this.videoSize);
    }

    /**
     * Reads the longs in the order writeToParcel wrote them.
     */
    public MotionPhotoMetadata(Parcel parcel) {
        this.photoStartPosition = parcel.readLong();
        this.photoSize = parcel.readLong();
        this.photoPresentationTimestampUs = parcel.readLong();
        this.videoStartPosition = parcel.readLong();
        this.videoSize = parcel.readLong();
    }
}
