package com.ixtenix.engine.usersupport;

/** Handed to the engine by getUserSupportBinding. */
public interface UserSupportBinding {
}
