/*
 * Holds typed references to the views of the activity_new_affiliation layout so callers can use
 * fields instead of repeated lookups. Callers either start from one of the inflate overloads or
 * call bind on a hierarchy they already have, and both paths end in bind. bind looks up each
 * required child by id, then either builds an instance through the private constructor or throws,
 * naming the first view it could not find. Every field is final and set once, so a binding stays
 * tied to the hierarchy it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarebex.losolivos.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * concrete layout.
 */
public final class ActivityNewAffiliationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the view it receives to
   * LinearLayout, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public fields are final and non-null because the constructor is only reached after every
   * lookup in bind has succeeded, so callers need no null checks.
   */
  @NonNull
  public final MaterialAutoCompleteTextView acBrand;

  @NonNull
  public final MaterialAutoCompleteTextView acCustomerSearch;

  @NonNull
  public final MaterialAutoCompleteTextView acModel;

  @NonNull
  public final MaterialAutoCompleteTextView acPayMethod;

  @NonNull
  public final MaterialAutoCompleteTextView acPlan;

  @NonNull
  public final MaterialAutoCompleteTextView acUsage;

  @NonNull
  public final MaterialAutoCompleteTextView acVehicleType;

  @NonNull
  public final MaterialButton btnCustomerClear;

  @NonNull
  public final MaterialButton btnPhoto;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextInputEditText etCedula;

  @NonNull
  public final TextInputEditText etColor;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputEditText etPlate;

  @NonNull
  public final ShapeableImageView imgPhoto;

  @NonNull
  public final LinearLayout llCustomerFields;

  @NonNull
  public final LinearLayout llCustomerResults;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvBs;

  @NonNull
  public final TextView tvCustomerChosen;

  @NonNull
  public final TextView tvCustomerFieldsLabel;

  @NonNull
  public final TextView tvNameMatches;

  /**
   * Private so that bind is the only way to create an instance, which ensures each argument came
   * from a successful lookup.
   */
  private ActivityNewAffiliationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialAutoCompleteTextView acBrand,
      @NonNull MaterialAutoCompleteTextView acCustomerSearch,
      @NonNull MaterialAutoCompleteTextView acModel,
      @NonNull MaterialAutoCompleteTextView acPayMethod,
      @NonNull MaterialAutoCompleteTextView acPlan,
      @NonNull MaterialAutoCompleteTextView acUsage,
      @NonNull MaterialAutoCompleteTextView acVehicleType,
      @NonNull MaterialButton btnCustomerClear, @NonNull MaterialButton btnPhoto,
      @NonNull MaterialButton btnSave, @NonNull TextInputEditText etAmount,
      @NonNull TextInputEditText etCedula, @NonNull TextInputEditText etColor,
      @NonNull TextInputEditText etName, @NonNull TextInputEditText etPhone,
      @NonNull TextInputEditText etPlate, @NonNull ShapeableImageView imgPhoto,
      @NonNull LinearLayout llCustomerFields, @NonNull LinearLayout llCustomerResults,
      @NonNull ProgressBar progress, @NonNull MaterialToolbar toolbar, @NonNull TextView tvBs,
      @NonNull TextView tvCustomerChosen, @NonNull TextView tvCustomerFieldsLabel,
      @NonNull TextView tvNameMatches) {
    this.rootView = rootView;
    this.acBrand = acBrand;
    this.acCustomerSearch = acCustomerSearch;
    this.acModel = acModel;
    this.acPayMethod = acPayMethod;
    this.acPlan = acPlan;
    this.acUsage = acUsage;
    this.acVehicleType = acVehicleType;
    this.btnCustomerClear = btnCustomerClear;
    this.btnPhoto = btnPhoto;
    this.btnSave = btnSave;
    this.etAmount = etAmount;
    this.etCedula = etCedula;
    this.etColor = etColor;
    this.etName = etName;
    this.etPhone = etPhone;
    this.etPlate = etPlate;
    this.imgPhoto = imgPhoto;
    this.llCustomerFields = llCustomerFields;
    this.llCustomerResults = llCustomerResults;
    this.progress = progress;
    this.toolbar = toolbar;
    this.tvBs = tvBs;
    this.tvCustomerChosen = tvCustomerChosen;
    this.tvCustomerFieldsLabel = tvCustomerFieldsLabel;
    this.tvNameMatches = tvNameMatches;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout and returns the same object that bind
   * received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewAffiliationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no layout params are built from a parent and the addView
    // branch below never runs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewAffiliationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the layout's own root rather
    // than parent; parent is still passed so LayoutInflater can give the root layout params
    // matching that parent.
    View root = inflater.inflate(R.layout.activity_new_affiliation, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true, parent must be
    // non-null or addView is called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so a view missing from the inflated layout surfaces as the
    // exception thrown by bind.
    return bind(root);
  }

  /**
   * Lookups run in the order of the fields and stop at the first absent view; id is declared
   * outside the labelled block so the error path after it can still read the id of the failed
   * lookup.
   */
  @NonNull
  public static ActivityNewAffiliationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block instead of returning, which skips the constructor
    // and falls through to the error path with id still set. For example, if acBrand and
    // acCustomerSearch are found but acModel is not, the block exits with id equal to
    // R.id.acModel, and the later lookups are never made.
    missingId: {
      id = R.id.acBrand;
      // findChildViewById searches the views beneath rootView and returns null when none has this
      // id; its result type comes from the variable, so a view of another class carrying this id
      // fails with ClassCastException at this assignment.
      MaterialAutoCompleteTextView acBrand = ViewBindings.findChildViewById(rootView, id);
      if (acBrand == null) {
        break missingId;
      }

      id = R.id.acCustomerSearch;
      MaterialAutoCompleteTextView acCustomerSearch = ViewBindings.findChildViewById(rootView, id);
      if (acCustomerSearch == null) {
        break missingId;
      }

      id = R.id.acModel;
      MaterialAutoCompleteTextView acModel = ViewBindings.findChildViewById(rootView, id);
      if (acModel == null) {
        break missingId;
      }

      id = R.id.acPayMethod;
      MaterialAutoCompleteTextView acPayMethod = ViewBindings.findChildViewById(rootView, id);
      if (acPayMethod == null) {
        break missingId;
      }

      id = R.id.acPlan;
      MaterialAutoCompleteTextView acPlan = ViewBindings.findChildViewById(rootView, id);
      if (acPlan == null) {
        break missingId;
      }

      id = R.id.acUsage;
      MaterialAutoCompleteTextView acUsage = ViewBindings.findChildViewById(rootView, id);
      if (acUsage == null) {
        break missingId;
      }

      id = R.id.acVehicleType;
      MaterialAutoCompleteTextView acVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (acVehicleType == null) {
        break missingId;
      }

      id = R.id.btnCustomerClear;
      MaterialButton btnCustomerClear = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomerClear == null) {
        break missingId;
      }

      id = R.id.btnPhoto;
      MaterialButton btnPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoto == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etAmount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etCedula;
      TextInputEditText etCedula = ViewBindings.findChildViewById(rootView, id);
      if (etCedula == null) {
        break missingId;
      }

      id = R.id.etColor;
      TextInputEditText etColor = ViewBindings.findChildViewById(rootView, id);
      if (etColor == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPhone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etPlate;
      TextInputEditText etPlate = ViewBindings.findChildViewById(rootView, id);
      if (etPlate == null) {
        break missingId;
      }

      id = R.id.imgPhoto;
      ShapeableImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.llCustomerFields;
      LinearLayout llCustomerFields = ViewBindings.findChildViewById(rootView, id);
      if (llCustomerFields == null) {
        break missingId;
      }

      id = R.id.llCustomerResults;
      LinearLayout llCustomerResults = ViewBindings.findChildViewById(rootView, id);
      if (llCustomerResults == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvBs;
      TextView tvBs = ViewBindings.findChildViewById(rootView, id);
      if (tvBs == null) {
        break missingId;
      }

      id = R.id.tvCustomerChosen;
      TextView tvCustomerChosen = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerChosen == null) {
        break missingId;
      }

      id = R.id.tvCustomerFieldsLabel;
      TextView tvCustomerFieldsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerFieldsLabel == null) {
        break missingId;
      }

      id = R.id.tvNameMatches;
      TextView tvNameMatches = ViewBindings.findChildViewById(rootView, id);
      if (tvNameMatches == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded; the cast requires rootView itself to be a
      // LinearLayout, otherwise a ClassCastException is thrown instead of the missing-view error.
      return new ActivityNewAffiliationBinding((LinearLayout) rootView, acBrand, acCustomerSearch,
          acModel, acPayMethod, acPlan, acUsage, acVehicleType, btnCustomerClear, btnPhoto, btnSave,
          etAmount, etCedula, etColor, etName, etPhone, etPlate, imgPhoto, llCustomerFields,
          llCustomerResults, progress, toolbar, tvBs, tvCustomerChosen, tvCustomerFieldsLabel,
          tvNameMatches);
    }
    // Converts the numeric id back into its full resource name, in package:type/entry form, so the
    // message names the view; in the acModel example, the name ends in :id/acModel.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, so a layout lacking several of these views reports
    // them one at a time, in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
