package com.dorreria.restaurant.dto;

/**
 * The signed-in staff member, as "login" returns it; role "1" is an operator, "2" a chef.
 */
public class LoginDTO {

    String staff_pub_id;
    String name;
    /**
     * Role is compared as the text "1" or "2", not as a number.
     */
    String role;

    public String getStaff_pub_id() {
        return staff_pub_id;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }
}
