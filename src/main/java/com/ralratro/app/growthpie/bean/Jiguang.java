/*
 * Serializable pair of username and password strings, carried inside LoginBean data and readable
 * through getters.
 */
package com.ralratro.app.growthpie.bean;

import java.io.Serializable;

public class Jiguang implements Serializable {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
