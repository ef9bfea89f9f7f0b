/*
 * Binds the item_carwash_worker layout, whose four text views tvDetail, tvName, tvSub and tvTurn
 * become public fields. inflate produces the view tree, optionally adds it to a parent, and passes
 * the root to bind. bind resolves the four views one after another and either returns the complete
 * binding or throws, naming the missing id.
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
 * Typed references to the views of R.layout.item_carwash_worker, whose root is a LinearLayout.
 */
public final class ItemCarwashWorkerBinding implements ViewBinding {
  /**
   * The layout's root, kept so getRoot can return it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvTurn;

  private ItemCarwashWorkerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDetail,
      @NonNull TextView tvName, @NonNull TextView tvSub, @NonNull TextView tvTurn) {
    this.rootView = rootView;
    this.tvDetail = tvDetail;
    this.tvName = tvName;
    this.tvSub = tvSub;
    this.tvTurn = tvTurn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarwashWorkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarwashWorkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the root is added below only when asked, so inflate
    // always returns a binding around the new row.
    View root = inflater.inflate(R.layout.item_carwash_worker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarwashWorkerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups follow alphabetical field order, tvDetail, tvName, tvSub, tvTurn, and the first
      // that is null is the one reported.
      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.id.tvTurn;
      TextView tvTurn = ViewBindings.findChildViewById(rootView, id);
      if (tvTurn == null) {
        break missingId;
      }

      // All four children were found, so the constructor never receives null.
      return new ItemCarwashWorkerBinding((LinearLayout) rootView, tvDetail, tvName, tvSub, tvTurn);
    }
    // The exception text is the fixed prefix followed by the failing id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
