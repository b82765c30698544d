package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Adapter that provides the default implementation of the method related with building the select statements for the different kinds of Navigation bus returned during the 
 * expansion rules.
 * This implementation builds the select statements from the public attributes only.
 *
 */
public abstract class ExpandProfileOnPublicAttrsAdapter extends ExpandProfileAdapter 
{
	private final XLogger _logger = XLoggerFactory.getXLogger(ExpandProfileOnPublicAttrsAdapter.class);
	/**
	 * Filled on the first call of the matching select-statement method and reused after that, so
	 * an override's answer is read once per instance.
	 */
	private List<String> listOfBOAttributes = null;
	private List<String> listOfRELAttributes = null;
	private Context _context = null;
	
	/**
	 * The default getters return these shared static lists themselves, so any change a caller
	 * makes to a returned list changes the defaults for every adapter.
	 */
	private static List<String> defaultListOfBOAttributes = new ArrayList<String>(  Arrays.asList( "physicalid", "type", "kind" ) );
	private static List<String> defaultListOfRELAttributes = new ArrayList<String>(  Arrays.asList( "physicalid", "type", "kind" ) );
	
	/**
	 * Private, so subclasses must go through the Context constructor.
	 */
	private ExpandProfileOnPublicAttrsAdapter() {}
	
	public ExpandProfileOnPublicAttrsAdapter(Context context) 
	{
		_context = context;
	}

	/**
	 * Gives the attributes used to build the businessObject select statement to expand the navigation.
	 * If you want, you can override this method to select more attributes.
	 * By default the list contains physicalid, type and kind.
	 * @return The businessObject attributes to select.
	 */
	public List<String> getBusinessObjectAttributes(){
		return defaultListOfBOAttributes;
	}
	
	
	
	
	/**
	 * Gives the attributes used to build the relationship select statement to expand the navigation.
	 * If you want, you can override this method to select more attributes.
	 * By default the list contains physicalid, type and kind.
	 * @return The relationship attributes to select.
	 */
	public List<String>  getRelationshipAttributes(){
		return defaultListOfRELAttributes;
	}
	
	
	
	/**
	 * Build select statement define at the BusObject level 
	 * This select string is used in order to retrieve pertinent 
	 * info for the parent and children components (BusObject instances) of the input stack.
	 *
	 * The result of the method is a MQL select statement built from
	 * the attributes given by getBusinessObjectAttributes.
	 *
	 * The select statement always includes the physicalid and the type.
	 *
	 * @return The select statement to use, or null if it could not be built
	 */
	@Override
	public StringList getBusinessObjectsSelectStatements() 
	{
		try
		{
		// A null from an overridden getter is not cached and will be asked again on the next call.
		if (null == this.listOfBOAttributes) this.listOfBOAttributes = getBusinessObjectAttributes();
		
		// Any failure, including a non-public attribute, is logged and turned into a null return,
		// so callers must handle null instead of an exception.
		return buildPublicSelectStatements(this._context, this.listOfBOAttributes);
		}
		catch (Exception e)
		{
			_logger.debug("Something went wront during the build of the BO select statement for the expand profile {}", getProfileName());
			_logger.catching(e);
		}
		
		return null;
	}
	
	
	
	
	/**
	 * Build select statement define at the relationship level 
	 * This select string is used in order to retrieve pertinent 
	 * info for the parent and children relationships of the input stack.
	 *
	 * The result of the method is an MQL select statement built from
	 * the attributes given by getRelationshipAttributes.
	 *
	 * The select statement always includes the physicalid and the type.
	 *
	 * @return The select statement to use, or null if it could not be built
	 * 
	 */
	@Override
	public StringList getRelationshipsSelectStatements()
	{
		try
		{
			// Cached the same way as the business object list; a null from the getter is asked
			// again on the next call.
			if (null == this.listOfRELAttributes) this.listOfRELAttributes = getRelationshipAttributes();
			return buildPublicSelectStatements(this._context, this.listOfRELAttributes);
		}
		catch (Exception e)
		{
			_logger.debug("Something went wront during the build of the REL select statement for the expand profile {}", getProfileName());
			_logger.catching(e);
		}
		return null;
	}

	
	
	
	/**
	 * Build a select statement from a set of open attributes.
	 *
	 * @param iListAttr
	 *        list of string of open attribute's names (internal name).
	 *
	 * @return A select statement that will be use by MQL in order to build the expand.
	 *
	 * @exception CommonWebException
	 *            when an input attribute is not public.
	 */
	private StringList buildPublicSelectStatements(Context context, final List<String> iListAttr) throws CommonWebException, MatrixException
	{
		MdDictionaryServices lDicoServices = null;
		List<String> lPublicAttributeList = null;
		lDicoServices = MdDictionaryServices.getDictionaryServices();

		lPublicAttributeList = lDicoServices.getPublicAttributes(context, iListAttr);
		// One name filtered out as not public is enough to reject the whole list; no partial
		// select is built.
		if (lPublicAttributeList.size() != iListAttr.size())
		{
			throw new CommonWebException(CommonWebException.privateAttributes_ErrorCode, "Some of the provided attributes are not public.");
		}

		StringList lStrSelect = new StringList();

		for (String attribute : lPublicAttributeList)
		{
			// Basic attributes are selected by bare name. Any other name is wrapped, e.g. "V_Name"
			// becomes "attribute[V_Name]".
			if (lDicoServices.isBasicAttribute(attribute))
			{
				lStrSelect.add(attribute);
			}
			else
			{
				lStrSelect.add(String.format("attribute[%s]", attribute));
			}
		}
		
		// We make sure that the ID and TYPE will be expanded.
		if (!lStrSelect.contains("physicalid"))  lStrSelect.add("physicalid");
		if (!lStrSelect.contains("type"))  lStrSelect.add("type");

		return lStrSelect;
	}
}
