package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the MSA OAID SDK, which can't be had here: the device's OAID is a random id made
 * once per install and kept in the app's preferences.
 */
public class InfoCode {

    public static synchronized String getOaid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("msa_oaid_standin", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", "");
        if (oaid.length() == 0) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).commit();
        }
        return oaid;
    }
}
