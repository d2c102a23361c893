/*
 * Concrete binding for fragment_inventory. At construction it walks the inflated tree once, puts
 * each widget into a nine-slot array by view id, and passes the slots to the parent constructor in
 * that constructor's order. The layout binds no expressions or variables, so a dirty flag is the
 * only state. Construction marks it dirty and asks for a rebind, and executeBindings only clears
 * it. Every read and write of the flag is synchronized on the instance.
 */
package com.dorreria.restaurant.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorreria.restaurant.R;

public class FragmentInventoryBindingImpl extends FragmentInventoryBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each widget id to its array slot. Slot 0 is kept for the root RelativeLayout, so
        // numbering starts at 1 and eight ids need nine slots; for example, etCompanyName lands in
        // slot 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.spinnerSuplier, 1);
        sViewsWithIds.put(R.id.etCompanyName, 2);
        sViewsWithIds.put(R.id.etDate, 3);
        sViewsWithIds.put(R.id.spinnerItem, 4);
        sViewsWithIds.put(R.id.spinnerMeasurement, 5);
        sViewsWithIds.put(R.id.etOldQuantity, 6);
        sViewsWithIds.put(R.id.etQuantity, 7);
        sViewsWithIds.put(R.id.ctvbUpdate, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x1. Zero means no
     * rebind is pending.
     */
    private long mDirtyFlags = -1L;

    public FragmentInventoryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 must match the highest slot in sViewsWithIds plus one, or a widget's slot would
        // fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentInventoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: ctvbUpdate comes from
        // slot 8 and spinnerSuplier from slot 1. Adding a widget means a new map entry, a larger
        // count above, and a matching cast here.
        super(bindingComponent, root, 0
            , (com.dorreria.restaurant.utils.CustomTextViewBold) bindings[8]
            , (com.dorreria.restaurant.utils.CustomEditText) bindings[2]
            , (com.dorreria.restaurant.utils.CustomEditText) bindings[3]
            , (com.dorreria.restaurant.utils.CustomEditText) bindings[6]
            , (com.dorreria.restaurant.utils.CustomEditText) bindings[7]
            , (com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner) bindings[4]
            , (com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner) bindings[5]
            , (com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag on the root layout view; setRootTag then records this binding on the root
        // so later lookups find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit this binding uses.
                mDirtyFlags = 0x1L;
        }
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
        // With zero local fields, nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

}
