/*
 * Hosts a two-tab order screen that swaps a pending-order fragment and a history fragment in the
 * frameOrder container. The pending tab shows first. Each tab click replaces the container's
 * content with a fade and marks its tab by showing one indicator image and hiding the other.
 */
package com.dorreria.restaurant.ui.operator.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorreria.restaurant.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class OrderFragment extends Fragment implements View.OnClickListener {
    View view;
    public static final String TAG_MAIN = "pendingOrderFragment";
    public static final String TAG_HISTORIY = "historyOrderFragment";
    /**
     * Static, so every OrderFragment shares it and code outside can read it: it is 1 after the
     * pending tab is shown and 2 after the history tab.
     */
    public static int navItemIndex;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    RelativeLayout rlPending, rlHistory;
    ImageView IVhistory, IVpending;
    /**
     * Both child fragments are created once per OrderFragment and reused on each switch, so their
     * fields survive while their views are rebuilt when shown again.
     */
    public PendingOrderFragment pendingOrderFragment = new PendingOrderFragment();
    public HistoryOrderFragment historyOrderFragment = new HistoryOrderFragment();

    public OrderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, container, false);
        findUI();
        pending();
        return view;
    }

    private void findUI() {
        rlPending = view.findViewById(R.id.rlPending);
        rlHistory = view.findViewById(R.id.rlHistory);
        IVhistory = view.findViewById(R.id.IVhistory);
        IVpending = view.findViewById(R.id.IVpending);
        // Uses the activity's fragment manager, so the tagged fragments are registered with the
        // activity rather than as children of this one.
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        rlPending.setOnClickListener(this);
        rlHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlHistory:
                history();
                break;
            case R.id.rlPending:
                pending();
                break;
        }
    }

    private void history() {
        // Each switch gets a fresh transaction because a committed transaction can't be committed
        // again.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        fragmentTransaction.replace(R.id.frameOrder, historyOrderFragment, TAG_HISTORIY);
        // commitAllowingStateLoss commits even after the activity state was saved, where commit
        // would throw; the swap may then be lost if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        navItemIndex = 2;
        IVhistory.setVisibility(View.VISIBLE);
        IVpending.setVisibility(View.INVISIBLE);
    }

    private void pending() {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        fragmentTransaction.replace(R.id.frameOrder, pendingOrderFragment, TAG_MAIN);
        fragmentTransaction.commitAllowingStateLoss();
        navItemIndex = 1;
        IVhistory.setVisibility(View.INVISIBLE);
        IVpending.setVisibility(View.VISIBLE);
    }
}
