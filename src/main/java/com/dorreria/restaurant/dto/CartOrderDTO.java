/*
 * Holds a placed order as text. Globalstate.printBill prints its items and its sub_total, tax and
 * final_price as they stand, and adds the customer only when order_type is "2".
 */
package com.dorreria.restaurant.dto;

import java.util.ArrayList;

/**
 * The order that "order" makes of the cart: its number, invoice, lines and totals.
 */
public class CartOrderDTO {

    String id;
    String invoice_pub_id;
    String order_type;
    /**
     * printBill loops over this list directly, so it must be set before an order is printed.
     */
    ArrayList<CartDTO> items;
    String sub_total;
    String tax;
    String final_price;
    String currency_type;

    public String getId() {
        return id;
    }

    public String getInvoice_pub_id() {
        return invoice_pub_id;
    }

    public String getOrder_type() {
        return order_type;
    }

    public ArrayList<CartDTO> getItems() {
        return items;
    }

    public String getSub_total() {
        return sub_total;
    }

    public String getTax() {
        return tax;
    }

    public String getFinal_price() {
        return final_price;
    }

    public String getCurrency_type() {
        return currency_type;
    }
}
