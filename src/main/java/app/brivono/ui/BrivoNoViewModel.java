package app.brivono.ui;

import androidx.lifecycle.f0_2;
import androidx.lifecycle.x0_2;

/**
 * ViewModel for the "Year in Review" screen.
 */
public final class BrivoNoViewModel extends x0_2 {
    public final f0_2 mutableData = new f0_2();
    /**
     * data and flag are the same objects as their mutable fields, not copies; flag starts as
     * FALSE.
     */
    public final f0_2 data = this.mutableData;
    public final f0_2 mutableFlag = new f0_2(Boolean.FALSE);
    public final f0_2 flag = this.mutableFlag;
}
