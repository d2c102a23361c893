/*
 * Holds one menu item with every value as text. Quantity alone has a setter, so a screen can
 * change the count on an item it already holds. Price is shown with its currency_type.
 */
package com.dorreria.restaurant.dto;

/**
 * A menu item; quantity is how many of it the operator's cart holds.
 */
public class MenuDTO {

    String menu_pub_id;
    String menu_name;
    String cat_name;
    /**
     * Text, not a number, so callers parse it before doing arithmetic.
     */
    String quantity;
    String pro_count;
    String price;
    String currency_type;
    String photo;

    public String getMenu_pub_id() {
        return menu_pub_id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPro_count() {
        return pro_count;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public String getPhoto() {
        return photo;
    }
}
