/*
 * Turns a layout id and the root view's tag into a binding object for the inventory, report and
 * usages fragment layouts, and maps those tags back to layout ids. getDataBinder needs both the id
 * and the tag to agree, and getLayoutId uses the same three tag strings. Anything unmatched comes
 * back as null or 0, which callers get in place of an exception.
 */
package android.databinding;

import android.view.View;

import com.dorreria.restaurant.R;
import com.dorreria.restaurant.databinding.FragmentInventoryBindingImpl;
import com.dorreria.restaurant.databinding.FragmentReportBindingImpl;
import com.dorreria.restaurant.databinding.FragmentUsagesBindingImpl;

/**
 * Maps the app's binding layouts to their binding classes, as the data binding compiler would.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        Object tag = view.getTag();
        // The id alone is not enough: a root view whose tag is not exactly
        // "layout/fragment_inventory_0" gets null, even with the right layout id.
        if (layoutId == R.layout.fragment_inventory && "layout/fragment_inventory_0".equals(tag)) {
            return new FragmentInventoryBindingImpl(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_report && "layout/fragment_report_0".equals(tag)) {
            return new FragmentReportBindingImpl(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_usages && "layout/fragment_usages_0".equals(tag)) {
            return new FragmentUsagesBindingImpl(bindingComponent, view);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        // Without this check, a switch on a null String would throw a NullPointerException.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/fragment_inventory_0":
                return R.layout.fragment_inventory;
            case "layout/fragment_report_0":
                return R.layout.fragment_report;
            case "layout/fragment_usages_0":
                return R.layout.fragment_usages;
            default:
                return 0;
        }
    }

    String convertBrIdToString(int id) {
        // Only id 0 has a name; every other id maps to null.
        return id == 0 ? "_all" : null;
    }
}
