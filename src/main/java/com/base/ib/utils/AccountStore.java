/*
 * Keeps a list of login account strings, mirrored into shared preferences as a count key plus one
 * indexed key per entry. getAccounts loads the list once into a static field. addAccount and
 * removeAccount change that same list and then rewrite the count and every index. Adding an
 * account that is already present moves it to the end, so the last entry is the most recently
 * added one.
 */
package com.base.ib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.base.common.AppEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户登录数据管理
 */
public class AccountStore {
    /**
     * Opened when the class initializes, so the application returned by AppEngine must already
     * exist by then; getPreAppCode reads from the same file.
     */
    private static SharedPreferences prefs = AppEngine.getApplication().getSharedPreferences("com.pelvolin.ui", Context.MODE_PRIVATE);
    /**
     * In-memory copy, null until the first load; getAccounts hands callers this same list object.
     */
    private static List<String> accounts;

    public static int getPreAppCode() {
        return prefs.getInt("preAppCode", 0);
    }

    /**
     * 添加账号
     */
    public static void addAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (accounts == null) {
            accounts = getAccounts();
        }
        // Removing before adding keeps each account once and places a re-added account last.
        if (accounts.contains(account)) {
            accounts.remove(account);
        }
        accounts.add(account);

        int accountsSize = accounts.size();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("account_size", accountsSize);
        for (int i = 0; i < accountsSize; i++) {
            editor.putString("account_" + i, accounts.get(i));
        }
        editor.apply();
    }

    public static List<String> getAccounts() {
        if (accounts == null) {
            accounts = new ArrayList<>();
            // With no stored count the loop runs zero times, giving an empty list.
            int accountsSize = prefs.getInt("account_size", 0);
            for (int i = 0; i < accountsSize; i++) {
                // A missing indexed key reads back as "" rather than null.
                accounts.add(prefs.getString("account_" + i, ""));
            }
        }
        return accounts;
    }

    public static void removeAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (accounts == null) {
            accounts = getAccounts();
        }
        if (accounts.contains(account)) {
            accounts.remove(account);
        } else {
            return;
        }

        // Keys at indexes at or above the new count are left in the file, but getAccounts never
        // reads them because it stops at account_size.
        int accountsSize = accounts.size();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("account_size", accountsSize);
        for (int i = 0; i < accountsSize; i++) {
            editor.putString("account_" + i, accounts.get(i));
        }
        editor.apply();
    }
}
