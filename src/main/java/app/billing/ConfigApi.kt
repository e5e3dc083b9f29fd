package app.billing

/**
 * The paid-user preferences migration that CorePreferencesProvider checks for before it moves the
 * legacy paid-user flag into the billing preferences; it holds no state.
 */
class ConfigApi
