package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IExpandProfile;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.itf.IProductExpandProfileFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class to build a structure expand profile with default values
 * 
 */
public class ProductExpandProfileFactory implements
		IProductExpandProfileFactory {

	/**
	 * Return a default Profile with the specific default parameter that 
	 * client need, include and exclude pattern type lists
	 * @param expMode The expand mode
	 * @param expLev The expand level
	 * @param filterOnNavigationProperty Filter on the attribute of the navigation properties 
	 * @param filterOnObject Filter on the attributes of the element that you navigate to.
	 * @param includeTypes Restrict the expansion to the elements of the defined type. 
	 * @param excludeTypes Exclude elements of the defined type from the expansion.
	 * @return the new default expand profile
	 */
	public IExpandProfile getProductExpandProfile(short expMode, String expLev,
			String filterOnNavigationProperty, String filterOnObject,
			List<String> includeTypes, List<String> excludeTypes) {

		String incPattern = "";
		String excPattern = "";

		for (String pat : includeTypes) {
			incPattern = appendTypePattern(incPattern, pat);
		}

		for (String pat : excludeTypes) {
			excPattern = appendTypePattern(excPattern, pat);
		}

		// Empty type lists give empty patterns. This profile never has context occurrences.
		return new PrdExpandProfile(expMode, expLev, null,
				filterOnNavigationProperty, filterOnObject, incPattern,excPattern);
	}

    /**
	 * Return a default Profile with the specific default parameter and the
	 * specific context occurrence that client need, include and exclude pattern
	 * type lists
	 * 
	 * @param expMode The expand mode
	 * @param expLev The expand level
	 * @param occurences A list of INavBus to indicate the context occurrence to which the expand profile apply. The first connection apply to the input IOxExpandable
	 * @param filterOnNavigationProperty Filter on the attribute of the navigation properties 
	 * @param filterOnObject Filter on the attributes of the element that you navigate to.
	 * @param includeTypes Restrict the expansion to the elements of the defined type. 
	 * @param excludeTypes Exclude elements of the defined type from the expansion.
	 * @return the new default expand profile
	 * @exception CommonWebException if the occurrences are not a consistent chain of INavBusConnection
	 */
	@Override
	public IExpandProfile getProductExpandProfile(short expMode, String expLev,List<INavBus> occurences,String filterOnNavigationProperty, String filterOnObject,
			List<String> includeTypes, List<String> excludeTypes) throws CommonWebException {

		String incPattern = "";
		String excPattern = "";

		for (String pat : includeTypes) {
			incPattern = appendTypePattern(incPattern, pat);
		}

		for (String pat : excludeTypes) {
			excPattern = appendTypePattern(excPattern, pat);
		}
		
		// Control the occurrences 
		if ( occurences != null && ! occurences.isEmpty()) {
			// linkFrom holds the To end of the previous connection, and it is null before the
			// first one.
			INavBusObject linkFrom= null, linkTo=null ;
			for ( INavBus occ : occurences) {
				if ( occ instanceof INavBusConnection ) {
					INavBusConnection link = (INavBusConnection) occ;
					linkTo = ((INavBusConnection) occ).getTo();
					// Each connection must start where the previous one ended. The first one is
					// accepted as it is. For example, A->B then B->C passes, but A->B then C->D
					// throws.
					if (linkFrom == null || link.getFrom().equals(linkFrom) ) {
						linkFrom = linkTo;
					} else {
						throw new CommonWebException("The context occurrence isn't consistent");
					}
				}
				else {
					throw new CommonWebException("The context occurrence has to be a list of INavBusConnection");
				}
			}
		}

		// Null or empty occurrences skip the chain check and are passed on unchanged.
		return new PrdExpandProfile(expMode, expLev, occurences,
				filterOnNavigationProperty, filterOnObject, incPattern,excPattern);
	}

	/**
	 * Disable the PreventDuplicates parameter on the input product expand profile
	 * 
	 * @param prodExpP
	 *            the product expand profile to work on
	 * @return prodExpP
	 */
	public IExpandProfile disablePreventDuplicatesOptionOnExpandProfile(
			IExpandProfile prodExpP) throws CommonWebException {
		// The flag is changed on the given instance, which is then returned. Any other
		// IExpandProfile implementation is rejected.
		if (prodExpP instanceof PrdExpandProfile) {
			((PrdExpandProfile) prodExpP).setPreventDuplicates(false);
			return prodExpP;
		}
		throw new CommonWebException(
				CommonWebException.internalDefault_ErrorCode,
				"Not a product expand profile");
	}
	
	/**
	 * Return a default Profile with the specific default parameter that client need.
	 * It has automatically added the product instance and the product representation
	 * instance to the include types.
	 * At the same time it has added the productRef and productRepRef type to exclude type by default to avoid repetitions. 
	 * 
	 * @param expMode The expand mode
	 * @param expLev The expand level
	 * @param filterOnNavigationProperty Filter on the attribute of the navigation properties 
	 * @param filterOnObject Filter on the attributes of the element that you navigate to.
	 * @param includeTypes Restrict the expansion to the elements of the defined type. 
	 * @param excludeTypes Exclude elements of the defined type from the expansion.
	 * @return the new default expand profile
	 * @see #getProductExpandProfile(short, String, String, String,
	 *      List, List)
	 */
	public IExpandProfile getProductExpandProfileWithProductTypes(
			short expMode, String expLev, String filterOnNavigationProperty,
			String filterOnObject, List<String> includeTypes,
			List<String> excludeTypes) {

		// Both lists are copied so the caller's lists are never changed. The contains checks below
		// test the original lists.
		List<String> excTypes = new ArrayList<String>(excludeTypes);
		// add by default product and representation type to exclude list : to avoid duplicates
		List<String> incTypes = new ArrayList<String>(includeTypes);
		if ( excludeTypes != null )
		{	
		    // Adding a type only when it is absent keeps the list free of repeats.
		    // appendTypePattern also drops repeats.
		    if ( ! excludeTypes.contains("VPMReference"))
			{
		    	excTypes.add("VPMReference");
			}
			if ( ! excludeTypes.contains("VPMRepReference"))
			{		
			    excTypes.add("VPMRepReference");
			}
		}
		// add by default product and representation instance types to include list
		if ( includeTypes != null )
		{	
		    if ( ! includeTypes.contains("VPMInstance"))
			{
		    	incTypes.add("VPMInstance");
			}
			if ( ! includeTypes.contains("VPMRepInstance"))
			{		
			    incTypes.add("VPMRepInstance");
			}
		}


		return getProductExpandProfile(expMode, expLev,
				filterOnNavigationProperty, filterOnObject, incTypes,
				excTypes);
	}

	/**
	 * Return a default Profile for product with the specific default parameter that
	 * client need. It has automatically added the product instance to the include types. 
	 * At the same time it has added the productRef  type to exclude type by default to avoid repetitions. 
	 * 
	 * @param expMode The expand mode
	 * @param expLev The expand level
	 * @param filterOnNavigationProperty Filter on the attribute of the navigation properties 
	 * @param filterOnObject Filter on the attributes of the element that you navigate to.
	 * @param includeTypes Restrict the expansion to the elements of the defined type. 
	 * @param excludeTypes Exclude elements of the defined type from the expansion.
	 * @return the new default expand profile
	 * @see #getProductExpandProfile(short, String, String, String,
	 *      List, List)
	 */
	public IExpandProfile getProductExpandProfileWithProductRefTypes(
			short expMode, String expLev, String filterOnNavigationProperty,
			String filterOnObject, List<String> includeTypes,
			List<String> excludeTypes) {

		// The copies keep the caller's lists unchanged. Only VPMReference and VPMInstance are
		// added here.
		List<String> excTypes = new ArrayList<String>(excludeTypes);
		// add by default product to exclude list : to avoid duplicates
		List<String> incTypes = new ArrayList<String>(includeTypes);
		if ( excludeTypes != null )
		{	
		    if ( ! excludeTypes.contains("VPMReference"))
			{
		    	excTypes.add("VPMReference");
			}
		}
		// add by default product instance to include list
		if ( includeTypes != null )
		{	
		    if ( ! includeTypes.contains("VPMInstance"))
			{
		    	incTypes.add("VPMInstance");
			}
		}

		return getProductExpandProfile(expMode, expLev,
				filterOnNavigationProperty, filterOnObject, incTypes,
				excTypes);
	}



	/**
	 * Return a default Profile for product with the specific default parameter that
	 * client need. It has automatically added the product representation instance to the include types. 
	 * At the same time it has added the productRepRef  type to exclude type by default to avoid repetitions. 
	 * 
	 * @param expMode The expand mode
	 * @param expLev The expand level
	 * @param filterOnNavigationProperty Filter on the attribute of the navigation properties 
	 * @param filterOnObject Filter on the attributes of the element that you navigate to.
	 * @param includeTypes Restrict the expansion to the elements of the defined type. 
	 * @param excludeTypes Exclude elements of the defined type from the expansion.
	 * @return the new default expand profile
	 * @see #getProductExpandProfile(short, String, String, String,
	 *      List, List)
	 */
	public IExpandProfile getProductExpandProfileWithProductRepTypes(
			short expMode, String expLev, String filterOnNavigationProperty,
			String filterOnObject, List<String> includeTypes,
			List<String> excludeTypes) {

		// The copies keep the caller's lists unchanged. Only VPMRepReference and VPMRepInstance
		// are added here.
		List<String> excTypes = new ArrayList<String>(excludeTypes);
		// add by default product representation to exclude list : to avoid duplicates
		List<String> incTypes = new ArrayList<String>(includeTypes);
		if ( excludeTypes != null )
		{	
			if ( ! excludeTypes.contains("VPMRepReference"))
			{		
				excTypes.add("VPMRepReference");
			}
		}
		if ( includeTypes != null )
		{	
			if ( ! includeTypes.contains("VPMRepInstance"))
			{		
				incTypes.add("VPMRepInstance");
			}
		}

		return getProductExpandProfile(expMode, expLev,
				filterOnNavigationProperty, filterOnObject, incTypes,
				excTypes);
	}

    /**
     * Return the expand profile used for the 3dpartXCAD: product and representation
     * instances are included, their references excluded, and the shape filter applies.
     * @param mode The expand mode
     * @param iPropertyValues The expand level
     * @return the new expand profile
     */
    public IExpandProfile getProductXCADExpandProfile(short mode, String iPropertyValues)
    {
        String incPattern = "";
        String excPattern = "";
        // The result is the include pattern "VPMInstance,VPMRepInstance" and the exclude pattern
        // "VPMReference,VPMRepReference".
        incPattern = appendTypePattern(incPattern, "VPMInstance");
        incPattern = appendTypePattern(incPattern, "VPMRepInstance");

        excPattern = appendTypePattern(excPattern, "VPMReference");
        excPattern = appendTypePattern(excPattern, "VPMRepReference");
        
        // The shape filter goes in the navigation-property filter slot, with no object filter and
        // no occurrences. iPropertyValues is used as the expand level.
        return new PrdExpandProfile(mode, iPropertyValues, null,
                get3DPartShapeFilterWhereClause(), null, incPattern,excPattern);
    }


        
	/**
	 * Concat pattern type with separator ","
	 * 
	 * @param pattern the string to work on
	 * @param typepattern to add
	 * @return string pattern
	 */
	private String appendTypePattern(String pattern, String typepattern) {
		StringBuilder result;
		// The first type starts the pattern. Later ones are added after a comma, and an empty one
		// is ignored. For example, "VPMInstance" then "VPMRepInstance" gives
		// "VPMInstance,VPMRepInstance".
		if (pattern == null || pattern.isEmpty())
			result = new StringBuilder(typepattern);
		else {
			result = new StringBuilder(pattern);
			// A type is left out when it is already one of the comma-separated types in the
			// pattern. For example, adding "B" to "A,B" gives back "A,B".
			if (typepattern != null && !typepattern.isEmpty()
					&& !Arrays.asList(pattern.split(",")).contains(typepattern)) {
				result.append(',');
				result.append(typepattern);
			}
		}
		return result.toString();
	}
	
	
	


	/**
	 * Get the 3dpartXCAD shape filter where clause 
	 * @return the string filter used for the 3dpartXCAD filter shape
	 */
	@Override
	public String get3DPartShapeFilterWhereClause() {
		// This expands to "type.kindof[VPMRepReference] != 'TRUE' ||
		// attribute[LPAbstractRepReference.V_isMandatory] != 'TRUE'". It lets an element through
		// unless it is a kind of VPMRepReference with V_isMandatory set to TRUE.
		final String filterName = String.format("type.kindof[%s] != 'TRUE' || attribute[%s] != 'TRUE'", "VPMRepReference", "LPAbstractRepReference.V_isMandatory");
		return filterName;
	}
}
