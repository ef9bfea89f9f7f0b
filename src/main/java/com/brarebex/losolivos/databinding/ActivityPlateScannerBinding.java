/*
 * Holds typed references to the views of the activity_plate_scanner layout, whose root is a
 * FrameLayout. The inflate overloads inflate the layout and pass its root to bind, which looks up
 * each required child by id and either returns a binding with every field set or throws, naming
 * the first missing id.
 */
package com.brarebex.losolivos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarebex.losolivos.R;

public final class ActivityPlateScannerBinding implements ViewBinding {
  /**
   * bind casts the view it receives to FrameLayout, so the layout's top element must be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btEscribir;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup and the assignment
   * in bind cannot fail with ClassCastException.
   */
  @NonNull
  public final View guia;

  @NonNull
  public final PreviewView preview;

  @NonNull
  public final TextView tvAyuda;

  @NonNull
  public final TextView tvLeyendo;

  private ActivityPlateScannerBinding(@NonNull FrameLayout rootView, @NonNull TextView btEscribir,
      @NonNull View guia, @NonNull PreviewView preview, @NonNull TextView tvAyuda,
      @NonNull TextView tvLeyendo) {
    this.rootView = rootView;
    this.btEscribir = btEscribir;
    this.guia = guia;
    this.preview = preview;
    this.tvAyuda = tvAyuda;
    this.tvLeyendo = tvLeyendo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlateScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlateScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; attaching is done by
    // hand next and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_plate_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlateScannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out with id set to that view's id; for example, if preview is absent,
    // the block exits with id equal to R.id.preview, and tvAyuda and tvLeyendo are never looked
    // up.
    missingId: {
      id = R.id.btEscribir;
      TextView btEscribir = ViewBindings.findChildViewById(rootView, id);
      if (btEscribir == null) {
        break missingId;
      }

      id = R.id.guia;
      View guia = ViewBindings.findChildViewById(rootView, id);
      if (guia == null) {
        break missingId;
      }

      id = R.id.preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.tvAyuda;
      TextView tvAyuda = ViewBindings.findChildViewById(rootView, id);
      if (tvAyuda == null) {
        break missingId;
      }

      id = R.id.tvLeyendo;
      TextView tvLeyendo = ViewBindings.findChildViewById(rootView, id);
      if (tvLeyendo == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded; the cast throws ClassCastException if
      // rootView is not a FrameLayout.
      return new ActivityPlateScannerBinding((FrameLayout) rootView, btEscribir, guia, preview,
          tvAyuda, tvLeyendo);
    }
    // Resolves the id to its package:type/entry name so the message identifies the view, such as
    // one ending in :id/preview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
