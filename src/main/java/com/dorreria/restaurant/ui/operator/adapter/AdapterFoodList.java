/*
 * Lists menu items with plus and minus controls that keep the operator's server-side cart in step
 * with the quantity shown. Each tap first updates the item's quantity and the row text. It then
 * stores the tapped item in menuDTO and the previous count in quantity, fills parmsObject or
 * parmsRemove, and calls addCard, updateCard or removeCard. The callbacks read those shared
 * fields: on success they ask SalesFragment to fetch the cart again, and on failure they put the
 * old quantity back on the item and redraw. filter narrows the shown list using a copy taken in
 * the constructor.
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
import com.dorreria.restaurant.ui.operator.fragment.SalesFragment;
import com.dorreria.restaurant.utils.CustomTextView;
import com.dorreria.restaurant.utils.CustomTextViewBold;
import com.dorreria.restaurant.utils.ProjectUtils;
import com.dorreria.restaurant.utils.RoundRectCornerImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class AdapterFoodList extends RecyclerView.Adapter<AdapterFoodList.MyViewHolder> {

    private String TAG = AdapterFoodList.class.getSimpleName();
    private Context mContext;
    /**
     * menuDTOlist is the list object the caller passed in, and filter rebuilds it in place.
     * newMenuDTOlist is the full set captured at construction, and every filter draws from it.
     */
    private ArrayList<MenuDTO> menuDTOlist, newMenuDTOlist;
    SalesFragment salesFragment;
    LoginDTO loginDTO;

    MenuDTO menuDTO;
    /**
     * Holds, as text, the count from before the latest tap, so a failure callback can restore it.
     */
    String quantity = "";

    /**
     * Request bodies; each tap replaces the map instead of clearing it, and parmsRemove never
     * carries a quantity.
     */
    HashMap<String, String> parmsObject = new HashMap<>();
    HashMap<String, String> parmsRemove = new HashMap<>();
    SharedPrefrence sharedPrefrence;


    public AdapterFoodList(Context mContext, ArrayList<MenuDTO> menuDTOlist, SalesFragment salesFragment) {
        this.mContext = mContext;
        this.menuDTOlist = menuDTOlist;
        this.salesFragment = salesFragment;
        newMenuDTOlist = new ArrayList<>();
        newMenuDTOlist.addAll(menuDTOlist);
        sharedPrefrence = SharedPrefrence.getInstance(mContext);
        // The signed-in user is read once here, and its staff pub id goes into every cart request
        // as the operator.
        loginDTO = sharedPrefrence.getParentUser(Consts.LOGINDTO);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_foodlist, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvFoodName.setText(menuDTOlist.get(position).getMenu_name());
        holder.tvFoodCategory.setText(menuDTOlist.get(position).getCat_name());
        // The quantity text is taken from the item, so after a redraw the row shows whatever
        // setQuantity stored last.
        holder.tvQuantity.setText(menuDTOlist.get(position).getQuantity());
        holder.tvRemainigCount.setText(mContext.getString(R.string.qty) + " " + menuDTOlist.get(position).getPro_count());
        // The currency is read from the first item for every row, so all rows show that item's
        // currency text before their own price.
        holder.tvFoodPrice.setText(menuDTOlist.get(0).getCurrency_type() + " " + menuDTOlist.get(position).getPrice());

        Glide.with(mContext).load(menuDTOlist.get(position).getPhoto()).placeholder(R.drawable.dummy_holder).into(holder.ivFood);
        holder.ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDTO = menuDTOlist.get(position);
                // The next count comes from the quantity text shown in the row; text that is not a
                // number throws here. The item keeps the new count for a redraw, and quantity the
                // old one for a failed request to put back.
                quantity = holder.tvQuantity.getText().toString();
                int count = Integer.parseInt(quantity) + 1;
                menuDTO.setQuantity(count + "");
                parmsObject = new HashMap<>();
                // A count of 1 means the item was at 0 and is new to the cart. For example, 0
                // becomes 1 and goes to ADD_TO_CART, while 2 becomes 3 and goes to
                // UPDATE_CART_QUANTITY with quantity 3.
                if (count == 1) {
                    holder.tvQuantity.setText(count + "");

                    try {
                        parmsObject.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
                        parmsObject.put(Consts.QUANTITY, count + "");
                        parmsObject.put(Consts.MENU_PUB_ID, menuDTO.getMenu_pub_id());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("update_json", parmsObject.toString());
                    addCard();


                } else {
                    holder.tvQuantity.setText(count + "");

                    try {
                        parmsObject.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
                        parmsObject.put(Consts.QUANTITY, count + "");
                        parmsObject.put(Consts.MENU_PUB_ID, menuDTO.getMenu_pub_id());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("update_json", parmsObject.toString());
                    updateCard();
                }
            }
        });
        holder.ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDTO = menuDTOlist.get(position);
                parmsRemove = new HashMap<>();
                parmsObject = new HashMap<>();
                // The count is read from the row text; at 0 nothing is saved, changed or sent.
                int count = Integer.parseInt(holder.tvQuantity.getText().toString());
                if (count > 0) {
                    quantity = count + "";
                    menuDTO.setQuantity((count - 1) + "");
                    // The count is decremented inside the test itself. For example, 1 drops to 0
                    // and the item leaves the cart through REMOVE_CART, while 3 drops to 2 and the
                    // new count goes out through UPDATE_CART_QUANTITY.
                    if (--count == 0) {
                        holder.tvQuantity.setText(count + "");
                        try {
                            parmsRemove.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
                            parmsRemove.put(Consts.MENU_PUB_ID, menuDTO.getMenu_pub_id());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This logs parmsObject, which is empty on this path; the request itself
                        // uses parmsRemove.
                        Log.e("update_json", parmsObject.toString());
                        removeCard();


                    } else {
                        holder.tvQuantity.setText(count + "");
                        try {
                            parmsObject.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
                            parmsObject.put(Consts.QUANTITY, count + "");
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
        return menuDTOlist.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public RoundRectCornerImageView ivFood;
        public CustomTextViewBold tvFoodName;
        public CustomTextViewBold tvQuantity;
        public CustomTextView tvFoodCategory;
        public CustomTextView tvFoodPrice;
        ImageView ivPlus, ivMinus;
        public CustomTextView tvRemainigCount;


        public MyViewHolder(View view) {
            super(view);
            ivFood = view.findViewById(R.id.ivFood);
            tvFoodName = view.findViewById(R.id.tvFoodName);

            tvQuantity = view.findViewById(R.id.tvQuantity);
            tvFoodCategory = view.findViewById(R.id.tvFoodCategory);
            tvFoodPrice = view.findViewById(R.id.tvFoodPrice);
            ivPlus = view.findViewById(R.id.ivPlus);
            ivMinus = view.findViewById(R.id.ivMinus);

            tvRemainigCount = view.findViewById(R.id.tvRemainigCount);


        }
    }


    /**
     * Sends the current parmsObject; it is replaced on each tap, so the request carries the values
     * of the latest tap.
     */
    public void addCard() {

        new HttpsRequest(Consts.ADD_TO_CART, parmsObject, mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {

                if (flag) {
                    try {
                        // An add shows the server message and then has the fragment fetch the cart
                        // again.
                        ProjectUtils.showLong(mContext, msg);
                        salesFragment.getCart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ProjectUtils.showLong(mContext, msg);
                    // The item held in menuDTO gets the saved count back, and the redraw rebinds
                    // its row from the item, which undoes the text set at tap time.
                    menuDTO.setQuantity(quantity);
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void updateCard() {

        new HttpsRequest(Consts.UPDATE_CART_QUANTITY, parmsObject, mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {

                if (flag) {
                    try {
                        // A quantity change fetches the cart again without a message; a message is
                        // shown only on failure.
                        salesFragment.getCart();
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

    public void removeCard() {

        // Sends parmsRemove, which only the minus path fills, when a count reaches 0.
        new HttpsRequest(Consts.REMOVE_CART, parmsRemove, mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {

                if (flag) {
                    try {
                        ProjectUtils.showLong(mContext, msg);
                        salesFragment.getCart();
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


    public void filter(String charText) {
        // The query and each name are lowercased in the default locale, so matching ignores case;
        // for example, "roll" matches "Spring Roll".
        charText = charText.toLowerCase(Locale.getDefault());
        menuDTOlist.clear();
        // An empty query puts back every item from the snapshot.
        if (charText.length() == 0) {
            menuDTOlist.addAll(newMenuDTOlist);
        } else {
            for (MenuDTO menuItem : newMenuDTOlist) {
                if (menuItem.getMenu_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    menuDTOlist.add(menuItem);
                }
            }
        }
        // The redraw rebinds every row, so the plus and minus listeners capture positions in the
        // filtered list.
        notifyDataSetChanged();
    }


}
