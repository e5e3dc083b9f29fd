package app.tracking

/** A compliance analytics event handed to the app's [app.settings.ConfigListener]. */
class TrackedEvent(val event: Any)
