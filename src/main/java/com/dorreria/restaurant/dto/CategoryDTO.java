/*
 * Holds a category's id and name as text, read through getters.
 */
package com.dorreria.restaurant.dto;

/**
 * A menu category.
 */
public class CategoryDTO {

    String id;
    String cat_name;

    public String getId() {
        return id;
    }

    public String getCat_name() {
        return cat_name;
    }
}
