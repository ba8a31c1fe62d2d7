/*
 * Holds typed references to the children of the view_stcanvas layout so callers skip findViewById.
 * bind looks up each required child by id in a fixed order and stops at the first missing one,
 * naming its resource in the error. The root view is kept twice, as the private root and as
 * stickerCanvas. inflate always inflates unattached and adds the root to the parent only when
 * asked.
 */
package com.zenrenia.sticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrenia.sticker.R;
import com.zenrenia.sticker.widget.STEditText;

import androidx.viewbinding.ViewBindings;

public final class ViewStcanvasBinding {
  @NonNull
  public final Button doneButton;

  @NonNull
  public final STEditText editText;

  @NonNull
  public final ImageButton removeButton;

  /**
   * Private; reached through getRoot and getRootLayout, which both return it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root, not a looked-up child.
   */
  @NonNull
  public final ConstraintLayout stickerCanvas;

  @NonNull
  public final ImageButton textAlignButton;

  @NonNull
  public final View textEditBackgroundView;

  @NonNull
  public final ImageView textStyleButton;

  private ViewStcanvasBinding(@NonNull ConstraintLayout rootView, @NonNull Button doneButton,
      @NonNull STEditText editText, @NonNull ImageButton removeButton,
      @NonNull ConstraintLayout stickerCanvas, @NonNull ImageButton textAlignButton,
      @NonNull View textEditBackgroundView, @NonNull ImageView textStyleButton) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.editText = editText;
    this.removeButton = removeButton;
    this.stickerCanvas = stickerCanvas;
    this.textAlignButton = textAlignButton;
    this.textEditBackgroundView = textEditBackgroundView;
    this.textStyleButton = textStyleButton;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ViewStcanvasBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id being
    // sought, so the code after it can name the missing view; only a full set of children returns
    // from inside.
    missingId: {
      id = R.id.doneButton;
      Button doneButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.editText;
      STEditText editText = (STEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.removeButton;
      ImageButton removeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // No lookup here, so this step cannot break out; a root that is not a ConstraintLayout
      // throws ClassCastException instead.
      ConstraintLayout stickerCanvas = (ConstraintLayout) rootView;

      id = R.id.textAlignButton;
      ImageButton textAlignButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (textAlignButton == null) {
        break missingId;
      }

      id = R.id.textEditBackgroundView;
      View textEditBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (textEditBackgroundView == null) {
        break missingId;
      }

      id = R.id.textStyleButton;
      ImageView textStyleButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (textStyleButton == null) {
        break missingId;
      }

      return new ViewStcanvasBinding((ConstraintLayout) rootView, doneButton, editText,
          removeButton, stickerCanvas, textAlignButton, textEditBackgroundView, textStyleButton);
    }
    // Example: if removeButton is absent, id is R.id.removeButton and the message ends with that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewStcanvasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStcanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching; with attachToParent
    // true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.view_stcanvas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ViewStcanvasBinding.bind(root);
  }
}
