package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Reads and writes custom data stored on a mapping, addressed by mapping owner and context
 * reference. The single read and the write both take an XCAD origin; the bulk read takes none. The
 * bulk result nests the same way as its input: owner, then context reference, then name to value.
 */
public interface IMappingXCADCustomDataServices {

	/**
	 * get Mapping XCAD CustomData
	 * @param iContext
	 * @param mappingOwner
	 * @param contextRef
	 * @param customDataNames
	 * @param XCADOrigin
	 * @return Map of CustoData Name vs CustomData Value
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	Map<String,String> getXCADCustomDatas(Context iContext, INavBusObject mappingOwner, INavBusObject contextRef, List<String> customDataNames, String  XCADOrigin) throws CommonWebException, MatrixException; 

	/**
	 * get XCAD custom Data Bulk
	 * @param iContext
	 * @param params : key mapping owner, value : Map of context reference vs custom data names
	 * @return
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	Map<INavBusObject, Map<INavBusObject, Map<String, String>>> getXCADCustomDatasBulk(Context iContext, Map<INavBusObject, Map<INavBusObject, List<String>>> params) throws CommonWebException, MatrixException; 

	/**
	 * Set Mapping XCAD CustomData
	 * @param iContext
	 * @param mappingOwner
	 * @param contextRef
	 * @param customDataNameValues
	 * @param XCADOrigin
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	void setXCADCustomDatas(Context iContext, INavBusObject mappingOwner, INavBusObject contextRef, Map<String, String> customDataNameValues, String XCADOrigin) throws CommonWebException, MatrixException;
	
}
