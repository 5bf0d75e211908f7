package com.belvodex.fishshopping.common.constants;

import com.belvodex.fishshopping.common.bean.User;
import com.belvodex.fishshopping.common.utils.PrefersUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Values shared across screens: the login token and user, the group of an order being paid
 * (stid) and the spec choices of the product on screen (proMap).
 */
public class ConstantData {

    public static String token;
    public static User user;
    public static String stid;
    /**
     * Shared by all screens and never cleared here; entries stay until a screen overwrites or
     * removes them.
     */
    public static Map<String, String> proMap = new HashMap<>();

    /** The token of this login, else the one the last login stored; "" when logged out. */
    public static String getToken() {
        // A null token falls back to the value stored under TOKEN.
        if (token != null) {
            return token;
        }
        return PrefersUtils.getString("TOKEN");
    }

    public static void unToken() {
        // Clears memory only; getToken then returns whatever is still stored under TOKEN.
        token = null;
    }

    public static void unUser() {
        user = null;
    }
}
