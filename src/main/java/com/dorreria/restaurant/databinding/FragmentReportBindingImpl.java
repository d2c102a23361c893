/*
 * Concrete binding for fragment_report. At construction it walks the inflated tree once and fills
 * a seventeen-slot array by view id: slot 0 is the root RelativeLayout, and slots 1 to 16 are the
 * named widgets. It then passes those slots to the parent constructor in that constructor's order.
 * No expressions or variables are bound, so a dirty flag is the only state. Construction sets it
 * and requests a rebind, and executeBindings just resets it to zero. Every access to the flag is
 * synchronized on the instance.
 */
package com.dorreria.restaurant.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorreria.restaurant.R;

public class FragmentReportBindingImpl extends FragmentReportBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers start at 1 because slot 0 holds the root; sixteen ids plus the root make
        // the seventeen slots requested in the constructor.
        sViewsWithIds.put(R.id.etTo, 1);
        sViewsWithIds.put(R.id.etFrom, 2);
        sViewsWithIds.put(R.id.searchDate, 3);
        sViewsWithIds.put(R.id.llDate, 4);
        sViewsWithIds.put(R.id.cvDate, 5);
        sViewsWithIds.put(R.id.rlDate, 6);
        sViewsWithIds.put(R.id.ctvbDateTotalSale, 7);
        sViewsWithIds.put(R.id.ctvbDateTotalPurchase, 8);
        sViewsWithIds.put(R.id.cvFoodList, 9);
        sViewsWithIds.put(R.id.rlFoodList, 10);
        sViewsWithIds.put(R.id.ctvbTotalSale, 11);
        sViewsWithIds.put(R.id.ctvbTotalPurchase, 12);
        sViewsWithIds.put(R.id.cvToday, 13);
        sViewsWithIds.put(R.id.rlToday, 14);
        sViewsWithIds.put(R.id.ctvbTodaySale, 15);
        sViewsWithIds.put(R.id.ctvbTodayTotalPurchase, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x1; zero means
     * nothing is pending.
     */
    private long mDirtyFlags = -1L;

    public FragmentReportBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 must stay equal to the highest slot in sViewsWithIds plus one, so the array can hold
        // every widget.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentReportBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the parent constructor, not slot order. ctvbDateTotalPurchase comes
        // from slot 8 and comes first, and etTo from slot 1 goes eleventh. Reordering these casts
        // would silently swap widgets of the same type.
        super(bindingComponent, root, 0
            , (com.dorreria.restaurant.utils.CustomTextViewBold) bindings[8]
            , (com.dorreria.restaurant.utils.CustomTextViewBold) bindings[7]
            , (com.dorreria.restaurant.utils.CustomTextViewBold) bindings[15]
            , (com.dorreria.restaurant.utils.CustomTextViewBold) bindings[16]
            , (com.dorreria.restaurant.utils.CustomTextViewBold) bindings[12]
            , (com.dorreria.restaurant.utils.CustomTextViewBold) bindings[11]
            , (android.support.v7.widget.CardView) bindings[5]
            , (android.support.v7.widget.CardView) bindings[9]
            , (android.support.v7.widget.CardView) bindings[13]
            , (com.dorreria.restaurant.utils.CustomTextView) bindings[2]
            , (com.dorreria.restaurant.utils.CustomTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag on the root layout view; setRootTag then stores this binding on the root
        // for later lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single dirty bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        // executeBindings later resets the flag to zero, which ends hasPendingBindings returning
        // true.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // no bound expressions; only the dirty state is cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field exists and no change ever causes a
        // rebind.
        return false;
    }

}
