/*
 * Saves the session token, the login flag and the mobile number in one private SharedPreferences
 * file. Each setter calls commit, which writes synchronously and returns whether the write
 * succeeded.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionPrefs {

    /**
     * Every setter writes to this file name, and each one uses its own key within it.
     */
    private static String prefsName = "vxin_t_pre";

    public static boolean saveToken(Context context, String token){
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                                  Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("vxin_t_key", token);
        return editor.commit();
    }

    /**
     * AppConfig.saveLoginState calls this next to its own "Sp_Logined" flag.
     */
    public static boolean saveLoggedIn(Context context, boolean value){
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                                  Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("vxin_l_key", value);
        return editor.commit();
    }

    public static boolean saveMobile(Context context, String mobile){
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                                  Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("vxin_m_key", mobile);
        return editor.commit();
    }

}
