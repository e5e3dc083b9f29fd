package app.permissions

/**
 * The engine receives the ordinal, so the order is part of its contract.
 */
enum class PermissionState {
    GRANTED,
    AVAILABLE_TO_REQUEST,
    NOT_AVAILABLE_TO_REQUEST,
}
