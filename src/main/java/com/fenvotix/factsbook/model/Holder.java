/*
 * Process-wide static slots for the category list and Config, null until assigned.
 */
package com.fenvotix.factsbook.model;

import java.util.ArrayList;

public class Holder {
    public static ArrayList<Category> categories;
    public static Config config;
}
