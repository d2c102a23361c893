/*
 * Holds the figures for a sales and purchase report as plain strings, read and written through
 * getter and setter pairs that pass any value, including null, through unchanged.
 */
package com.dorreria.restaurant.dto;

public class Report {

    /**
     * The fields are package-private, so code in the same package can read them without the
     * getters, and each is null until its setter runs.
     */
    String today_purchase;
    String total_purchase;
    String today_sale;
    String total_sale;

    String total_sale_date;

    public String getToday_purchase() {
        return today_purchase;
    }

    public void setToday_purchase(String today_purchase) {
        this.today_purchase = today_purchase;
    }

    public String getTotal_purchase() {
        return total_purchase;
    }

    public void setTotal_purchase(String total_purchase) {
        this.total_purchase = total_purchase;
    }

    public String getToday_sale() {
        return today_sale;
    }

    public void setToday_sale(String today_sale) {
        this.today_sale = today_sale;
    }

    public String getTotal_sale() {
        return total_sale;
    }

    public void setTotal_sale(String total_sale) {
        this.total_sale = total_sale;
    }

    public String getTotal_sale_date() {
        return total_sale_date;
    }

    public void setTotal_sale_date(String total_sale_date) {
        this.total_sale_date = total_sale_date;
    }

    public String getTotal_purchase_date() {
        return total_purchase_date;
    }

    public void setTotal_purchase_date(String total_purchase_date) {
        this.total_purchase_date = total_purchase_date;
    }

    /**
     * Declared after the accessors that use it, which Java allows because a field is visible
     * throughout its class.
     */
    String total_purchase_date;
}
