/*
 * Typed view holder for the item_carwash_queue_header layout, exposing its header and sub-header
 * text views. bind resolves both under the given root and constructs the binding. Either inflate
 * overload produces that root first and may add it to a parent.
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

/**
 * Typed references to the views of R.layout.item_carwash_queue_header, whose root is a LinearLayout.
 */
public final class ItemCarwashQueueHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot; set once in the constructor and never replaced.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvHeaderSub;

  private ItemCarwashQueueHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHeader,
      @NonNull TextView tvHeaderSub) {
    this.rootView = rootView;
    this.tvHeader = tvHeader;
    this.tvHeaderSub = tvHeaderSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarwashQueueHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarwashQueueHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent, if any, is used for layout parameters only; with true
    // it must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_carwash_queue_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarwashQueueHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If tvHeader is absent the block exits before tvHeaderSub is searched, and the exception
      // names tvHeader.
      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvHeaderSub;
      TextView tvHeaderSub = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderSub == null) {
        break missingId;
      }

      return new ItemCarwashQueueHeaderBinding((LinearLayout) rootView, tvHeader, tvHeaderSub);
    }
    // Only a break reaches this line, so id always holds a real view id from the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
