/*
 * Holds the fields the order lists read, all as text: id, invoice id, final price with its
 * currency, and invoice_status. It has getters only.
 */
package com.dorreria.restaurant.dto;

/**
 * An order in the pending and history lists.
 */
public class PendingOrderDTO {

    String id;
    String invoice_pub_id;
    String currency_type;
    String final_price;
    String invoice_status;

    public String getId() {
        return id;
    }

    public String getInvoice_pub_id() {
        return invoice_pub_id;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public String getFinal_price() {
        return final_price;
    }

    public String getInvoice_status() {
        return invoice_status;
    }
}
