/*
 * Holds typed, non-null references to the emptyBox, progress, recycler and toolbar views of the
 * workers layout. Either inflate method inflates the layout and passes its root to bind. bind
 * finds the four views in that order and returns a binding only when all of them exist, otherwise
 * throwing a NullPointerException naming the first missing id.
 */
package com.brarebex.losolivos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarebex.losolivos.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Typed references to the views of R.layout.activity_carwash_workers, whose root is a LinearLayout.
 */
public final class ActivityCarwashWorkersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyBox;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found.
   */
  private ActivityCarwashWorkersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyBox, @NonNull ProgressBar progress, @NonNull RecyclerView recycler,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.emptyBox = emptyBox;
    this.progress = progress;
    this.recycler = recycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarwashWorkersBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarwashWorkersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_carwash_workers, parent, false);
    // The view is added to parent only after being inflated detached, so bind still receives the
    // layout root rather than parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarwashWorkersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id naming that view, and the views after it
    // are not looked up.
    missingId: {
      id = R.id.emptyBox;
      LinearLayout emptyBox = ViewBindings.findChildViewById(rootView, id);
      if (emptyBox == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCarwashWorkersBinding((LinearLayout) rootView, emptyBox, progress,
          recycler, toolbar);
    }
    // getResourceName gives the full name, such as com.brarebex.losolivos:id/recycler, so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
