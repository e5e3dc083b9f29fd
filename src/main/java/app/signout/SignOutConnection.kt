package app.signout

/**
 * The China billing's link to the sign-in state: made when billing loads, and initialize requires
 * it before it waits for a sign-in.
 */
class SignOutConnection
