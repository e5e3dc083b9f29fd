/*
 * A plain HashSet of factory types under its own name, adding no behaviour.
 */
package ad.factory.adapter;

import adfactory.AdFactoryType;

import java.util.HashSet;

public final class FactoryImplementations extends HashSet<AdFactoryType> {}
