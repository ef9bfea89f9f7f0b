/*
 * Provides typed references to the two text views of the dialog_carwash_worker layout,
 * tvRowCapacity and tvRowChannel, plus its LinearLayout root. Both inflate overloads end in bind.
 * bind can also be used on a view inflated elsewhere, and it fails fast when either child is
 * absent.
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
 * Typed references to the views of R.layout.dialog_carwash_worker, whose root is a LinearLayout.
 */
public final class DialogCarwashWorkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRowCapacity;

  @NonNull
  public final TextView tvRowChannel;

  private DialogCarwashWorkerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRowCapacity, @NonNull TextView tvRowChannel) {
    this.rootView = rootView;
    this.tvRowCapacity = tvRowCapacity;
    this.tvRowChannel = tvRowChannel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCarwashWorkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCarwashWorkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand, so bind always receives the layout's own
    // root view.
    View root = inflater.inflate(R.layout.dialog_carwash_worker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCarwashWorkerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The ids are looked up under rootView; order decides which missing view is reported when
      // both are absent, here tvRowCapacity.
      id = R.id.tvRowCapacity;
      TextView tvRowCapacity = ViewBindings.findChildViewById(rootView, id);
      if (tvRowCapacity == null) {
        break missingId;
      }

      id = R.id.tvRowChannel;
      TextView tvRowChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvRowChannel == null) {
        break missingId;
      }

      // Casting asserts that the layout's root is a LinearLayout, the type getRoot declares.
      return new DialogCarwashWorkerBinding((LinearLayout) rootView, tvRowCapacity, tvRowChannel);
    }
    // Builds the error from the resource name of whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
