package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * SPI for managing derived outputs
 * 
**/
public interface IDerivedOutputManagement {

	/** addDerivedOutputs. 
	 * Create new derived outputs
	 * @param iRawData : key = INavBusObject
	 * 					 Value = List of Set<DerivedOutputAttribute>
	 * 	must contain derivedOutput type if needed
	 */
	public void addDerivedOutputs_bulk(Context iContext,
			String iDerivedOutputtype,
			Map<INavBusObject, List<Set<DerivedOutputAttribute>>> iRawData)
			throws CommonWebException;
	
	
	/** getDerivedOutputStreamKeysAndStatus. 
	 *  List all available Streamkey for a set of objects 
	 * @param iInputObjects objects to look up
	 * @return Map where keys are the stream keys and values their status
	 * @throws CommonWebException
	 */
	public Map<DerivedOutputStreamKey, Boolean> getDerivedOutputStreamKeysAndStatus_bulk(Context iContext,
					List<INavBusObject> iInputObjects)
					throws CommonWebException;
	
	/** updateSynchroStamp. 
	 * Update Synchro stamp
	 * @param iStreamKeys
	 * @throws CommonWebException
	 */
	public	void updateSynchroStamps(Context iContext,
			List<DerivedOutputStreamKey> iStreamKeys,Map<INavBusObject,String> iSynchroStamps)
			throws CommonWebException;
	
	
	/** updateFilesName. 
	 * Update file name if needed
	 * @param iStreamKeysFileName iStreamKey->filename
	 * @throws CommonWebException
	 */
	public void updateFilesName(Context iContext,
			Map<DerivedOutputStreamKey,String> iStreamKeysFileName)
			throws CommonWebException;
	

	/** deleteDerivedOutputs. 
	 * Delete generated derived outputs
	 * @param iStreamKeys
	 * @throws CommonWebException
	 */
	public void deleteDerivedOutputs(Context iContext,
			List<DerivedOutputStreamKey> iStreamKeys)
			throws CommonWebException;
	
	/** getTicket.
	 * Get A FCS ticket for Streamkeys
	 */
	public DownloadTicketData getDerivedOutputTicket(Context iContext,
			List<DerivedOutputStreamKey> iStreamKeyList) throws CommonWebException;

	/**
	 * Starts from known stream keys, whereas getDerivedOutputStreamKeysAndStatus_bulk starts from
	 * objects and discovers their keys. The result has the same shape: one Boolean status per
	 * stream key.
	 */
	public Map<DerivedOutputStreamKey, Boolean> getDerivedOutputStatusWithStreamKeys(Context iContext, List<DerivedOutputStreamKey> iStreamKeys) throws CommonWebException;
	
	/**
	 * Gives the derived output type of this implementation. Note that addDerivedOutputs_bulk still
	 * receives a type explicitly as an argument.
	 */
	public String getDerivedOutputType();

}
