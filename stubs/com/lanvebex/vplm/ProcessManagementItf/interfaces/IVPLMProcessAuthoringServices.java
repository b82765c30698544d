// Stand-in for the platform's API (not the platform's code): creation of process children; the project's VPLMProcessAuthoringServices implements it.
package com.lanvebex.vplm.ProcessManagementItf.interfaces;

public interface IVPLMProcessAuthoringServices {
}
