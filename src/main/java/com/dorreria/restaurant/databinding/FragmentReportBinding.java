/*
 * Gives typed access to the sixteen widgets of the fragment_report layout. They are text views for
 * totals, card views, relative and linear layouts, two date text views and a search image. Static
 * factories either inflate that layout or wrap an already inflated view. Each overload without a
 * component argument fetches DataBindingUtil's default component and forwards to the overload that
 * takes one. Every path therefore reaches DataBindingUtil.inflate or the base class bind with
 * R.layout.fragment_report. A subclass locates the widgets and passes them to the protected
 * constructor; callers read them through the public final fields and fill in or react to them.
 */
package com.dorreria.restaurant.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorreria.restaurant.R;
import com.dorreria.restaurant.utils.CustomTextView;
import com.dorreria.restaurant.utils.CustomTextViewBold;

public abstract class FragmentReportBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final CustomTextViewBold ctvbDateTotalPurchase;
    @NonNull
    public final CustomTextViewBold ctvbDateTotalSale;
    @NonNull
    public final CustomTextViewBold ctvbTodaySale;
    @NonNull
    public final CustomTextViewBold ctvbTodayTotalPurchase;
    @NonNull
    public final CustomTextViewBold ctvbTotalPurchase;
    @NonNull
    public final CustomTextViewBold ctvbTotalSale;
    @NonNull
    public final CardView cvDate;
    @NonNull
    public final CardView cvFoodList;
    @NonNull
    public final CardView cvToday;
    @NonNull
    public final CustomTextView etFrom;
    @NonNull
    public final CustomTextView etTo;
    @NonNull
    public final LinearLayout llDate;
    @NonNull
    public final RelativeLayout rlDate;
    @NonNull
    public final RelativeLayout rlFoodList;
    @NonNull
    public final RelativeLayout rlToday;
    @NonNull
    public final ImageView searchDate;
    /**
     * Parameters come in three-per-line groups that match the field order. A subclass must pass
     * them in exactly this order, because each widget type appears more than once; for example,
     * six CustomTextViewBold arguments could be swapped without any compile error.
     * _localFieldCount is forwarded to the base class unchanged.
     */
    protected FragmentReportBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , CustomTextViewBold ctvbDateTotalPurchase, CustomTextViewBold ctvbDateTotalSale, CustomTextViewBold ctvbTodaySale
        , CustomTextViewBold ctvbTodayTotalPurchase, CustomTextViewBold ctvbTotalPurchase, CustomTextViewBold ctvbTotalSale
        , CardView cvDate, CardView cvFoodList, CardView cvToday
        , CustomTextView etFrom, CustomTextView etTo, LinearLayout llDate
        , RelativeLayout rlDate, RelativeLayout rlFoodList, RelativeLayout rlToday
        , ImageView searchDate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ctvbDateTotalPurchase = ctvbDateTotalPurchase;
        this.ctvbDateTotalSale = ctvbDateTotalSale;
        this.ctvbTodaySale = ctvbTodaySale;
        this.ctvbTodayTotalPurchase = ctvbTodayTotalPurchase;
        this.ctvbTotalPurchase = ctvbTotalPurchase;
        this.ctvbTotalSale = ctvbTotalSale;
        this.cvDate = cvDate;
        this.cvFoodList = cvFoodList;
        this.cvToday = cvToday;
        this.etFrom = etFrom;
        this.etTo = etTo;
        this.llDate = llDate;
        this.rlDate = rlDate;
        this.rlFoodList = rlFoodList;
        this.rlToday = rlToday;
        this.searchDate = searchDate;
    }
    @NonNull
    public static FragmentReportBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentReportBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentReportBinding>inflate(inflater, R.layout.fragment_report, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentReportBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentReportBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentReportBinding>inflate(inflater, R.layout.fragment_report, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from fragment_report, using the default component.
     */
    public static FragmentReportBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentReportBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The base class bind returns a general ViewDataBinding looked up by layout id; the cast
        // narrows it to this type.
        return (FragmentReportBinding)bind(bindingComponent, view, R.layout.fragment_report);
    }
}
