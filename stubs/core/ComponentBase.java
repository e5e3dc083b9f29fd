package core;

/**
 * Stand-in for the one-click-login SDK's common base class (the SDK is not in the tree) that its
 * copied constant holders (net.alveto.AppConfig, ConfigDefaults) extend. They call none of its
 * members.
 */
public class ComponentBase {
}
