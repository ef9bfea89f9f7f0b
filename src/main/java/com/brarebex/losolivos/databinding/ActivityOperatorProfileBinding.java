/*
 * Holds typed, non-null references to the eleven views of the operator profile layout. These are
 * seven TextViews with btn names (btnAyuda through btnWorkers), the BottomNavigationView nav, and
 * the TextViews tvAvatar, tvPerfilNombre and tvPerfilVersion. inflate inflates the layout detached
 * and passes its root to bind, which looks up every view in field order. bind returns a binding
 * only when all are present, and otherwise throws a NullPointerException naming the first missing
 * id.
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
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Typed references to the views of R.layout.activity_operator_profile, whose root is a LinearLayout.
 */
public final class ActivityOperatorProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The btn fields are typed as TextView, so callers get TextView methods on them, not
   * MaterialButton ones.
   */
  @NonNull
  public final TextView btnAyuda;

  @NonNull
  public final TextView btnBotWhatsapp;

  @NonNull
  public final TextView btnClientFavorites;

  @NonNull
  public final TextView btnDashboard;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final TextView btnNovedades;

  @NonNull
  public final TextView btnWorkers;

  /**
   * nav is the only child here that is not a TextView. Like every field, it is non-null once bind
   * has built the binding.
   */
  @NonNull
  public final BottomNavigationView nav;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvPerfilNombre;

  @NonNull
  public final TextView tvPerfilVersion;

  /**
   * The constructor is private, and its only caller is bind, which passes all eleven views after
   * checking each one for null.
   */
  private ActivityOperatorProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAyuda,
      @NonNull TextView btnBotWhatsapp, @NonNull TextView btnClientFavorites,
      @NonNull TextView btnDashboard, @NonNull TextView btnLogout, @NonNull TextView btnNovedades,
      @NonNull TextView btnWorkers, @NonNull BottomNavigationView nav, @NonNull TextView tvAvatar,
      @NonNull TextView tvPerfilNombre, @NonNull TextView tvPerfilVersion) {
    this.rootView = rootView;
    this.btnAyuda = btnAyuda;
    this.btnBotWhatsapp = btnBotWhatsapp;
    this.btnClientFavorites = btnClientFavorites;
    this.btnDashboard = btnDashboard;
    this.btnLogout = btnLogout;
    this.btnNovedades = btnNovedades;
    this.btnWorkers = btnWorkers;
    this.nav = nav;
    this.tvAvatar = tvAvatar;
    this.tvPerfilNombre = tvPerfilNombre;
    this.tvPerfilVersion = tvPerfilVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOperatorProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflating with a null parent and no attachment, which leaves the root
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOperatorProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies the layout parameters. Attaching happens separately, so the view
    // handed to bind is the layout root and not parent.
    View root = inflater.inflate(R.layout.activity_operator_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOperatorProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order. The first null result breaks out with id still naming that view,
    // and the views after it are never searched.
    missingId: {
      id = R.id.btnAyuda;
      TextView btnAyuda = ViewBindings.findChildViewById(rootView, id);
      if (btnAyuda == null) {
        break missingId;
      }

      id = R.id.btnBotWhatsapp;
      TextView btnBotWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnBotWhatsapp == null) {
        break missingId;
      }

      id = R.id.btnClientFavorites;
      TextView btnClientFavorites = ViewBindings.findChildViewById(rootView, id);
      if (btnClientFavorites == null) {
        break missingId;
      }

      id = R.id.btnDashboard;
      TextView btnDashboard = ViewBindings.findChildViewById(rootView, id);
      if (btnDashboard == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnNovedades;
      TextView btnNovedades = ViewBindings.findChildViewById(rootView, id);
      if (btnNovedades == null) {
        break missingId;
      }

      id = R.id.btnWorkers;
      TextView btnWorkers = ViewBindings.findChildViewById(rootView, id);
      if (btnWorkers == null) {
        break missingId;
      }

      id = R.id.nav;
      BottomNavigationView nav = ViewBindings.findChildViewById(rootView, id);
      if (nav == null) {
        break missingId;
      }

      id = R.id.tvAvatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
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

      // This line is reached only after all eleven lookups have succeeded. The root is cast to
      // LinearLayout, which throws ClassCastException for any other root type.
      return new ActivityOperatorProfileBinding((LinearLayout) rootView, btnAyuda, btnBotWhatsapp,
          btnClientFavorites, btnDashboard, btnLogout, btnNovedades, btnWorkers, nav, tvAvatar,
          tvPerfilNombre, tvPerfilVersion);
    }
    // getResourceName turns the id into a readable name, such as
    // com.brarebex.losolivos:id/tvAvatar, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
