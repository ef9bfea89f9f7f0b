/*
 * Gives typed access to the subscription detail screen's views: a toolbar, a vehicle image and
 * four text views. inflate creates the view tree from activity_subscription_detail and hands its
 * root to bind. bind looks up the six required views in a fixed order and builds the binding, or
 * throws if any of them is absent.
 */
package com.brarebex.losolivos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarebex.losolivos.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Typed references to the views of R.layout.activity_subscription_detail, whose root is a LinearLayout.
 */
public final class ActivitySubscriptionDetailBinding implements ViewBinding {
  /**
   * The layout's root, returned unchanged by getRoot; bind assumes it is a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgVehicle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCliente;

  @NonNull
  public final TextView tvEstado;

  @NonNull
  public final TextView tvPlaca;

  @NonNull
  public final TextView tvPlan;

  private ActivitySubscriptionDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgVehicle, @NonNull MaterialToolbar toolbar, @NonNull TextView tvCliente,
      @NonNull TextView tvEstado, @NonNull TextView tvPlaca, @NonNull TextView tvPlan) {
    this.rootView = rootView;
    this.imgVehicle = imgVehicle;
    this.toolbar = toolbar;
    this.tvCliente = tvCliente;
    this.tvEstado = tvEstado;
    this.tvPlaca = tvPlaca;
    this.tvPlan = tvPlan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout parameters are generated for the root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; when it is true, parent must be non-null
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_subscription_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first null; if, say, tvCliente is
      // missing, tvEstado, tvPlaca and tvPlan are not searched.
      id = R.id.imgVehicle;
      ImageView imgVehicle = ViewBindings.findChildViewById(rootView, id);
      if (imgVehicle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCliente;
      TextView tvCliente = ViewBindings.findChildViewById(rootView, id);
      if (tvCliente == null) {
        break missingId;
      }

      id = R.id.tvEstado;
      TextView tvEstado = ViewBindings.findChildViewById(rootView, id);
      if (tvEstado == null) {
        break missingId;
      }

      id = R.id.tvPlaca;
      TextView tvPlaca = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaca == null) {
        break missingId;
      }

      id = R.id.tvPlan;
      TextView tvPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPlan == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is some other view type.
      return new ActivitySubscriptionDetailBinding((LinearLayout) rootView, imgVehicle, toolbar,
          tvCliente, tvEstado, tvPlaca, tvPlan);
    }
    // Reached only through a break, with id still holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
