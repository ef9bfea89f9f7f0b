/*
 * Holds typed, non-null references to the four views of the assignment alert layout. inflate
 * creates the layout's root and hands it to bind, which looks up btnVoy, tvChannel, tvPlate and
 * tvService in that order. bind builds the binding only when all four are found, and otherwise
 * throws naming the first id that was missing.
 */
package com.brarebex.losolivos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarebex.losolivos.R;
import com.google.android.material.button.MaterialButton;

/**
 * Typed references to the views of R.layout.activity_assignment_alert, whose root is a LinearLayout.
 */
public final class ActivityAssignmentAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like the other public fields, this is never null, because bind constructs the binding only
   * after every lookup has succeeded.
   */
  @NonNull
  public final MaterialButton btnVoy;

  @NonNull
  public final TextView tvChannel;

  @NonNull
  public final TextView tvPlate;

  @NonNull
  public final TextView tvService;

  private ActivityAssignmentAlertBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnVoy, @NonNull TextView tvChannel, @NonNull TextView tvPlate,
      @NonNull TextView tvService) {
    this.rootView = rootView;
    this.btnVoy = btnVoy;
    this.tvChannel = tvChannel;
    this.tvPlate = tvPlate;
    this.tvService = tvService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssignmentAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates without a parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssignmentAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root, which bind needs. With true,
    // LayoutInflater would return parent instead.
    View root = inflater.inflate(R.layout.activity_assignment_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssignmentAlertBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so when a lookup fails and breaks out of this block, id
    // still holds the view that was not found.
    missingId: {
      id = R.id.btnVoy;
      MaterialButton btnVoy = ViewBindings.findChildViewById(rootView, id);
      if (btnVoy == null) {
        break missingId;
      }

      id = R.id.tvChannel;
      TextView tvChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tvPlate;
      TextView tvPlate = ViewBindings.findChildViewById(rootView, id);
      if (tvPlate == null) {
        break missingId;
      }

      id = R.id.tvService;
      TextView tvService = ViewBindings.findChildViewById(rootView, id);
      if (tvService == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, and any other root fails with
      // ClassCastException.
      return new ActivityAssignmentAlertBinding((LinearLayout) rootView, btnVoy, tvChannel, tvPlate,
          tvService);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
