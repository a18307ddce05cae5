package com.dormetec.Dormetec.utils;

import android.content.Context;

import java.util.ArrayList;

/** Keeps a newly registered account among the accounts this phone has used, as the last one. */
public class AccountRecorder {
    public static void saveRegisteredAccount(Context context, String email, String nickname) {
        DevicePrefs.saveEmail(email);
        ArrayList<String> emailList = DevicePrefs.getEmailList();
        if (!emailList.contains(email)) {
            emailList.add(email);
            DevicePrefs.saveEmailList(emailList);
        }
    }
}
