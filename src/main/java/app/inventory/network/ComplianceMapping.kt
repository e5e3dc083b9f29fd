/*
 * Declares an internal class whose companion object is empty, with no members.
 */
package app.inventory.network

internal class ComplianceMapping {

	companion object {   }
}
