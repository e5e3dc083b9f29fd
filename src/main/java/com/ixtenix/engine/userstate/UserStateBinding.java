/*
 * One engine-facing call that clears the user's data.
 */
package com.ixtenix.engine.userstate;

public interface UserStateBinding {
    void clearUserData();
}
