/*
 * Immutable record of one shipping address. The constructor turns every null argument into "", so
 * no getter ever returns null. It also builds the two display strings the screens use: a recipient
 * name with a fallback label, and a one-line address.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import android.text.TextUtils;

public class ShopifyAddress {
    private final String id;
    private final String firstName;
    private final String lastName;
    private final String line1;
    private final String line2;
    private final String city;
    private final String province;
    private final String country;
    private final String zip;
    private final String phone;

    public ShopifyAddress(String id, String firstName, String lastName, String line1, String line2, String city, String province, String country, String zip, String phone) {
        this.id = id == null ? "" : id;
        this.firstName = firstName == null ? "" : firstName;
        this.lastName = lastName == null ? "" : lastName;
        this.line1 = line1 == null ? "" : line1;
        this.line2 = line2 == null ? "" : line2;
        this.city = city == null ? "" : city;
        this.province = province == null ? "" : province;
        this.country = country == null ? "" : country;
        this.zip = zip == null ? "" : zip;
        this.phone = phone == null ? "" : phone;
    }

    public String getId() {
        return id;
    }

    /**
     * First and last name are joined and trimmed, so "Ann" with an empty last name gives "Ann". If
     * both are empty, a fixed recipient label is returned.
     */
    public String getDisplayName() {
        String name = (firstName + " " + lastName).trim();
        return name.isEmpty() ? "收货人" : name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Joins the non-empty parts line1, city, province and country with ", ", then adds zip after a
     * single space. line2 and phone are left out. Example: "1 Main St", empty city, "CA", "US",
     * "94000" gives "1 Main St, CA, US 94000".
     */
    public String getFormattedAddress() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(line1)) {
            builder.append(line1);
        }
        if (!TextUtils.isEmpty(city)) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(city);
        }
        if (!TextUtils.isEmpty(province)) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(province);
        }
        if (!TextUtils.isEmpty(country)) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(country);
        }
        if (!TextUtils.isEmpty(zip)) {
            // The separator is added only when text comes before it, so an address with only a zip
            // gives just "94000".
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(zip);
        }
        return builder.toString();
    }

    public String getPhone() {
        return phone;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getZip() {
        return zip;
    }
}
