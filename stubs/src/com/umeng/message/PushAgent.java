// Stand-in for Umeng push's PushAgent: a push service that can't be had here; keeps its settings and aliases in memory and hands out a random device token.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PushAgent {
    private static PushAgent instance;

    private final Context appContext;
    private final SharedPreferences prefs;
    private final Map<String, Set<String>> aliases = new HashMap<>();
    private boolean pushCheck;
    private int displayNotificationNumber;
    private int noDisturbStartHour = 23, noDisturbStartMinute, noDisturbEndHour = 7, noDisturbEndMinute;

    private PushAgent(Context app) {
        appContext = app;
        prefs = appContext.getSharedPreferences("umeng_push_stub", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /** Hands out this install's device token (random, 44 characters, kept across runs) to the callback at once. */
    public void register(IUmengRegisterCallback callback) {
        String token = getRegistrationId();
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public synchronized String getRegistrationId() {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 44; i++) {
                sb.append(chars.charAt(random.nextInt(chars.length())));
            }
            token = sb.toString();
            prefs.edit().putString("device_token", token).apply();
        }
        return token;
    }

    public void onAppStart() {
    }

    public synchronized void setPushCheck(boolean pushCheck) {
        this.pushCheck = pushCheck;
    }

    public synchronized boolean isPushCheck() {
        return pushCheck;
    }

    public synchronized void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public synchronized int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    public synchronized void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        noDisturbStartHour = startHour;
        noDisturbStartMinute = startMinute;
        noDisturbEndHour = endHour;
        noDisturbEndMinute = endMinute;
    }

    public synchronized int getNoDisturbStartHour() {
        return noDisturbStartHour;
    }

    public synchronized int getNoDisturbStartMinute() {
        return noDisturbStartMinute;
    }

    public synchronized int getNoDisturbEndHour() {
        return noDisturbEndHour;
    }

    public synchronized int getNoDisturbEndMinute() {
        return noDisturbEndMinute;
    }

    /** Adds alias under type; the callback answers at once on the calling thread. */
    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok = alias != null && type != null;
        if (ok) {
            synchronized (this) {
                Set<String> set = aliases.get(type);
                if (set == null) {
                    set = new LinkedHashSet<>();
                    aliases.put(type, set);
                }
                set.add(alias);
            }
        }
        answer(callback, ok, ok ? "alias added" : "alias or type is null");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok;
        synchronized (this) {
            Set<String> set = aliases.get(type);
            ok = set != null && set.remove(alias);
            if (set != null && set.isEmpty()) {
                aliases.remove(type);
            }
        }
        answer(callback, ok, ok ? "alias deleted" : "alias not found");
    }

    /** The aliases now held under type (a copy; empty if none). */
    public synchronized Set<String> getAliases(String type) {
        Set<String> set = aliases.get(type);
        return set == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(set);
    }

    private static void answer(UTrack.ICallBack callback, boolean ok, String message) {
        if (callback != null) {
            callback.onMessage(ok, message);
        }
    }
}
