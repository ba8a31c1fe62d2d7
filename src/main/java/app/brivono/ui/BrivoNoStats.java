/*
 * Value object holding a map of daily photo counts, a photo total and a count of active days.
 * Equality and hashing use those three fields, and toString prints them.
 */
package app.brivono.ui;

import java.util.LinkedHashMap;

/**
 * Yearly photo statistics.
 */
public final class BrivoNoStats {
    /**
     * Compared with equals, so two stats with equal map contents and counts are equal even when
     * the maps are different instances.
     */
    public final LinkedHashMap dailyPhotoCount;
    public final int totalPhotos;
    public final int activeDays;

    public BrivoNoStats(LinkedHashMap dailyPhotoCount, int totalPhotos, int activeDays) {
        this.dailyPhotoCount = dailyPhotoCount;
        this.totalPhotos = totalPhotos;
        this.activeDays = activeDays;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof BrivoNoStats) {
                BrivoNoStats other = (BrivoNoStats) obj;
                if (this.dailyPhotoCount.equals(other.dailyPhotoCount) && this.totalPhotos == other.totalPhotos && this.activeDays == other.activeDays) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes in the constant 2025 as the first component, the same fixed year toString prints.
        // The result is ((hash(2025)*31 + mapHash)*31 + totalPhotos)*31 + activeDays.
        return Integer.hashCode(this.activeDays) + (((this.dailyPhotoCount.hashCode() + (Integer.hashCode(2025) * 31)) * 31) + Integer.hashCode(this.totalPhotos)) * 31;
    }

    @Override
    public final String toString() {
        // The text names the type BrivoNoData and prints the fixed year, not a field.
        StringBuilder sb = new StringBuilder("BrivoNoData(year=2025, dailyPhotoCount=");
        sb.append(this.dailyPhotoCount);
        sb.append(", totalPhotos=");
        sb.append(this.totalPhotos);
        sb.append(", activeDays=");
        return sb.append(this.activeDays).append(")").toString();
    }
}
