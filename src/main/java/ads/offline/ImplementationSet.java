/*
 * A HashSet of AdFactoryType that adds nothing to HashSet's behaviour.
 */
package ads.offline;

import adfactory.AdFactoryType;

import java.util.HashSet;

public final class ImplementationSet extends HashSet<AdFactoryType>
{
}
