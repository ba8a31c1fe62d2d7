/*
 * AdListener subclass that inherits every callback unchanged.
 */
package ad.refresh;

import com.google.android.gms.ads.AdListener;

public final class EmptyAdListener extends AdListener {
}
