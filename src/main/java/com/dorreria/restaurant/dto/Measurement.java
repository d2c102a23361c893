package com.dorreria.restaurant.dto;

/**
 * A unit that stock is measured in.
 */
public class Measurement {

    /**
     * There are no getters, so both fields are reachable only inside this package.
     */
    String meas_pub_id;
    String meas_title;
}
