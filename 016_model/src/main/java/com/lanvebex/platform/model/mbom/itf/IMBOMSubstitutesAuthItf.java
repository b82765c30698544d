package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;

import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

/**
 * Interface for substitutes management services (AUTHORING)
 */
public interface IMBOMSubstitutesAuthItf {
	/**
	 * Creates substitution links (Substitute Link connections).
	 * Optionally adds interfaces to the substitutes and/or customizes them
	 * with supplied {@code List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> substituteLinkAttrs}.<br>
	 * @param ctx The <CODE>ctx</CODE> parameter contains the information about the current user context.
	 * @param substituteLinkCxns : the connections the substitute links are created for.
	 * @param predecessorsWithNewAltRole : the predecessors with their new alternate role.
	 * @param substituteLinkAttrs : optional parameter. It points out which attributes should be personalized
	 *                     for which substitute. <br> "List of hashtables": one hashtable for each substitute 
	 *                      <ol>
	 *                      <li>Each hashtable key is the attribute dico
	 *                      <li>Each hashtable value is the attribute value.
	 *                      </ol><br>
	 *                     (optional - could be set to null)                      
	 * @param substituteLinkIntfs : optional parameter (substitute links should be specialized if some interfaces are provided)<br>
	 *                     (optional - could be set to null)
	 * @return list of {@link LinkOutputAndErrorInfo} object, containing:
	 * <ol>
	 * <li>PUID of the created substitutes links
	 * <li>Error information (Error code, Message)
	 * </ol>
	 * @throws CommonWebException : returns a CommonWebException SID in case of error.
	 */
	public List <LinkOutputAndErrorInfo> createSubstitueLinks(Context ctx, List <INavBusConnection> substituteLinkCxns, List <INavBusObject> predecessorsWithNewAltRole, List <Hashtable <IPLMDictionaryPublicAttributeItf, Object>> substituteLinkAttrs, List <IPLMDictionaryPublicInterfaceItf> substituteLinkIntfs) 
	throws CommonWebException, Exception;
	
	/**
	 * Deletes the Substitute Link connections of the passed substitute references. The result is a
	 * list of LinkOutputAndErrorInfo objects, like createSubstitueLinks returns, so errors can be
	 * reported per link rather than only by the exception. Both CommonWebException and Exception
	 * are declared, so callers must handle the general case too.
	 */
	public List <LinkOutputAndErrorInfo> deleteSubstitueLinks(Context ctx, List <INavBusObject> substituteReferences)
	throws CommonWebException, Exception;
}
