// Stand-in for the channel SDK's account store and SMS gateway (behind sdk.gameportal.example and
// sdk.gameservice.example): users, login tokens and the last SMS code sent to each phone, in memory.
package com.vellazo.qipa.host.sdk;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class SdkUsers {

    public static class User {
        public String uid, username, password, phone, nickname, avatar, token;
        public int coins;
    }

    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, String> sms = new LinkedHashMap<>();
    private static final Random random = new Random();
    private static int nextUid = 10001;
    private static User current;

    private SdkUsers() {
    }

    /** A new account, or null if the name is taken. */
    public static synchronized User register(String username, String password) {
        if (username == null || users.containsKey(username)) {
            return null;
        }
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.username = username;
        u.password = password;
        u.nickname = username;
        u.avatar = "";
        users.put(username, u);
        return u;
    }

    public static synchronized User find(String username) {
        return username == null ? null : users.get(username);
    }

    public static synchronized User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public static synchronized User byToken(String token) {
        for (User u : users.values()) {
            if (token != null && token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    /** Issues and returns a new token; the user becomes the current one. */
    public static synchronized String login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        current = u;
        return u.token;
    }

    public static synchronized void logout(User u) {
        u.token = null;
        if (current == u) {
            current = null;
        }
    }

    /** The stand-in SMS gateway: makes and keeps a 6-digit code for the phone. */
    public static synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, code);
        return code;
    }

    public static synchronized String lastSms(String phone) {
        return sms.get(phone);
    }

    public static synchronized boolean checkSms(String phone, String code) {
        return code != null && code.equals(sms.get(phone));
    }

    /** The user last logged in (for endpoints that know the user by session). */
    public static synchronized User current() {
        return current;
    }

    public static synchronized void reset() {
        users.clear();
        sms.clear();
        nextUid = 10001;
        current = null;
    }
}
