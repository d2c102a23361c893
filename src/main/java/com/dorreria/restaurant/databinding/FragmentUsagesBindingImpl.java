/*
 * Concrete binding for fragment_usages. At construction it walks the inflated tree once, stores
 * each widget in a seven-slot array by view id, and passes the slots to the parent constructor.
 * Slot 0 is the root RelativeLayout. No expressions or variables are bound, so a dirty flag is the
 * only state. Construction sets it and requests a rebind, and executeBindings only clears it.
 * Reads and writes of the flag are synchronized on the instance.
 */
package com.dorreria.restaurant.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorreria.restaurant.R;

public class FragmentUsagesBindingImpl extends FragmentUsagesBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots start at 1 because slot 0 holds the root; six ids plus the root give the seven
        // slots used below.
        sViewsWithIds.put(R.id.etCompanyName, 1);
        sViewsWithIds.put(R.id.etDate, 2);
        sViewsWithIds.put(R.id.spinnerItem, 3);
        sViewsWithIds.put(R.id.spinnerMeasurement, 4);
        sViewsWithIds.put(R.id.etQuantity, 5);
        sViewsWithIds.put(R.id.ctvbUpdate, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * All bits set until invalidateAll in the constructor narrows it to 0x1; zero means no rebind
     * is pending.
     */
    private long mDirtyFlags = -1L;

    public FragmentUsagesBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 must equal the highest slot in the map plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentUsagesBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the parent constructor, not slot order: ctvbUpdate is slot 6 and comes
        // first, and etQuantity is slot 5 and comes fourth.
        super(bindingComponent, root, 0
            , (com.dorreria.restaurant.utils.CustomTextViewBold) bindings[6]
            , (com.dorreria.restaurant.utils.CustomEditText) bindings[1]
            , (com.dorreria.restaurant.utils.CustomEditText) bindings[2]
            , (com.dorreria.restaurant.utils.CustomEditText) bindings[5]
            , (com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner) bindings[3]
            , (com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root layout view's tag; setRootTag then records this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        return false;
    }

}
