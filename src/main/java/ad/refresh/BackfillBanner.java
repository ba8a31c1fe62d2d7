/*
 * Contract for a refreshable backfill banner, exposing its view, ad unit, placement, refresh state
 * and timer. It starts a load through startLoad with a string, a request id and a result handler.
 */
package ad.refresh;

import android.view.View;

import kotlin.jvm.functions.Function2;

import java.util.Timer;
import java.util.UUID;

public interface BackfillBanner {
    View getAdView();

    String getAdUnitId();

    String getPlacementId();

    RefreshState getRefreshState();

    Timer getRefreshTimer();

    String getTag();

    boolean isReady();

    boolean isRefreshEnabled();

    void setAdUnitId(String str);

    void setRefreshTimer(Timer timer);

    void setRequestId(UUID uuid);

    void startLoad(String str, UUID uuid, Function2<Object, Object, Object> adResultHandler);
}
