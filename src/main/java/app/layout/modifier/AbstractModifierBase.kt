/*
 * Declares an empty sealed base class, visible only within this module.
 */
package app.layout.modifier

internal sealed class AbstractModifierBase
