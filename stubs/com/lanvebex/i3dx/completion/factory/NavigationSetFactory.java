// Stand-in for the platform's API (not the platform's code): names the modeler a navigation set comes from.
package com.lanvebex.i3dx.completion.factory;

public class NavigationSetFactory {
    public enum ModelerName { PRODUCT, PROCESS, MBOM, RESOURCE, FL }
}
