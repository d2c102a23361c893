package com.dorreria.restaurant.dto;

/**
 * One line of an order: the cart line it was made of, with the order's type and, for deliveries,
 * its customer.
 */
public class OrderDTO extends CartDTO {

    String order_id;
    /**
     * None of these fields overlaps CartDTO. Invoice and type repeat on each line, and printBill
     * reads them from the first line.
     */
    String invoice_pub_id;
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
