package com.dorreria.restaurant.ui.chef.dto;

/**
 * A row of the chef's order and history detail screens, which fill their lists with empty rows.
 */
public class OrderDetailsChefDTO {
}
