/*
 * Holds typed, non-null references to the login layout's two MaterialButtons, two
 * TextInputEditText fields and the ProgressBar. inflate inflates the layout detached and hands its
 * root to bind. bind finds btnGoogle, btnLogin, etPass, etUser and progress in that order, so a
 * binding exists only when all five are present.
 */
package com.brarebex.losolivos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarebex.losolivos.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Typed references to the views of R.layout.activity_login, whose root is a LinearLayout.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnGoogle;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final TextInputEditText etPass;

  @NonNull
  public final TextInputEditText etUser;

  @NonNull
  public final ProgressBar progress;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnGoogle,
      @NonNull MaterialButton btnLogin, @NonNull TextInputEditText etPass,
      @NonNull TextInputEditText etUser, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.btnGoogle = btnGoogle;
    this.btnLogin = btnLogin;
    this.etPass = etPass;
    this.etUser = etUser;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // This is a shortcut for inflate with a null parent and attachToParent false, so the result is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it still supplies the root's layout parameters even though the root
    // is attached only afterwards.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checks run in field order. The first view not found ends them, with id still naming it,
    // and the code after the block reports it.
    missingId: {
      id = R.id.btnGoogle;
      MaterialButton btnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etPass;
      TextInputEditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.etUser;
      TextInputEditText etUser = ViewBindings.findChildViewById(rootView, id);
      if (etUser == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // This line is reached only when all five lookups returned views, which is why every field
      // can be marked NonNull.
      return new ActivityLoginBinding((LinearLayout) rootView, btnGoogle, btnLogin, etPass, etUser,
          progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the view's resource name,
    // rather than by returning null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
