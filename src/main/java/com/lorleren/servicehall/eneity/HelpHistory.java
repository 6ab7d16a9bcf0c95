/*
 * Serializable record that carries a single friend username, read and written through one plain
 * getter and setter pair.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class HelpHistory implements Serializable {
    /**
     * Changing this id stops copies serialized under the current value from loading.
     */
    private static final long serialVersionUID = 4455921102803887693L;

    private String friend_username; // 好友用户名

    public String getFriend_username() {
        return friend_username;
    }

    public void setFriend_username(String friend_username) {
        this.friend_username = friend_username;
    }

}
