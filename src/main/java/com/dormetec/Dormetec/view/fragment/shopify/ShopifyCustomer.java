/*
 * Holds a customer profile with final fields. The constructor copies the address list,
 * getAddresses returns a read-only view of it, and getDisplayName builds a name from the first and
 * last name.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopifyCustomer {
    private final String email;
    private final String firstName;
    private final String lastName;
    private final String phone;
    private final boolean acceptsMarketing;
    private final List addresses;

    public ShopifyCustomer(String email, String firstName, String lastName, String phone, boolean acceptsMarketing, List addresses) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.acceptsMarketing = acceptsMarketing;
        // The copy keeps later changes to the caller's list out of this customer; null becomes an
        // empty list.
        this.addresses = addresses != null ? new ArrayList<>(addresses) : new ArrayList<>();
    }

    public List<ShopifyAddress> getAddresses() {
        // The view cannot be modified; add or remove calls on it throw
        // UnsupportedOperationException.
        return Collections.unmodifiableList(addresses);
    }

    // Falls back to the email when neither name part is set.
    public String getDisplayName() {
        StringBuilder builder = new StringBuilder();
        builder.append(firstName != null ? firstName : "");
        builder.append(" ");
        builder.append(lastName != null ? lastName : "");
        // trim also removes the joining space when one part is missing. First "Ana" with a null
        // last name gives "Ana " and then "Ana". Both null gives " " and then "", which selects
        // the email.
        String fullName = builder.toString().trim();
        return fullName.isEmpty() ? email : fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isAcceptsMarketing() {
        return acceptsMarketing;
    }
}
