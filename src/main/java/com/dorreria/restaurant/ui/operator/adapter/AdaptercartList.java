/*
 * Shows the cart's lines with name, quantity and price, and lets plus and minus buttons change a
 * line's quantity on the server. Each click first adjusts the running total through the hosting
 * CartActivity, updates the shown count and the line, then sends an update, or a removal when the
 * count reaches zero. A failed update calls getCart on the activity. A removal keeps the row until
 * the server confirms and adds the price back if it refuses. The activity serves both as the
 * request context and as the owner of the total, so the constructor takes CartActivity rather than
 * a plain Context.
 */
package com.dorreria.restaurant.ui.operator.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorreria.restaurant.R;
import com.dorreria.restaurant.dto.CartDTO;
import com.dorreria.restaurant.dto.LoginDTO;
import com.dorreria.restaurant.https.HttpsRequest;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.interfaces.Helper;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.ui.operator.activity.cart.CartActivity;
import com.dorreria.restaurant.utils.CustomTextView;
import com.dorreria.restaurant.utils.CustomTextViewBold;
import com.dorreria.restaurant.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AdaptercartList extends RecyclerView.Adapter<AdaptercartList.MyViewHolder> {
    private CartActivity mContext;
    private ArrayList<CartDTO> cartList;
    private String TAG = AdaptercartList.class.getSimpleName();
    LoginDTO loginDTO;
    SharedPrefrence sharedPrefrence;
    /**
     * parms is the update body with operator, quantity and menu ids; parmsObjectRemove leaves out
     * the quantity. Both maps are reused, and each click overwrites their keys.
     */
    HashMap<String, String> parms = new HashMap<>(), parmsObjectRemove = new HashMap<>();
    /**
     * Row of the latest removal, whose line removeCard deletes once it succeeds; -1 until a remove
     * starts.
     */
    int lastPosition = -1;

    public AdaptercartList(CartActivity mContext, ArrayList<CartDTO> cartList) {
        this.mContext = mContext;
        this.cartList = cartList;
        sharedPrefrence = SharedPrefrence.getInstance(mContext);
        loginDTO = sharedPrefrence.getParentUser(Consts.LOGINDTO);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_cart_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvName.setText(cartList.get(position).getMenu_name());
        // Both buttons parse this text back, so the quantity must be a whole number.
        holder.ctvQuantity.setText(cartList.get(position).getQuantity());
        holder.tvPrice.setText(cartList.get(position).getCurrency_type() + " " + cartList.get(position).getPrice());

        holder.ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The new count comes from the text shown, not from the CartDTO.
                int quanity = Integer.parseInt(holder.ctvQuantity.getText().toString()) + 1;

                // One unit's price is added to the total before the request, so price "4.50" adds
                // 4.5. A price that is not a number throws NumberFormatException here, before the
                // count changes.
                mContext.cardpricemethodPlus(Float.parseFloat(cartList.get(position).getPrice()));
                holder.ctvQuantity.setText("" + quanity);
                // The line is updated too, so a rebind shows the new count.
                cartList.get(position).setQuantity("" + quanity);

                try {
                    parms.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
                    parms.put(Consts.QUANTITY, "" + quanity);
                    parms.put(Consts.MENU_PUB_ID, cartList.get(position).getMenu_pub_id());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("update_json", parms.toString());

                updateCard();

            }
        });

        holder.ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int quanity = Integer.parseInt(holder.ctvQuantity.getText().toString());
                // At zero the click does nothing, which keeps counts from going negative.
                if (quanity > 0) {
                    quanity--;

                    // The total drops by one unit's price in both branches, including a removal,
                    // which removeCard undoes if the server refuses.
                    mContext.cardpricemethodMinus(Float.parseFloat(cartList.get(position).getPrice()));
                    // When the count would reach zero, the row's text and quantity stay as they
                    // are. The row disappears only after the removal succeeds.
                    if (quanity == 0) {
                        try {
                            parmsObjectRemove.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
                            parmsObjectRemove.put(Consts.MENU_PUB_ID, cartList.get(position).getMenu_pub_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.e("update_json", parms.toString());
                        // Saves the index for removeCard, which keeps that row's line for the
                        // deletion later.
                        lastPosition = position;
                        removeCard();
                    } else {

                        // For example, "3" becomes "2" on screen and in the CartDTO before the
                        // server replies.
                        holder.ctvQuantity.setText("" + quanity);
                        cartList.get(position).setQuantity("" + quanity);

                        try {
                            parms.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
                            parms.put(Consts.QUANTITY, "" + quanity);
                            parms.put(Consts.MENU_PUB_ID, cartList.get(position).getMenu_pub_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.e("update_json", parms.toString());

                        updateCard();
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public CustomTextViewBold tvName;
        public CustomTextView tvPrice;
        ImageView ivPlus, ivMinus;
        public CustomTextView ctvQuantity;

        public MyViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tvName);
            tvPrice = view.findViewById(R.id.tvPrice);
            ivPlus = view.findViewById(R.id.ivPlus);
            ivMinus = view.findViewById(R.id.ivMinus);
            ctvQuantity = view.findViewById(R.id.ctvQuantity);
        }
    }


    /**
     * Sends parms to the quantity update endpoint. Success is silent. A failure shows the message
     * and calls getCart on the activity without undoing the local count.
     */
    public void updateCard() {
        new HttpsRequest(Consts.UPDATE_CART_QUANTITY, parms, mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject jobject) {
                if (!flag) {
                    ProjectUtils.showLong(mContext, msg);
                    mContext.getCart();
                }
            }
        });
    }


    /**
     * On success drops the saved row locally, redraws and asks CartActivity to reload the cart;
     * failures show the server message, keep the row and add its price back to the total.
     */
    public void removeCard() {
        // lastPosition must already index a row, as the minus handler ensures; at -1,
        // ArrayList.get throws. Capturing the line object lets the success path remove that same
        // line even if rows move before the reply.
        final CartDTO line = cartList.get(lastPosition);
        new HttpsRequest(Consts.REMOVE_CART, parmsObjectRemove, mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject jobject) {
                if (flag) {
                    try {
                        cartList.remove(line);
                        notifyDataSetChanged();
                        mContext.getCart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.showLong(mContext, msg);
                    mContext.cardpricemethodPlus(Float.parseFloat(line.getPrice()));
                }
            }
        });
    }

}
