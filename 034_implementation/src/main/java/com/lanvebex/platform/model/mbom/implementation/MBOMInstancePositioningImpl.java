package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMInstancePositioningItf;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.vplm.CommonPositionMngt.implementation.CommonPositionImplPPR;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implementation to set, get and remove the positioning of MBOM instances
 *
 */
public class MBOMInstancePositioningImpl extends CommonPositionImplPPR implements IMBOMInstancePositioningItf {
	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());

	IKweDictionary kweDico = KweInterfacesServices.getKweDictionary();
	MdDictionaryServices dicoServices = MdDictionaryServices.getDictionaryServices();

	/**
	 * Set, get and remove all pass this key and spec type, so changing either value changes what
	 * all three methods address.
	 */
	protected static final String sPartPositioning = "PartPositioning";
	protected static final String type_DELFmiPartPositionMngtV_PartPositioningSpec = "DELFmiPartPositionMngt.V_PartPositioningSpec";

	// MatrixDescriptor keys
	protected static final String _jsonKeyTypeMagUnit = "TypeMagnitudeUnitFormat";
	protected static final String _jsonKeyFormat = "Format";

	/** 
	* This method will store the given position-data on the connection
	* @param navbusCtx Navigator business context
	* @param connection Connection structure
	* @param matrix Position-Matrix structure
	* @throws CommonWebException Unhandled exception
	* @throws Exception Unhandled exception
	*/
	public void setPositionOnMBOMInstance(Context navbusCtx, INavBusConnection connection, CommonPositionMatrix matrix) throws CommonWebException, Exception 
	{
		_log.entry(new Object[] { navbusCtx, connection, matrix });
		try{
			// Unlike get and remove, setting also needs a matrix; any null argument is rejected as
			// bad input before the connection's type is looked up.
			if((navbusCtx==null)||(connection==null)||(matrix==null))
			{
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMInstancePositioningItf.getPositionOnMBOMInstance null or empty or mismatched input arguments");
			}
			
			//Check connection on MBOM Instance object
        	if (! this.dicoServices.isKindOf(navbusCtx, getOxid(connection).getType(), "DELFmiFunctionInstance")){
                 // A connection of the wrong kind is reported with the internal error code, unlike
                 // the null checks above, which use badInput.
                 throw new CommonWebException(CommonWebException.internal_ErrorCode,"Position Matrix is asked on an object that is not a MBOM Instance."); //$NON-NLS-1$
       		}
			
			// The kind check above runs first, so the superclass only receives connections whose
			// type is a kind of DELFmiFunctionInstance.
			super.setPositionWithJson(navbusCtx, connection, matrix, sPartPositioning, type_DELFmiPartPositionMngtV_PartPositioningSpec, "DELFmiPartPositionMngt");
		} catch (CommonWebException e) {
			// Only CommonWebException is logged here; any other exception from the dictionary or
			// the superclass propagates without this log call.
			_log.catching(e);
			throw e;
 		} 
		return;
	}
	
	/** 
	* This method will extract position-data from the connection and return back to the caller
	* @param navbusCtx Navigator business context
	* @param connection Connection structure
	* @return Position-Matrix structure
	* @throws CommonWebException Unhandled exception
	* @throws Exception Unhandled exception
	*/
	public CommonPositionMatrix getPositionOnMBOMInstance(Context navbusCtx, INavBusConnection connection) throws CommonWebException, Exception 
	{
		_log.entry(new Object[] { navbusCtx, connection });
		CommonPositionMatrix theReturn = null;
		try{
			if((navbusCtx==null)||(connection==null))
			{
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMInstancePositioningItf.getPositionOnMBOMInstance null or empty or mismatched input arguments");
			}
			
			//Check connection on MBOM Instance object
        	if (! this.dicoServices.isKindOf(navbusCtx, getOxid(connection).getType(), "DELFmiFunctionInstance")){
                 throw new CommonWebException(CommonWebException.internal_ErrorCode,"Position Matrix is asked on an object that is not a MBOM Instance."); //$NON-NLS-1$
       		}
			
			// Whatever the superclass returns, including null, is returned unchanged.
			theReturn = super.getPositionWithJson(navbusCtx, connection, sPartPositioning, type_DELFmiPartPositionMngtV_PartPositioningSpec);
		} catch (CommonWebException e) {
			_log.catching(e);
			throw e;
 		} 
		return theReturn;
	}
	
	/** 
	* This method will remove the position-data from the connection
	* @param navbusCtx Navigator business context
	* @param connection Connection structure
	* @throws CommonWebException Unhandled exception
	* @throws Exception Unhandled exception
	*/
	public void removePositionOnMBOMInstance(Context navbusCtx, INavBusConnection connection) throws CommonWebException, Exception 
	{
		_log.entry(new Object[] { navbusCtx, connection });
		try{
			if((navbusCtx==null)||(connection==null))
			{
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMInstancePositioningItf.removePositionOnMBOMInstance null or empty or mismatched input arguments");
			}
			
			//Check connection on MBOM Instance object
        	if (! this.dicoServices.isKindOf(navbusCtx, getOxid(connection).getType(), "DELFmiFunctionInstance")){
                 throw new CommonWebException(CommonWebException.internal_ErrorCode,"Position Matrix is asked on an object that is not a MBOM Instance."); //$NON-NLS-1$
       		}
			
			super.removePositionWithJson(navbusCtx, connection, sPartPositioning, type_DELFmiPartPositionMngtV_PartPositioningSpec);
		} catch (CommonWebException e) {
			_log.catching(e);
			throw e;
 		} 
		return;
	}
	
	/**
	 * Methods to get the Oxid from NavBus
	 * @param navBus
	 * @return Oxid 
	 * @throws CommonWebException
	 */
	private Oxid getOxid(INavBus navBus) throws CommonWebException{
		IOxIdentifiable oxNavBus = null;
		Oxid theOxid = null;

		//Control Objects not null
		if (null != navBus){
			// Only connections implementing IOxIdentifiable can yield an Oxid; other INavBus
			// implementations fall through to the error below.
			if (navBus instanceof IOxIdentifiable){
				oxNavBus = (IOxIdentifiable)navBus;
				theOxid = oxNavBus.getOxid();
			}
		}
		
		// Reached with a null Oxid when navBus is null, is not an IOxIdentifiable, or reports no
		// Oxid; all three cases throw the same exception, which carries no error code.
		if (null == theOxid){
			throw new CommonWebException("Unable to get the Oxid of input object");
		}
		
		return theOxid;
	}
}
