/*
 * Holds a status type string and an int expiry value, readable through getters only, so nothing
 * shown assigns either.
 */
package com.elmetor.apps.android.models.api.login;

public class UserStatus {

    private String Type;
    private int ExpiredTime;

    public String getType() {
        return Type;
    }

    public int getExpiredTime() {
        return ExpiredTime;
    }
}
