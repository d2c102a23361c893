/*
 * Holds one cart line, with every value kept as text, so callers must parse quantity, price and
 * tax themselves. Quantity is the only field with a public setter.
 */
package com.dorreria.restaurant.dto;

/**
 * One line of the operator's cart; tax is a percentage.
 */
public class CartDTO {

    String menu_pub_id;
    String menu_name;
    String quantity;
    String price;
    String tax;
    String currency_type;

    public String getMenu_pub_id() {
        return menu_pub_id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getTax() {
        return tax;
    }

    public String getCurrency_type() {
        return currency_type;
    }
}
