/*
 * Holds a customer's contact details and split address as text. Globalstate joins the parts into
 * the bill's phone and address lines.
 */
package com.dorreria.restaurant.dto;

/**
 * A delivery customer and address, as "checkUser" and "addUser" return it.
 */
public class UserInfoDTO {

    /**
     * Every field starts as "". A field that is never set prints as empty text rather than "null"
     * when the bill joins the phone or address.
     */
    String user_pub_id = "";
    String name = "";
    String country_code = "";
    String mobile_no = "";
    String flat_no = "";
    String floor_no = "";
    String building_no = "";
    String area = "";
    String city = "";

    public String getUser_pub_id() {
        return user_pub_id;
    }

    public String getName() {
        return name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getFlat_no() {
        return flat_no;
    }

    public String getFloor_no() {
        return floor_no;
    }

    public String getBuilding_no() {
        return building_no;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }
}
