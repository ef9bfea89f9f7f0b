/*
 * Wraps the carwash arrival dialog layout, giving typed access to a plate text input and a
 * LinearLayout named llSugerencias alongside the root. inflate builds the tree, and bind looks up
 * both children by id. If it cannot find one, bind fails with a NullPointerException that names
 * the first missing child.
 */
package com.brarebex.losolivos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarebex.losolivos.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Typed references to the views of R.layout.dialog_carwash_arrival, whose root is a LinearLayout.
 */
public final class DialogCarwashArrivalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etPlaca;

  @NonNull
  public final LinearLayout llSugerencias;

  private DialogCarwashArrivalBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etPlaca, @NonNull LinearLayout llSugerencias) {
    this.rootView = rootView;
    this.etPlaca = etPlaca;
    this.llSugerencias = llSugerencias;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCarwashArrivalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCarwashArrivalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding afterwards keeps the returned root the inflated layout itself
    // rather than the parent.
    View root = inflater.inflate(R.layout.dialog_carwash_arrival, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCarwashArrivalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // etPlaca is checked first; the llSugerencias lookup only runs once it is found.
      id = R.id.etPlaca;
      TextInputEditText etPlaca = ViewBindings.findChildViewById(rootView, id);
      if (etPlaca == null) {
        break missingId;
      }

      id = R.id.llSugerencias;
      LinearLayout llSugerencias = ViewBindings.findChildViewById(rootView, id);
      if (llSugerencias == null) {
        break missingId;
      }

      // Both children are known non-null here; rootView is cast to LinearLayout to match the
      // field.
      return new DialogCarwashArrivalBinding((LinearLayout) rootView, etPlaca, llSugerencias);
    }
    // The message carries the resource name of the id that failed, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
