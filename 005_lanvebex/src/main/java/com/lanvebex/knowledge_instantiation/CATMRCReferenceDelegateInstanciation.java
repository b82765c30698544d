package com.lanvebex.knowledge_instantiation;

import com.lanvebex.platform.model.implement.MdDelegateInstanciation;

/**
 * Adds no behaviour; everything comes from MdDelegateInstanciation.
 */
public class CATMRCReferenceDelegateInstanciation extends
		MdDelegateInstanciation
// CATMRCReferenceDelegateInstanciation <ADD-INTF]>  (DO NO REMOVE)
//CATMRCReferenceDelegateInstanciation  <USR> BEGIN (Write userland code OUTSIDE of this block)
    {
}
	
//CATMRCReferenceDelegateInstanciation  <USR> END  (DO NO REMOVE)
