// Stand-in for the platform's API (not the platform's code): the tenant-creation program of a managed
// deployment; the same as CreateTenant here.
package com.lanvebex.enovia.platform.tenant.shared;

public class ManagedCreateTenant extends CreateTenant {
}
