package com.dorreria.restaurant.dto;

/**
 * A company whose products are kept in stock.
 */
public class CompanyDTO {

    /**
     * There are no setters, so both fields are read-only outside this package.
     */
    String id;
    String com_name;

    public String getId() {
        return id;
    }

    public String getCom_name() {
        return com_name;
    }
}
