/*
 * Wraps an Android MeasurementManager by handing it to the AdPlacement base constructor.
 */
package app.measurement;

import android.adservices.measurement.MeasurementManager;

public final class MeasurementManagerImpl extends AdPlacement {
    public MeasurementManagerImpl(MeasurementManager measurementManager) {
        super(measurementManager);
    }
}
