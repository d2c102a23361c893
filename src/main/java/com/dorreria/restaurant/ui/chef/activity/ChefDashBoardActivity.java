package com.dorreria.restaurant.ui.chef.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorreria.restaurant.R;
import com.dorreria.restaurant.ui.operator.fragment.OrderFragment;

/**
 * The chef's home: the pending and history order lists, which act with the signed-in chef's role.
 */
public class ChefDashBoardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chef_dash_board);
        // Allowing state loss means this cannot throw once state is saved. No back stack entry is
        // added.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameChef, new OrderFragment()).commitAllowingStateLoss();
    }
}
