package com.dorreria.restaurant.dto;

/**
 * A stock product with its measurement; quantity is the stock on hand.
 */
public class Product {

    String pro_pub_id;
    String pro_name;
    String meas_pub_id;
    String meas_title;
    String quantity;

    public String getPro_pub_id() {
        return pro_pub_id;
    }

    public String getMeas_pub_id() {
        return meas_pub_id;
    }

    public String getMeas_title() {
        return meas_title;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * The text that the product drop-downs show.
     */
    @Override
    public String toString() {
        // pro_name has no getter, so this is the only way to read it outside the package.
        return pro_name;
    }
}
