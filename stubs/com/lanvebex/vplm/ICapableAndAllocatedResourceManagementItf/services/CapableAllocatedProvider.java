// Stand-in for the platform's API (not the platform's code): gives the capable and allocated resource navigation.
package com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.services;

import com.lanvebex.vplm.CapableAndAllocatedResourceAuthAndNav.implementation.CapableAndAllocatedResourceNav;
import com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.interfaces.ICapableAllocatedRscNavItf;

public class CapableAllocatedProvider {
    public static ICapableAllocatedRscNavItf getCapableAndAllocatedResourceNavigationItf() { return new CapableAndAllocatedResourceNav(); }
}
