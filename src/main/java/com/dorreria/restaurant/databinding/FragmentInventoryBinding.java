/*
 * Gives typed access to the eight widgets of the fragment_inventory layout: a text view, four edit
 * fields and three spinners. It also offers static factories that either inflate that layout or
 * wrap a view that was already inflated. Each overload without a component argument fetches
 * DataBindingUtil's default component and forwards to the overload that takes one. Every path ends
 * in DataBindingUtil.inflate or the base class bind, keyed by R.layout.fragment_inventory. A
 * subclass finds the widgets and passes them to the protected constructor; callers then read them
 * through the public final fields.
 */
package com.dorreria.restaurant.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorreria.restaurant.R;
import com.dorreria.restaurant.utils.CustomEditText;
import com.dorreria.restaurant.utils.CustomTextViewBold;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

public abstract class FragmentInventoryBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final CustomTextViewBold ctvbUpdate;
    @NonNull
    public final CustomEditText etCompanyName;
    @NonNull
    public final CustomEditText etDate;
    @NonNull
    public final CustomEditText etOldQuantity;
    @NonNull
    public final CustomEditText etQuantity;
    @NonNull
    public final MaterialBetterSpinner spinnerItem;
    @NonNull
    public final MaterialBetterSpinner spinnerMeasurement;
    @NonNull
    public final MaterialBetterSpinner spinnerSuplier;
    /**
     * Each widget is stored once here and the fields are final, so the set of views is fixed for
     * the life of the binding. _localFieldCount goes straight to the base class; the subclass
     * passes 0.
     */
    protected FragmentInventoryBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , CustomTextViewBold ctvbUpdate, CustomEditText etCompanyName, CustomEditText etDate
        , CustomEditText etOldQuantity, CustomEditText etQuantity, MaterialBetterSpinner spinnerItem
        , MaterialBetterSpinner spinnerMeasurement, MaterialBetterSpinner spinnerSuplier) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ctvbUpdate = ctvbUpdate;
        this.etCompanyName = etCompanyName;
        this.etDate = etDate;
        this.etOldQuantity = etOldQuantity;
        this.etQuantity = etQuantity;
        this.spinnerItem = spinnerItem;
        this.spinnerMeasurement = spinnerMeasurement;
        this.spinnerSuplier = spinnerSuplier;
    }
    @NonNull
    public static FragmentInventoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInventoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentInventoryBinding>inflate(inflater, R.layout.fragment_inventory, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentInventoryBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInventoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentInventoryBinding>inflate(inflater, R.layout.fragment_inventory, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from fragment_inventory, so the same widget fields work
     * without inflating again.
     */
    public static FragmentInventoryBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentInventoryBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The base class returns a general ViewDataBinding looked up by layout id; the cast
        // narrows it to this type.
        return (FragmentInventoryBinding)bind(bindingComponent, view, R.layout.fragment_inventory);
    }
}
