/*
 * Ties the activity_worker_stats layout to typed fields. inflate builds the view tree and hands
 * its root to bind. bind looks up 24 required views by id in a fixed order and passes them, with
 * the root cast to LinearLayout, to the private constructor. The first view that cannot be found
 * makes bind throw a NullPointerException with that id's resource name, so a caller never gets an
 * object with some fields unset.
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
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Gives final, typed references to the views of the worker stats layout. Each instance stays tied
 * to the one view tree it was bound to.
 */
public final class ActivityWorkerStatsBinding implements ViewBinding {
  /**
   * The view passed to bind, which is the root of the inflated layout. It is only exposed through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDeuda;

  @NonNull
  public final LinearLayout llPlata;

  @NonNull
  public final LinearLayout llSemana;

  @NonNull
  public final LinearLayout llUltimos;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SwipeRefreshLayout swipe;

  /**
   * bind assigns this lookup as a MaterialToolbar, so the layout's toolbar id must be on a view of
   * that type.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCarrosHoy;

  @NonNull
  public final TextView tvEstado;

  @NonNull
  public final TextView tvHoras;

  @NonNull
  public final TextView tvHoySub;

  @NonNull
  public final TextView tvMejor;

  @NonNull
  public final TextView tvMesBs;

  @NonNull
  public final TextView tvMesCarros;

  @NonNull
  public final TextView tvMesPlata;

  @NonNull
  public final TextView tvPromedio;

  @NonNull
  public final TextView tvSaludo;

  @NonNull
  public final TextView tvSemanaBs;

  @NonNull
  public final TextView tvSemanaCarros;

  @NonNull
  public final TextView tvSemanaPlata;

  @NonNull
  public final TextView tvSemanaSub;

  @NonNull
  public final TextView tvSinTarifa;

  @NonNull
  public final TextView tvTituloPlata;

  @NonNull
  public final TextView tvTituloUltimos;

  private ActivityWorkerStatsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llDeuda,
      @NonNull LinearLayout llPlata, @NonNull LinearLayout llSemana,
      @NonNull LinearLayout llUltimos, @NonNull ProgressBar progress,
      @NonNull SwipeRefreshLayout swipe, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvCarrosHoy, @NonNull TextView tvEstado, @NonNull TextView tvHoras,
      @NonNull TextView tvHoySub, @NonNull TextView tvMejor, @NonNull TextView tvMesBs,
      @NonNull TextView tvMesCarros, @NonNull TextView tvMesPlata, @NonNull TextView tvPromedio,
      @NonNull TextView tvSaludo, @NonNull TextView tvSemanaBs, @NonNull TextView tvSemanaCarros,
      @NonNull TextView tvSemanaPlata, @NonNull TextView tvSemanaSub,
      @NonNull TextView tvSinTarifa, @NonNull TextView tvTituloPlata,
      @NonNull TextView tvTituloUltimos) {
    this.rootView = rootView;
    this.llDeuda = llDeuda;
    this.llPlata = llPlata;
    this.llSemana = llSemana;
    this.llUltimos = llUltimos;
    this.progress = progress;
    this.swipe = swipe;
    this.toolbar = toolbar;
    this.tvCarrosHoy = tvCarrosHoy;
    this.tvEstado = tvEstado;
    this.tvHoras = tvHoras;
    this.tvHoySub = tvHoySub;
    this.tvMejor = tvMejor;
    this.tvMesBs = tvMesBs;
    this.tvMesCarros = tvMesCarros;
    this.tvMesPlata = tvMesPlata;
    this.tvPromedio = tvPromedio;
    this.tvSaludo = tvSaludo;
    this.tvSemanaBs = tvSemanaBs;
    this.tvSemanaCarros = tvSemanaCarros;
    this.tvSemanaPlata = tvSemanaPlata;
    this.tvSemanaSub = tvSemanaSub;
    this.tvSinTarifa = tvSinTarifa;
    this.tvTituloPlata = tvTituloPlata;
    this.tvTituloUltimos = tvTituloUltimos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root exactly as bind received it, already cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityWorkerStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the inflated root gets no layout params
    // from a parent view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkerStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false in every case. Passing true would return the parent instead
    // of the layout root, and bind would then search the wrong view. The parent, when given, still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_worker_stats, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkerStatsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this labeled block to the error path below, with id still set
    // to the failing id. Falling through to the return at the block's end requires every lookup to
    // succeed.
    missingId: {
      // id is set before each lookup, so after a break it names exactly the view that was not
      // found.
      id = R.id.llDeuda;
      LinearLayout llDeuda = ViewBindings.findChildViewById(rootView, id);
      if (llDeuda == null) {
        break missingId;
      }

      id = R.id.llPlata;
      LinearLayout llPlata = ViewBindings.findChildViewById(rootView, id);
      if (llPlata == null) {
        break missingId;
      }

      id = R.id.llSemana;
      LinearLayout llSemana = ViewBindings.findChildViewById(rootView, id);
      if (llSemana == null) {
        break missingId;
      }

      id = R.id.llUltimos;
      LinearLayout llUltimos = ViewBindings.findChildViewById(rootView, id);
      if (llUltimos == null) {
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

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCarrosHoy;
      TextView tvCarrosHoy = ViewBindings.findChildViewById(rootView, id);
      if (tvCarrosHoy == null) {
        break missingId;
      }

      id = R.id.tvEstado;
      TextView tvEstado = ViewBindings.findChildViewById(rootView, id);
      if (tvEstado == null) {
        break missingId;
      }

      id = R.id.tvHoras;
      TextView tvHoras = ViewBindings.findChildViewById(rootView, id);
      if (tvHoras == null) {
        break missingId;
      }

      id = R.id.tvHoySub;
      TextView tvHoySub = ViewBindings.findChildViewById(rootView, id);
      if (tvHoySub == null) {
        break missingId;
      }

      id = R.id.tvMejor;
      TextView tvMejor = ViewBindings.findChildViewById(rootView, id);
      if (tvMejor == null) {
        break missingId;
      }

      id = R.id.tvMesBs;
      TextView tvMesBs = ViewBindings.findChildViewById(rootView, id);
      if (tvMesBs == null) {
        break missingId;
      }

      id = R.id.tvMesCarros;
      TextView tvMesCarros = ViewBindings.findChildViewById(rootView, id);
      if (tvMesCarros == null) {
        break missingId;
      }

      id = R.id.tvMesPlata;
      TextView tvMesPlata = ViewBindings.findChildViewById(rootView, id);
      if (tvMesPlata == null) {
        break missingId;
      }

      id = R.id.tvPromedio;
      TextView tvPromedio = ViewBindings.findChildViewById(rootView, id);
      if (tvPromedio == null) {
        break missingId;
      }

      id = R.id.tvSaludo;
      TextView tvSaludo = ViewBindings.findChildViewById(rootView, id);
      if (tvSaludo == null) {
        break missingId;
      }

      id = R.id.tvSemanaBs;
      TextView tvSemanaBs = ViewBindings.findChildViewById(rootView, id);
      if (tvSemanaBs == null) {
        break missingId;
      }

      id = R.id.tvSemanaCarros;
      TextView tvSemanaCarros = ViewBindings.findChildViewById(rootView, id);
      if (tvSemanaCarros == null) {
        break missingId;
      }

      id = R.id.tvSemanaPlata;
      TextView tvSemanaPlata = ViewBindings.findChildViewById(rootView, id);
      if (tvSemanaPlata == null) {
        break missingId;
      }

      id = R.id.tvSemanaSub;
      TextView tvSemanaSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSemanaSub == null) {
        break missingId;
      }

      id = R.id.tvSinTarifa;
      TextView tvSinTarifa = ViewBindings.findChildViewById(rootView, id);
      if (tvSinTarifa == null) {
        break missingId;
      }

      id = R.id.tvTituloPlata;
      TextView tvTituloPlata = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloPlata == null) {
        break missingId;
      }

      id = R.id.tvTituloUltimos;
      TextView tvTituloUltimos = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloUltimos == null) {
        break missingId;
      }

      // The cast needs the root given to bind to be a LinearLayout. Any other type throws a
      // ClassCastException even after all lookups succeed.
      return new ActivityWorkerStatsBinding((LinearLayout) rootView, llDeuda, llPlata, llSemana,
          llUltimos, progress, swipe, toolbar, tvCarrosHoy, tvEstado, tvHoras, tvHoySub, tvMejor,
          tvMesBs, tvMesCarros, tvMesPlata, tvPromedio, tvSaludo, tvSemanaBs, tvSemanaCarros,
          tvSemanaPlata, tvSemanaSub, tvSinTarifa, tvTituloPlata, tvTituloUltimos);
    }
    // getResourceName gives a name of the form package:id/entry. For example, if llDeuda and
    // llPlata are found but llSemana is absent, id is R.id.llSemana and the message ends in
    // id/llSemana. Views later in the lookup order are not checked, so only the first missing view
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
