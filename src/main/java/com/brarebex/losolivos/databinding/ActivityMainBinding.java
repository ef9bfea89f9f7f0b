/*
 * Holds typed, non-null references to btnNuevaAfiliacion, llAfiliaciones, nav, progress, swipe and
 * tvVacio in the main layout. inflate inflates the layout detached and passes its root to bind.
 * bind looks up the six views in a fixed order and returns a binding only if all are found,
 * otherwise throwing for the first missing one.
 */
package com.brarebex.losolivos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarebex.losolivos.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

/**
 * Typed references to the views of R.layout.activity_main, whose root is a LinearLayout.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All six public fields are final and set once by the constructor, and bind guarantees that none
   * of them is null.
   */
  @NonNull
  public final MaterialButton btnNuevaAfiliacion;

  @NonNull
  public final LinearLayout llAfiliaciones;

  @NonNull
  public final BottomNavigationView nav;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView tvVacio;

  /**
   * The constructor is private so that every instance comes from bind, where each argument has
   * been checked for null.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnNuevaAfiliacion, @NonNull LinearLayout llAfiliaciones,
      @NonNull BottomNavigationView nav, @NonNull ProgressBar progress,
      @NonNull SwipeRefreshLayout swipe, @NonNull TextView tvVacio) {
    this.rootView = rootView;
    this.btnNuevaAfiliacion = btnNuevaAfiliacion;
    this.llAfiliaciones = llAfiliaciones;
    this.nav = nav;
    this.progress = progress;
    this.swipe = swipe;
    this.tvVacio = tvVacio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflate(inflater, null, false): a detached root with no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the LinearLayout root. Attaching through
    // LayoutInflater would return parent instead, and bind would receive the wrong view.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A lookup that returns null breaks out of this labeled block and skips the constructor.
    // Because id was assigned just before that lookup, it identifies the missing view.
    missingId: {
      id = R.id.btnNuevaAfiliacion;
      MaterialButton btnNuevaAfiliacion = ViewBindings.findChildViewById(rootView, id);
      if (btnNuevaAfiliacion == null) {
        break missingId;
      }

      id = R.id.llAfiliaciones;
      LinearLayout llAfiliaciones = ViewBindings.findChildViewById(rootView, id);
      if (llAfiliaciones == null) {
        break missingId;
      }

      id = R.id.nav;
      BottomNavigationView nav = ViewBindings.findChildViewById(rootView, id);
      if (nav == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.tvVacio;
      TextView tvVacio = ViewBindings.findChildViewById(rootView, id);
      if (tvVacio == null) {
        break missingId;
      }

      // This line is reached only with all six views found. The cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, btnNuevaAfiliacion, llAfiliaciones,
          nav, progress, swipe, tvVacio);
    }
    // This turns the numeric id into its resource name, e.g. com.brarebex.losolivos:id/tvVacio,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
