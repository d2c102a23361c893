/*
 * Gives typed access to the six widgets of the fragment_usages layout: an update text view, three
 * edit fields and two spinners. Static factories either inflate that layout or wrap a view already
 * inflated from it. Each overload without a component argument fetches DataBindingUtil's default
 * component and forwards to the overload that takes one. Every path reaches
 * DataBindingUtil.inflate or the base class bind, keyed by R.layout.fragment_usages. A subclass
 * passes the located widgets to the protected constructor, and callers read them through the
 * public final fields.
 */
package com.dorreria.restaurant.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorreria.restaurant.R;
import com.dorreria.restaurant.utils.CustomEditText;
import com.dorreria.restaurant.utils.CustomTextViewBold;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

public abstract class FragmentUsagesBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final CustomTextViewBold ctvbUpdate;
    @NonNull
    public final CustomEditText etCompanyName;
    @NonNull
    public final CustomEditText etDate;
    @NonNull
    public final CustomEditText etQuantity;
    @NonNull
    public final MaterialBetterSpinner spinnerItem;
    @NonNull
    public final MaterialBetterSpinner spinnerMeasurement;
    /**
     * The three CustomEditText and two MaterialBetterSpinner parameters share types, so the
     * subclass must keep this exact order to avoid silently swapping fields.
     */
    protected FragmentUsagesBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , CustomTextViewBold ctvbUpdate, CustomEditText etCompanyName, CustomEditText etDate
        , CustomEditText etQuantity, MaterialBetterSpinner spinnerItem, MaterialBetterSpinner spinnerMeasurement) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ctvbUpdate = ctvbUpdate;
        this.etCompanyName = etCompanyName;
        this.etDate = etDate;
        this.etQuantity = etQuantity;
        this.spinnerItem = spinnerItem;
        this.spinnerMeasurement = spinnerMeasurement;
    }
    @NonNull
    public static FragmentUsagesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUsagesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentUsagesBinding>inflate(inflater, R.layout.fragment_usages, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentUsagesBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUsagesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentUsagesBinding>inflate(inflater, R.layout.fragment_usages, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from fragment_usages, using the default component.
     */
    public static FragmentUsagesBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentUsagesBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The base class returns a general ViewDataBinding for the layout id; the cast narrows it
        // to this type.
        return (FragmentUsagesBinding)bind(bindingComponent, view, R.layout.fragment_usages);
    }
}
