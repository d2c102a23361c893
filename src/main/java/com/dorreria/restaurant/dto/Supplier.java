/*
 * Holds a supplier's public id and name as text, read through getters.
 */
package com.dorreria.restaurant.dto;

/**
 * A supplier of stock.
 */
public class Supplier {

    String sup_pub_id;
    String name;

    public String getSup_pub_id() {
        return sup_pub_id;
    }

    public String getName() {
        return name;
    }
}
