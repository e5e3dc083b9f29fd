/*
 * Empty fragment with no behaviour of its own beyond the base Fragment.
 */
package com.ixtenix.felis.navigation.impl

import androidx.fragment.app.Fragment

internal class StartDestinationFragment : Fragment()
