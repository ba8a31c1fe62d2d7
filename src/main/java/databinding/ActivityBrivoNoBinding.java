/*
 * Holds the year review views, all found once in the constructor. inflate builds the layout
 * without a parent, and getRoot returns it for setContentView.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import com.zenrenia.timestamp.R;
import com.zenrenia.timestamp.view.brivono.BrivoNoGraphView;

// View binding of layout activity_brivo_no (the year review screen).
public final class ActivityBrivoNoBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageButton closeButton;
  @NonNull public final CardView cardView;
  @NonNull public final BrivoNoGraphView graphView;
  @NonNull public final TextView photosText;
  @NonNull public final TextView daysText;
  @NonNull public final TextView emptyText;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final AppCompatButton saveButton;
  // The save button is also read as loadButton: disabled while loading or saving.
  @NonNull public final AppCompatButton loadButton;

  private ActivityBrivoNoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    closeButton = rootView.findViewById(R.id.closeButton);
    cardView = rootView.findViewById(R.id.cardView);
    graphView = rootView.findViewById(R.id.graphView);
    photosText = rootView.findViewById(R.id.photosText);
    daysText = rootView.findViewById(R.id.daysText);
    emptyText = rootView.findViewById(R.id.emptyText);
    progressBar = rootView.findViewById(R.id.progressBar);
    saveButton = rootView.findViewById(R.id.saveButton);
    // The same object as saveButton, so a change made through either field shows on the other.
    loadButton = saveButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrivoNoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied until it is added. The root
    // must be a LinearLayout or the cast throws.
    return new ActivityBrivoNoBinding((LinearLayout) inflater.inflate(R.layout.activity_brivo_no, null, false));
  }
}
