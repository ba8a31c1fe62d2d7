/*
 * Holds the settings tab's views, all found once in the constructor from the inflated root.
 * inflate creates the layout against the given parent, adds it only when asked to, and wraps the
 * root. getRoot returns the root, for example for use as a fragment's view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenrenia.timestamp.R;
import com.zenrenia.timestamp.view.widget.SettingItemBannerView;
import com.zenrenia.timestamp.view.widget.SettingItemView;

// View binding of layout fragment_main_settings (the settings tab).
public final class FragmentMainSettingsBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final FrameLayout adContainer;
  @NonNull public final ScrollView scrollView;
  @NonNull public final LinearLayout contentLayout;
  /**
   * itemBanner is the only SettingItemBannerView; the other rows are SettingItemView, and
   * itemCopyright is a plain TextView.
   */
  @NonNull public final SettingItemBannerView itemBanner;
  @NonNull public final SettingItemView itemInterests;
  @NonNull public final SettingItemView itemCameraSaveHd;
  @NonNull public final SettingItemView itemCameraSaveCaptured;
  @NonNull public final SettingItemView itemCameraSaveImmediately;
  @NonNull public final SettingItemView itemCameraOnLaunching;
  @NonNull public final SettingItemView itemBrivoNo;
  @NonNull public final SettingItemView itemSubscribePremium;
  @NonNull public final SettingItemView itemCancelSubscription;
  @NonNull public final SettingItemView itemContactUs;
  @NonNull public final SettingItemView itemVisitInstagram;
  @NonNull public final SettingItemView itemRateUs;
  @NonNull public final TextView itemCopyright;

  private FragmentMainSettingsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    adContainer = rootView.findViewById(R.id.adContainer);
    scrollView = rootView.findViewById(R.id.scrollView);
    contentLayout = rootView.findViewById(R.id.contentLayout);
    itemBanner = rootView.findViewById(R.id.itemBanner);
    itemInterests = rootView.findViewById(R.id.itemInterests);
    itemCameraSaveHd = rootView.findViewById(R.id.itemCameraSaveHd);
    itemCameraSaveCaptured = rootView.findViewById(R.id.itemCameraSaveCaptured);
    itemCameraSaveImmediately = rootView.findViewById(R.id.itemCameraSaveImmediately);
    itemCameraOnLaunching = rootView.findViewById(R.id.itemCameraOnLaunching);
    itemBrivoNo = rootView.findViewById(R.id.itemBrivoNo);
    itemSubscribePremium = rootView.findViewById(R.id.itemSubscribePremium);
    itemCancelSubscription = rootView.findViewById(R.id.itemCancelSubscription);
    itemContactUs = rootView.findViewById(R.id.itemContactUs);
    itemVisitInstagram = rootView.findViewById(R.id.itemVisitInstagram);
    itemRateUs = rootView.findViewById(R.id.itemRateUs);
    itemCopyright = rootView.findViewById(R.id.itemCopyright);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent so its layout params are resolved against it, but not attached yet.
    View root = inflater.inflate(R.layout.fragment_main_settings, parent, false);
    if (attachToParent) {
      // Because the root is added here rather than during inflation, parent must be non-null
      // whenever attachToParent is true.
      parent.addView(root);
    }
    // The root must be a LinearLayout, or the cast throws.
    return new FragmentMainSettingsBinding((LinearLayout) root);
  }
}
