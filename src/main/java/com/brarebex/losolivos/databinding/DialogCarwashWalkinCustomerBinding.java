/*
 * Binds the views of the dialog_carwash_walkin_customer layout: four text inputs, the llDatos
 * LinearLayout and the tvElegido text view. inflate creates the tree and hands it to bind. bind
 * resolves all six views by id, in declaration order, before calling the private constructor. A
 * single missing view makes bind throw instead of returning a partial binding.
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
import com.google.android.material.textfield.TextInputEditText;

/**
 * Typed references to the views of R.layout.dialog_carwash_walkin_customer, whose root is a LinearLayout.
 */
public final class DialogCarwashWalkinCustomerBinding implements ViewBinding {
  /**
   * Root of the inflated dialog content; getRoot returns this same instance on every call.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etBuscarCliente;

  @NonNull
  public final TextInputEditText etCedula;

  @NonNull
  public final TextInputEditText etNombre;

  @NonNull
  public final TextInputEditText etTelefono;

  @NonNull
  public final LinearLayout llDatos;

  @NonNull
  public final TextView tvElegido;

  private DialogCarwashWalkinCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etBuscarCliente, @NonNull TextInputEditText etCedula,
      @NonNull TextInputEditText etNombre, @NonNull TextInputEditText etTelefono,
      @NonNull LinearLayout llDatos, @NonNull TextView tvElegido) {
    this.rootView = rootView;
    this.etBuscarCliente = etBuscarCliente;
    this.etCedula = etCedula;
    this.etNombre = etNombre;
    this.etTelefono = etTelefono;
    this.llDatos = llDatos;
    this.tvElegido = tvElegido;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCarwashWalkinCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCarwashWalkinCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attachToParent is honoured separately, and
    // when it is true parent must not be null.
    View root = inflater.inflate(R.layout.dialog_carwash_walkin_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCarwashWalkinCustomerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step assigns id first, so a break leaves it pointing at the missing view. For
      // instance, a layout without etNombre fails after etBuscarCliente and etCedula are found,
      // and the message names etNombre.
      id = R.id.etBuscarCliente;
      TextInputEditText etBuscarCliente = ViewBindings.findChildViewById(rootView, id);
      if (etBuscarCliente == null) {
        break missingId;
      }

      id = R.id.etCedula;
      TextInputEditText etCedula = ViewBindings.findChildViewById(rootView, id);
      if (etCedula == null) {
        break missingId;
      }

      id = R.id.etNombre;
      TextInputEditText etNombre = ViewBindings.findChildViewById(rootView, id);
      if (etNombre == null) {
        break missingId;
      }

      id = R.id.etTelefono;
      TextInputEditText etTelefono = ViewBindings.findChildViewById(rootView, id);
      if (etTelefono == null) {
        break missingId;
      }

      id = R.id.llDatos;
      // llDatos is a nested LinearLayout found by id like the other children, not the root.
      LinearLayout llDatos = ViewBindings.findChildViewById(rootView, id);
      if (llDatos == null) {
        break missingId;
      }

      id = R.id.tvElegido;
      TextView tvElegido = ViewBindings.findChildViewById(rootView, id);
      if (tvElegido == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, so every field of the binding is non-null.
      return new DialogCarwashWalkinCustomerBinding((LinearLayout) rootView, etBuscarCliente,
          etCedula, etNombre, etTelefono, llDatos, tvElegido);
    }
    // getResourceName gives the package, type and entry, such as
    // com.brarebex.losolivos:id/tvElegido, for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
