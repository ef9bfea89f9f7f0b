/*
 * Ties the activity_worker_home layout to typed fields. inflate turns the layout resource into a
 * view tree and passes its root to bind. bind looks up 29 required views by id in a fixed order
 * and hands them, with the root, to the private constructor. If any lookup comes back empty, bind
 * throws a NullPointerException naming that id, so a caller either gets every field filled or gets
 * no object at all. The fields are final, so one binding stays tied to the single view tree it was
 * built from.
 */
package com.brarebex.losolivos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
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
 * Holds direct, already-cast references to views in the worker home layout, so callers can use
 * them without their own findViewById calls or casts.
 */
public final class ActivityWorkerHomeBinding implements ViewBinding {
  /**
   * The outermost view of the layout, stored as the object bind received. It is kept private and
   * reached through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView despite its prefix, so only TextView methods are available on it
   * without a further cast.
   */
  @NonNull
  public final TextView btnAyuda;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final TextView btnMiRendimiento;

  @NonNull
  public final TextView btnNovedades;

  /**
   * Unlike the TextView fields with the same prefix, this field is a MaterialButton, and bind's
   * lookup assigns it as that type.
   */
  @NonNull
  public final MaterialButton btnPausa;

  @NonNull
  public final MaterialButton btnRegistrarCarro;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final LinearLayout heroFichar;

  @NonNull
  public final LinearLayout llCola;

  @NonNull
  public final LinearLayout llHist;

  /**
   * The lookup is assigned straight to this type, so the view with id nav in the layout must be a
   * BottomNavigationView.
   */
  @NonNull
  public final BottomNavigationView nav;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ScrollView secHistorial;

  @NonNull
  public final ScrollView secPerfil;

  /**
   * A SwipeRefreshLayout found by id like the other fields. It is a separate field from the root,
   * which is a LinearLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvColaEmpty;

  @NonNull
  public final TextView tvFicharKicker;

  @NonNull
  public final TextView tvFicharSub;

  @NonNull
  public final TextView tvFicharTitle;

  @NonNull
  public final TextView tvGreeting;

  @NonNull
  public final TextView tvHistEmpty;

  @NonNull
  public final TextView tvPerfilNombre;

  @NonNull
  public final TextView tvPerfilVersion;

  @NonNull
  public final TextView tvResumenCount;

  @NonNull
  public final TextView tvResumenDetalle;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final LinearLayout updateBanner;

  private ActivityWorkerHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAyuda,
      @NonNull TextView btnLogout, @NonNull TextView btnMiRendimiento, @NonNull TextView btnNovedades,
      @NonNull MaterialButton btnPausa, @NonNull MaterialButton btnRegistrarCarro,
      @NonNull TextView btnUpdate, @NonNull LinearLayout heroFichar, @NonNull LinearLayout llCola,
      @NonNull LinearLayout llHist, @NonNull BottomNavigationView nav,
      @NonNull ProgressBar progress, @NonNull ScrollView secHistorial,
      @NonNull ScrollView secPerfil, @NonNull SwipeRefreshLayout swipe, @NonNull TextView tvAvatar,
      @NonNull TextView tvColaEmpty, @NonNull TextView tvFicharKicker,
      @NonNull TextView tvFicharSub, @NonNull TextView tvFicharTitle, @NonNull TextView tvGreeting,
      @NonNull TextView tvHistEmpty, @NonNull TextView tvPerfilNombre,
      @NonNull TextView tvPerfilVersion, @NonNull TextView tvResumenCount,
      @NonNull TextView tvResumenDetalle, @NonNull TextView tvUpdate, @NonNull TextView tvVersion,
      @NonNull LinearLayout updateBanner) {
    this.rootView = rootView;
    this.btnAyuda = btnAyuda;
    this.btnLogout = btnLogout;
    this.btnMiRendimiento = btnMiRendimiento;
    this.btnNovedades = btnNovedades;
    this.btnPausa = btnPausa;
    this.btnRegistrarCarro = btnRegistrarCarro;
    this.btnUpdate = btnUpdate;
    this.heroFichar = heroFichar;
    this.llCola = llCola;
    this.llHist = llHist;
    this.nav = nav;
    this.progress = progress;
    this.secHistorial = secHistorial;
    this.secPerfil = secPerfil;
    this.swipe = swipe;
    this.tvAvatar = tvAvatar;
    this.tvColaEmpty = tvColaEmpty;
    this.tvFicharKicker = tvFicharKicker;
    this.tvFicharSub = tvFicharSub;
    this.tvFicharTitle = tvFicharTitle;
    this.tvGreeting = tvGreeting;
    this.tvHistEmpty = tvHistEmpty;
    this.tvPerfilNombre = tvPerfilNombre;
    this.tvPerfilVersion = tvPerfilVersion;
    this.tvResumenCount = tvResumenCount;
    this.tvResumenDetalle = tvResumenDetalle;
    this.tvUpdate = tvUpdate;
    this.tvVersion = tvVersion;
    this.updateBanner = updateBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that was passed to bind, already cast to LinearLayout by bind.
    return rootView;
  }

  @NonNull
  public static ActivityWorkerHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching. The inflated root
    // then gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkerHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested. With true, LayoutInflater would
    // return the parent rather than the layout's own root, and bind would search the wrong view.
    // The parent is still passed so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.activity_worker_home, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // Hands the new tree to bind, so a layout missing a required id fails here instead of later
    // when a field is used.
    return bind(root);
  }

  @NonNull
  public static ActivityWorkerHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup leaves this labeled block with break. Control then falls to the code
    // after it, where id still holds the id that failed. The return at the end of the block is
    // reached only when every lookup found its view.
    missingId: {
      // id is assigned before each lookup, not after it, so a break always leaves the id of the
      // view that was not found.
      id = R.id.btnAyuda;
      TextView btnAyuda = ViewBindings.findChildViewById(rootView, id);
      if (btnAyuda == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnMiRendimiento;
      TextView btnMiRendimiento = ViewBindings.findChildViewById(rootView, id);
      if (btnMiRendimiento == null) {
        break missingId;
      }

      id = R.id.btnNovedades;
      TextView btnNovedades = ViewBindings.findChildViewById(rootView, id);
      if (btnNovedades == null) {
        break missingId;
      }

      id = R.id.btnPausa;
      MaterialButton btnPausa = ViewBindings.findChildViewById(rootView, id);
      if (btnPausa == null) {
        break missingId;
      }

      id = R.id.btnRegistrarCarro;
      MaterialButton btnRegistrarCarro = ViewBindings.findChildViewById(rootView, id);
      if (btnRegistrarCarro == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.heroFichar;
      LinearLayout heroFichar = ViewBindings.findChildViewById(rootView, id);
      if (heroFichar == null) {
        break missingId;
      }

      id = R.id.llCola;
      LinearLayout llCola = ViewBindings.findChildViewById(rootView, id);
      if (llCola == null) {
        break missingId;
      }

      id = R.id.llHist;
      LinearLayout llHist = ViewBindings.findChildViewById(rootView, id);
      if (llHist == null) {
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

      id = R.id.secHistorial;
      ScrollView secHistorial = ViewBindings.findChildViewById(rootView, id);
      if (secHistorial == null) {
        break missingId;
      }

      id = R.id.secPerfil;
      ScrollView secPerfil = ViewBindings.findChildViewById(rootView, id);
      if (secPerfil == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.tvAvatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tvColaEmpty;
      TextView tvColaEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvColaEmpty == null) {
        break missingId;
      }

      id = R.id.tvFicharKicker;
      TextView tvFicharKicker = ViewBindings.findChildViewById(rootView, id);
      if (tvFicharKicker == null) {
        break missingId;
      }

      id = R.id.tvFicharSub;
      TextView tvFicharSub = ViewBindings.findChildViewById(rootView, id);
      if (tvFicharSub == null) {
        break missingId;
      }

      id = R.id.tvFicharTitle;
      TextView tvFicharTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFicharTitle == null) {
        break missingId;
      }

      id = R.id.tvGreeting;
      TextView tvGreeting = ViewBindings.findChildViewById(rootView, id);
      if (tvGreeting == null) {
        break missingId;
      }

      id = R.id.tvHistEmpty;
      TextView tvHistEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvHistEmpty == null) {
        break missingId;
      }

      id = R.id.tvPerfilNombre;
      TextView tvPerfilNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvPerfilNombre == null) {
        break missingId;
      }

      id = R.id.tvPerfilVersion;
      TextView tvPerfilVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvPerfilVersion == null) {
        break missingId;
      }

      id = R.id.tvResumenCount;
      TextView tvResumenCount = ViewBindings.findChildViewById(rootView, id);
      if (tvResumenCount == null) {
        break missingId;
      }

      id = R.id.tvResumenDetalle;
      TextView tvResumenDetalle = ViewBindings.findChildViewById(rootView, id);
      if (tvResumenDetalle == null) {
        break missingId;
      }

      id = R.id.tvUpdate;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.updateBanner;
      LinearLayout updateBanner = ViewBindings.findChildViewById(rootView, id);
      if (updateBanner == null) {
        break missingId;
      }

      // The cast assumes the view given to bind is a LinearLayout. If it is another type, bind
      // throws a ClassCastException even though every lookup succeeded.
      return new ActivityWorkerHomeBinding((LinearLayout) rootView, btnAyuda, btnLogout,
          btnMiRendimiento, btnNovedades, btnPausa, btnRegistrarCarro, btnUpdate, heroFichar,
          llCola, llHist, nav, progress, secHistorial, secPerfil, swipe, tvAvatar, tvColaEmpty,
          tvFicharKicker, tvFicharSub, tvFicharTitle, tvGreeting, tvHistEmpty, tvPerfilNombre,
          tvPerfilVersion, tvResumenCount, tvResumenDetalle, tvUpdate, tvVersion, updateBanner);
    }
    // Turns the numeric id into a name such as com.brarebex.losolivos:id/btnLogout for the error
    // message. For example, if btnAyuda is found but btnLogout is not, the loop stops there, id is
    // R.id.btnLogout, and the message names btnLogout. Only the first missing view in lookup order
    // is reported, even if several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
