/*
 * Empty subclass of MiscUtils that ViewIdHelper installs below API level 18 (JELLY_BEAN_MR2).
 */
package app.accessibility;

import logging.MiscUtils;

public class DefaultViewIdHelper extends MiscUtils {
}
