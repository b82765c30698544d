package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Environment;

/**
 * Sums the latest count from each registered tenant and tracks the largest one. report gives true
 * only when every tenant has reported, the sum is below MAX_TOTAL and the largest is below
 * MAX_DELTA.
 */
public class LiveUpgradeTerminator1 implements LiveUpgradeTerminator {
	class TenantDeltaSlot {
		boolean _hit=false;
		int		_delta=0;
		String	_tenantName=null;
	}
		
	Map<String,TenantDeltaSlot>	_record=new HashMap<String,TenantDeltaSlot>();
	List<TenantDeltaSlot>	_list=new ArrayList<TenantDeltaSlot>();
	int		_total=0;
	int		_max=0;
	String	_maxTenant=null;
	String	_lastTenant="";
	int		_count=0;
	int		_hit=0;
	int		MAX_TOTAL=50000;
	int		MAX_DELTA=5000;
	Context	_ctx;
	
	public LiveUpgradeTerminator1(Context ctx) {
		_ctx = ctx;
		String maxTotalString = "";
		// Environment overrides for both limits. A missing, empty or non-integer value keeps the
		// default.
		try {			
			maxTotalString = Environment.getValue(ctx, "MX_LIVEUPGRADE_TERMINATOR1_TOTAL");
			if (maxTotalString != null && maxTotalString.length() > 0) {
				MAX_TOTAL = Integer.parseInt(maxTotalString);
			}
		} catch (Exception e) {
		}
		try {			
			maxTotalString = Environment.getValue(ctx, "MX_LIVEUPGRADE_TERMINATOR1_MAX");
			if (maxTotalString != null && maxTotalString.length() > 0) {
				MAX_DELTA = Integer.parseInt(maxTotalString);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void registerTenant(String tenant) {
		TenantDeltaSlot slot = new TenantDeltaSlot();
		slot._delta=0;
		slot._tenantName=tenant;
		// Registering a name twice adds a second slot and count, but reports reach only the newer
		// slot, so allReported stays false.
		_record.put(tenant, slot);
		_list.add(slot);
		_count++;
	}
	/*
	 * report(tenant,count) will return true if
	 * 	(1) all tenant has reported.
	 * 	(2) total count is less than MAX_TOTAL (default 50000)
	 * 	(3) max tenant count is less than MAX_DELTA (default 5000)
	 */

	@Override
	public boolean report(String tenant, int count) {
		_lastTenant = tenant;
		// The tenant must be registered first, or slot is null and this throws.
		TenantDeltaSlot slot = _record.get(tenant);
		
		// A tenant's new count replaces its old one: reporting 300 then 120 lowers the total by
		// 180.
		_total = _total - slot._delta + count;
		slot._delta = count;
		// Repeat reports from a tenant count once toward _hit.
		if (!slot._hit) {
			slot._hit = true;
			_hit++;
		}
		// We are extra careful here when the new data is less than
		// the current max. When _maxTenant is this reporting tenant.
		// We can have a fast way out if new count > _max.
		// When count < _max, we have to spending valuable time
		// scan all tenants to get the actual max one.
		//
		if (tenant.equals(_maxTenant)) {
			if (count > _max ) {
				_max = count;
			} else {
				// scan _list to get the maximum one.
				int mx = 0;
				String tenantWithMaxDelta = null;
				for (int i=0;i<_list.size();i++) {
					TenantDeltaSlot sl = _list.get(i);
					if (sl._delta>mx) {
						mx = sl._delta;
						tenantWithMaxDelta = sl._tenantName;
					}
				}
				_max = mx;
				_maxTenant = tenantWithMaxDelta;
			}
		} else {
			if (count > _max) {
				_max = count;
				_maxTenant = tenant;
			}
		}
		
		if (_hit!=_count) {		
			return false;
		}
		if (_total>=MAX_TOTAL) {
			return false;
		}
		if (_max>=MAX_DELTA) {
			return false;
		}

		return true;
	}
	public int getActiveTenantCount() {
		return _count;
	}
	public int getCurrentMaxDelta() {
		return _max;
	}
	public int getMaxDelta() {
		return MAX_DELTA;
	}
	public int getCurrentMaxTotal() {
		return _total;
	}
	public int getMaxTotal() {
		return MAX_TOTAL;
	}
	public int getReportedCount() {
		return _hit;
	}
	public boolean allReported() {
		return _hit==_count;
	}
	public String getLastTenant() {
		return _lastTenant;
	}
	
}
