package com.dorreria.restaurant.dto;

/**
 * One line of an order, with the order's type and, for deliveries, its customer.
 */
public class OrderDTO {

    String order_id;
    String invoice_pub_id;
    String menu_name;
    String quantity;
    String price;
    String tax;
    String currency_type;
    String photo;
    String order_type;
    String name;
    String mobile_no;
    String delivery_address;

    public String getOrder_id() {
        return order_id;
    }

    public String getInvoice_pub_id() {
        return invoice_pub_id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public String getQuantity() {
        return quantity;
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

    public String getPhoto() {
        return photo;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getName() {
        return name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getDelivery_address() {
        return delivery_address;
    }
}
