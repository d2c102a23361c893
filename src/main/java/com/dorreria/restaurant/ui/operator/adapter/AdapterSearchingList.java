/*
 * Lists menu items with photo, category, price and a quantity that plus and minus buttons change,
 * syncing each change with the cart on the server. A click updates the shown count and the item's
 * quantity first, fills a shared parameter map, then calls addCard, updateCard or removeCard. The
 * fields quantity and menuDTO carry the previous count and the clicked item from the click to the
 * response callback, which on failure restores that count and redraws the list. Because these are
 * single fields, a response acts on whichever item was clicked last.
 */
package com.dorreria.restaurant.ui.operator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorreria.restaurant.R;
import com.dorreria.restaurant.dto.LoginDTO;
import com.dorreria.restaurant.dto.MenuDTO;
import com.dorreria.restaurant.https.HttpsRequest;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.interfaces.Helper;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.utils.CustomTextView;
import com.dorreria.restaurant.utils.CustomTextViewBold;
import com.dorreria.restaurant.utils.ProjectUtils;
import com.dorreria.restaurant.utils.RoundRectCornerImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AdapterSearchingList extends RecyclerView.Adapter<AdapterSearchingList.MyViewHolder> {

    private String TAG = AdapterSearchingList.class.getSimpleName();
    /**
     * Previous count as text, saved before each change so a failed request can restore it.
     */
    String quantity = "";
    /**
     * parmsObject carries operator, quantity and menu ids for add and update. parmsRemove leaves
     * out the quantity because a removal names only the operator and item. Each click overwrites
     * the keys, so the maps hold the latest click's values.
     */
    HashMap<String, String> parmsObject = new HashMap<>(), parmsRemove = new HashMap<>();
    /**
     * Item from the latest click, read by the response callbacks to roll back its quantity.
     */
    MenuDTO menuDTO;

    LoginDTO loginDTO;

    SharedPrefrence sharedPrefrence;

    private Context mContext;
    private ArrayList<MenuDTO> foodList;

    public AdapterSearchingList(Context mContext, ArrayList<MenuDTO> foodList) {
        this.mContext = mContext;
        this.foodList = foodList;

        sharedPrefrence = SharedPrefrence.getInstance(mContext);
        // loginDTO is read once here, and its staff pub id is sent as the operator in every
        // request.
        loginDTO = sharedPrefrence.getParentUser(Consts.LOGINDTO);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_foodlist, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvFoodName.setText(foodList.get(position).getMenu_name());
        holder.tvFoodCategory.setText(foodList.get(position).getCat_name());
        // The quantity text must be a whole number, since the plus and minus handlers parse it
        // back.
        holder.tvQuantity.setText(foodList.get(position).getQuantity());
        // The currency type comes from the first item for every row, followed by this row's own
        // price.
        holder.tvFoodPrice.setText(foodList.get(0).getCurrency_type() + " " + foodList.get(position).getPrice());

        // Glide shows dummy_logo until the photo has loaded.
        Glide.with(mContext).load(foodList.get(position).getPhoto()).placeholder(R.drawable.dummy_logo).into(holder.ivFood);

        holder.ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDTO = foodList.get(position);
                // The quantity is read back from the text shown, so the displayed value is the
                // count; non-numeric text throws NumberFormatException. The item keeps the new
                // count for a redraw, and quantity the old one for a failed request to put back.
                quantity = holder.tvQuantity.getText().toString();
                int quanity = Integer.parseInt(quantity) + 1;
                menuDTO.setQuantity("" + quanity);

                // The first unit adds the item to the cart; further units update its quantity.
                if (quanity == 1) {
                    // The count is shown before the request returns and is rolled back if the
                    // request fails.
                    holder.tvQuantity.setText("" + quanity);

                    // Same three keys as an update; only the endpoint called afterwards differs.
                    try {
                        parmsObject.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
                        parmsObject.put(Consts.QUANTITY,  "" + quanity);
                        parmsObject.put(Consts.MENU_PUB_ID,  menuDTO.getMenu_pub_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.e("update_json", parmsObject.toString());

                    // addCard is the only request here that shows a progress dialog.
                    addCard();
                } else {

                    holder.tvQuantity.setText("" + quanity);

                    try {
                        parmsObject.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
                        parmsObject.put(Consts.QUANTITY, "" + quanity);
                        parmsObject.put(Consts.MENU_PUB_ID, menuDTO.getMenu_pub_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.e("update_json", parmsObject.toString());

                    // For example, a shown "2" becomes "3" while quantity keeps "2". If the update
                    // fails, the item is set back to "2" and the redraw shows it.
                    updateCard();
                }
            }
        });

        holder.ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDTO = foodList.get(position);
                // The minus button does nothing at zero, so counts never go below it.
                int quanity = Integer.parseInt(holder.tvQuantity.getText().toString());
                if (quanity > 0) {
                    // Saves the count before the decrement for rollback, for example "1" before it
                    // drops to 0.
                    quantity = "" + quanity;
                    menuDTO.setQuantity("" + (quanity - 1));
                    // Reaching zero removes the item from the cart instead of sending a quantity
                    // of 0.
                    if (--quanity == 0) {
                        holder.tvQuantity.setText("" + quanity);

                        try {
                            parmsRemove.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
                            parmsRemove.put(Consts.MENU_PUB_ID, menuDTO.getMenu_pub_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.e("update_json", parmsRemove.toString());

                        removeCard();
                    } else {
                        holder.tvQuantity.setText("" + quanity);

                        try {
                            parmsObject.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
                            parmsObject.put(Consts.QUANTITY, "" + quanity);
                            parmsObject.put(Consts.MENU_PUB_ID, menuDTO.getMenu_pub_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.e("update_json", parmsObject.toString());
                        updateCard();
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return foodList.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public RoundRectCornerImageView ivFood;
        public CustomTextViewBold tvFoodName;
        public CustomTextViewBold tvQuantity;
        public CustomTextView tvFoodCategory;
        public CustomTextView tvFoodPrice;
        ImageView ivPlus, ivMinus;

        public MyViewHolder(View view) {
            super(view);

            ivFood = view.findViewById(R.id.ivFood);
            tvFoodName = view.findViewById(R.id.tvFoodName);
            tvQuantity = view.findViewById(R.id.tvQuantity);
            tvFoodCategory = view.findViewById(R.id.tvFoodCategory);
            tvFoodPrice = view.findViewById(R.id.tvFoodPrice);
            ivPlus = view.findViewById(R.id.ivPlus);
            ivMinus = view.findViewById(R.id.ivMinus);
        }
    }

    /**
     * Sends parmsObject to the add-to-cart endpoint. Success shows the server message; failure
     * shows it and restores menuDTO to the saved count.
     */
    public void addCard() {
        ProjectUtils.showProgressDialog(mContext, true, "Please Wait!!");
        new HttpsRequest(Consts.ADD_TO_CART, parmsObject, mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject jobject) {
                if (flag) {
                    try {
                        ProjectUtils.showLong(mContext, msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.showLong(mContext, msg);
                    menuDTO.setQuantity(quantity);
                    // A full refresh rebinds the row, so the shown count matches the restored
                    // value.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Same rollback as addCard on failure, but nothing is shown on success.
     */
    public void updateCard() {
        new HttpsRequest(Consts.UPDATE_CART_QUANTITY, parmsObject, mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject jobject) {
                if (!flag) {
                    ProjectUtils.showLong(mContext, msg);
                    menuDTO.setQuantity(quantity);
                    notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Sends parmsRemove. On failure the item gets back its count from before the decrement, for
     * example "1", and the list redraws.
     */
    public void removeCard() {
        new HttpsRequest(Consts.REMOVE_CART, parmsRemove, mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject jobject) {
                if (flag) {
                    try {
                        ProjectUtils.showLong(mContext, msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.showLong(mContext, msg);
                    menuDTO.setQuantity(quantity);
                    notifyDataSetChanged();
                }
            }
        });
    }
}
