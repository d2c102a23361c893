package com.dorreria.restaurant.dto;

/**
 * A chef that an order can be sent to.
 */
public class ChiefDTO {

    /**
     * There are no setters, so both fields are read-only outside this package.
     */
    String staff_pub_id;
    String name;

    public String getStaff_pub_id() {
        return staff_pub_id;
    }

    public String getName() {
        return name;
    }
}
