/*
 * Value class for a saved test login; equality and hashing both use the pair of name and pass, so
 * the same pair is treated as one entry.
 */
package com.lanlaro.ct.bean;

import java.util.Objects;

/**
 * A saved test login. Two entries are the same user when name and pass both match.
 */
public class LoginTestUser {
    private String name;
    private String pass;

    public LoginTestUser(String name, String pass) {
        this.name = name;
        this.pass = pass;
    }

    public String getName() {
        return name;
    }

    public String getPass() {
        return pass;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LoginTestUser)) return false;
        LoginTestUser user = (LoginTestUser) o;
        // Objects.equals also treats two null names or passes as equal.
        return Objects.equals(name, user.name) && Objects.equals(pass, user.pass);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal users land in the same hash bucket.
        return Objects.hash(name, pass);
    }
}
