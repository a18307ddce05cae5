package com.dormetec.Dormetec.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.net.Inet4Address;

/**
 * The phone's network state and its IPv4 address and netmask on the current network, which the
 * app reports so that devices on the same network can reach its MQTT broker.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Dotted IPv4 address, or "" without a network. */
    public static String getIpAddress(Context context) {
        LinkAddress address = ipv4Address(context);
        return address == null ? "" : address.getAddress().getHostAddress();
    }

    /** Dotted IPv4 netmask, e.g. 255.255.255.0, or "" without a network. */
    public static String getNetMask(Context context) {
        LinkAddress address = ipv4Address(context);
        if (address == null) {
            return "";
        }
        int prefix = address.getPrefixLength();
        long mask = prefix == 0 ? 0 : (0xFFFFFFFFL << (32 - prefix)) & 0xFFFFFFFFL;
        return ((mask >> 24) & 0xFF) + "." + ((mask >> 16) & 0xFF) + "." + ((mask >> 8) & 0xFF) + "." + (mask & 0xFF);
    }

    private static LinkAddress ipv4Address(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
        if (properties == null) {
            return null;
        }
        for (LinkAddress address : properties.getLinkAddresses()) {
            if (address.getAddress() instanceof Inet4Address) {
                return address;
            }
        }
        return null;
    }
}
