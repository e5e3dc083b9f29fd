/*
 * Player sign-in for the engine: availability, sign-in state, player identity, and signing in and
 * out.
 */
package com.ixtenix.engine.authentication;

public interface AuthenticationBinding {
    String getPlayerDisplayName();

    String getPlayerId();

    boolean isAvailable();

    boolean isSignOutSupported();

    boolean isSignedIn();

    void signIn();

    void signOut();
}
