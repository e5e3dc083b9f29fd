package ads.component

/** What ads.registry.ComponentStateFactory builds; no caller reads a member of it. */
class ComponentState
