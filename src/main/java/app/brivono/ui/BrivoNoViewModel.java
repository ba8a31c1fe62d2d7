/*
 * Exposes two LiveData holders. data and flag are the same objects as mutableData and mutableFlag,
 * so writes under either name reach the same observers, and flag starts as false.
 */
package app.brivono.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * ViewModel for the "Year in Review" screen.
 */
public final class BrivoNoViewModel extends ViewModel {
    public final MutableLiveData mutableData = new MutableLiveData();
    public final MutableLiveData data = this.mutableData;
    public final MutableLiveData mutableFlag = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData flag = this.mutableFlag;
}
