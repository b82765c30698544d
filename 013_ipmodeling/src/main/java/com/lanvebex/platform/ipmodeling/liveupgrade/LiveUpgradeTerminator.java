/*
 * Tenants are registered first; each report of a tenant's count then returns a yes/no verdict.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

public interface LiveUpgradeTerminator {
	public void registerTenant(String tenant);
	public boolean report(String tenant,int count);
}
