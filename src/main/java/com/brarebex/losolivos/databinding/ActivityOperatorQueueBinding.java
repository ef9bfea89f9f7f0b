/*
 * Holds typed references to the views of the activity_operator_queue layout. The inflate overloads
 * inflate that layout and hand its root to bind, and bind can also be called directly on an
 * existing hierarchy. bind looks up every required child by id in a fixed order and either returns
 * a binding whose fields are all non-null or throws, naming the first id it did not find.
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

public final class ActivityOperatorQueueBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout, so the layout's top element must be a
   * LinearLayout for binding to succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so only TextView methods are available here without a cast, and any
   * TextView subclass placed under this id satisfies the lookup.
   */
  @NonNull
  public final TextView btnEntroCarro;

  @NonNull
  public final TextView btnPresencia;

  @NonNull
  public final LinearLayout llEnEspera;

  @NonNull
  public final LinearLayout llEnProceso;

  @NonNull
  public final LinearLayout llPorVerificar;

  @NonNull
  public final LinearLayout llReservando;

  @NonNull
  public final BottomNavigationView nav;

  @NonNull
  public final ProgressBar progress;

  /**
   * Typed as SwipeRefreshLayout, so the view under this id must be that class or a subclass, or
   * the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView tvEeCount;

  @NonNull
  public final TextView tvEeEmpty;

  @NonNull
  public final TextView tvEpCount;

  @NonNull
  public final TextView tvEpEmpty;

  @NonNull
  public final TextView tvPvCount;

  @NonNull
  public final TextView tvPvEmpty;

  @NonNull
  public final TextView tvResumen;

  @NonNull
  public final TextView tvRvCount;

  @NonNull
  public final TextView tvRvEmpty;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so instances come only from bind, after every lookup has returned a view.
   */
  private ActivityOperatorQueueBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnEntroCarro, @NonNull TextView btnPresencia,
      @NonNull LinearLayout llEnEspera, @NonNull LinearLayout llEnProceso,
      @NonNull LinearLayout llPorVerificar, @NonNull LinearLayout llReservando,
      @NonNull BottomNavigationView nav, @NonNull ProgressBar progress,
      @NonNull SwipeRefreshLayout swipe, @NonNull TextView tvEeCount, @NonNull TextView tvEeEmpty,
      @NonNull TextView tvEpCount, @NonNull TextView tvEpEmpty, @NonNull TextView tvPvCount,
      @NonNull TextView tvPvEmpty, @NonNull TextView tvResumen, @NonNull TextView tvRvCount,
      @NonNull TextView tvRvEmpty, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnEntroCarro = btnEntroCarro;
    this.btnPresencia = btnPresencia;
    this.llEnEspera = llEnEspera;
    this.llEnProceso = llEnProceso;
    this.llPorVerificar = llPorVerificar;
    this.llReservando = llReservando;
    this.nav = nav;
    this.progress = progress;
    this.swipe = swipe;
    this.tvEeCount = tvEeCount;
    this.tvEeEmpty = tvEeEmpty;
    this.tvEpCount = tvEpCount;
    this.tvEpEmpty = tvEpEmpty;
    this.tvPvCount = tvPvCount;
    this.tvPvEmpty = tvPvEmpty;
    this.tvResumen = tvResumen;
    this.tvRvCount = tvRvCount;
    this.tvRvEmpty = tvRvEmpty;
    this.tvVersion = tvVersion;
  }

  /**
   * Returns the root as a LinearLayout rather than the plain View declared by ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOperatorQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOperatorQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout root itself; parent is passed
    // only to build matching layout params.
    View root = inflater.inflate(R.layout.activity_operator_queue, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOperatorQueueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup that returns null leaves this block with id still holding that lookup's id. For
    // example, if every view up to tvEpCount is found but tvEpEmpty is absent, id equals
    // R.id.tvEpEmpty and the remaining lookups are skipped.
    missingId: {
      id = R.id.btnEntroCarro;
      // findChildViewById returns null when no view beneath rootView carries this id, which is
      // what triggers the break.
      TextView btnEntroCarro = ViewBindings.findChildViewById(rootView, id);
      if (btnEntroCarro == null) {
        break missingId;
      }

      id = R.id.btnPresencia;
      TextView btnPresencia = ViewBindings.findChildViewById(rootView, id);
      if (btnPresencia == null) {
        break missingId;
      }

      id = R.id.llEnEspera;
      LinearLayout llEnEspera = ViewBindings.findChildViewById(rootView, id);
      if (llEnEspera == null) {
        break missingId;
      }

      id = R.id.llEnProceso;
      LinearLayout llEnProceso = ViewBindings.findChildViewById(rootView, id);
      if (llEnProceso == null) {
        break missingId;
      }

      id = R.id.llPorVerificar;
      LinearLayout llPorVerificar = ViewBindings.findChildViewById(rootView, id);
      if (llPorVerificar == null) {
        break missingId;
      }

      id = R.id.llReservando;
      LinearLayout llReservando = ViewBindings.findChildViewById(rootView, id);
      if (llReservando == null) {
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

      id = R.id.tvEeCount;
      TextView tvEeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvEeCount == null) {
        break missingId;
      }

      id = R.id.tvEeEmpty;
      TextView tvEeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEeEmpty == null) {
        break missingId;
      }

      id = R.id.tvEpCount;
      TextView tvEpCount = ViewBindings.findChildViewById(rootView, id);
      if (tvEpCount == null) {
        break missingId;
      }

      id = R.id.tvEpEmpty;
      TextView tvEpEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEpEmpty == null) {
        break missingId;
      }

      id = R.id.tvPvCount;
      TextView tvPvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPvCount == null) {
        break missingId;
      }

      id = R.id.tvPvEmpty;
      TextView tvPvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvPvEmpty == null) {
        break missingId;
      }

      id = R.id.tvResumen;
      TextView tvResumen = ViewBindings.findChildViewById(rootView, id);
      if (tvResumen == null) {
        break missingId;
      }

      id = R.id.tvRvCount;
      TextView tvRvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRvCount == null) {
        break missingId;
      }

      id = R.id.tvRvEmpty;
      TextView tvRvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvRvEmpty == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; rootView must itself be a LinearLayout or this
      // cast throws ClassCastException.
      return new ActivityOperatorQueueBinding((LinearLayout) rootView, btnEntroCarro, btnPresencia,
          llEnEspera, llEnProceso, llPorVerificar, llReservando, nav, progress, swipe, tvEeCount,
          tvEeEmpty, tvEpCount, tvEpEmpty, tvPvCount, tvPvEmpty, tvResumen, tvRvCount, tvRvEmpty,
          tvVersion);
    }
    // getResourceName turns the id into its package:type/entry name, so in the example above the
    // message ends in :id/tvEpEmpty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
