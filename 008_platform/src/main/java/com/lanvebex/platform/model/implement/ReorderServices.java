package com.lanvebex.platform.model.implement;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IInternalReorderServices;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.IReorderServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Persist List of Children for a parent
 */
public class ReorderServices  implements IReorderServices
{
    /**
     * Logger logger
     */
    private static XLogger _logger = XLoggerFactory.getXLogger(IReorderServices.class);
    
    /**
     * Reorders components so their tree order values follow list order. Components missing from
     * modifiableComponents keep their stored value. Those values must already be in non-decreasing
     * list order, or a CommonWebException is thrown. Only the components whose value was written
     * are returned.
     */
    @Override
    public List<INavBus> persistentReorder(Context context,
            List<INavBus> components, List<INavBus> modifiableComponents, Map<String, Object> parameters)
            throws CommonWebException
    {
        //
        // Verify arguments
        // 
        if (components == null || components.isEmpty())
            throw new CommonWebException("persistChildrenOrder", "List of components to reorder is empty");
        
        if (modifiableComponents == null || modifiableComponents.isEmpty())
            throw new CommonWebException("persistChildrenOrder", "List of modifiable components is null or empty");
        
        // Duplicates are found through equals and hashCode of INavBus. A component listed twice
        // would need two positions at once.
        final Set<INavBus> componentsDeduplicated = new HashSet<INavBus>(components);
        if ( componentsDeduplicated.size() != components.size() ){
            throw new CommonWebException("persistChildrenOrder", "List of components to reorder contains duplicates");
        }

        //
        // Get the service to get and set tree order 
        //
        IInternalReorderServices reorderServices = null;
        // The reorder implementation is picked from the first component alone, so all components
        // are expected to share it.
        IModelerImplementationAccess modelerImplementationAccess = InternalAuthoringServicesProvider.getIModelerImplementationAccess(context, components.get(0));
        if ( modelerImplementationAccess != null ) {
            reorderServices = (IInternalReorderServices) modelerImplementationAccess.getModelerImplementation(context, components.get(0), IInternalReorderServices.class);
        } else {
            // Components of a PLMConnection type use the PLMConnection implementation
        	IOxIdentifiable i = (IOxIdentifiable)components.get(0);
        	String tgtType = i.getOxid().getType();
        	boolean isPlmCx = false;
        	IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();
        	if(null != dictionary) {
        		IKweType kwetype = dictionary.findType(context, tgtType);
        		if(null != kwetype) {
        			// Only the first component's type chooses between the PLMConnection service
        			// and the default one. With no dictionary or an unknown type, the default is
        			// used.
        			isPlmCx = (kwetype.isaKindOf("PLMConnection"));
        		}
        	}
        	if (isPlmCx) {
        		reorderServices = InternalAuthoringServicesProvider.getPLMConnectionReorderServices();
        	} else {
                // Fall back to default implemantation
                reorderServices = InternalAuthoringServicesProvider.getReorderServices();       		
        	}
        }
        
        //
        // Get tree order values
        //
        Map<INavBus, Double> oldTreeOrderValues = reorderServices.getTreeOrderValues(context, components, parameters);
        
        //
        // Compute fix points
        //
        boolean [] fixPoints = new boolean[components.size()];
        // The first pass keeps the caller's fixed components and may promote more fix points to
        // reduce writes. fixPoints is filled in by this call.
        double[] newtreeOrder = computeNewTreeOrderValues(context, components, modifiableComponents, oldTreeOrderValues, fixPoints, true);
        
        // Only neighbours are compared, which detects duplicates only in a sorted result. The
        // retry fixes only the first component and places every other one 1 apart after it: a
        // first value of 7.0 gives 8.0, 9.0, and so on. It also overwrites fixPoints, so the write
        // loop below follows the retry. The retry is skipped when every component is modifiable.
        if (!areAllTreeOrderDifferent(newtreeOrder) && components.size() != modifiableComponents.size()) {
            // Recompute the values with all components but the first one modifiable, without fix point optimization
            newtreeOrder = computeNewTreeOrderValues(context, components, components.subList( 1 , components.size() ), oldTreeOrderValues, fixPoints, false);
        }

        _logger.debug(" The new tree order values are :");
        _logger.debug(Arrays.toString(newtreeOrder));

        //
        // Persist new tree order
        //
        Map<INavBus, Double> newMap = new HashMap<INavBus, Double>();
        List<INavBus> modifiedComponents = new ArrayList<INavBus>();
        
        // Fix points keep their stored value and are neither written nor returned.
        for (int i = 0; i < fixPoints.length; i++)
        {
            if (!fixPoints[i])
            {
                // Only components that are not fix points get a new value
                newMap.put(components.get(i), newtreeOrder[i]);
                modifiedComponents.add(components.get(i));
            }
        }

        // All new values are persisted in one call, and parameters are passed through unchanged.
        reorderServices.setTreeOrderValues(context, newMap, parameters);
        
        return modifiedComponents;

    }
    
    /**
     * Verify that all tree order values are different
     * 
     * @param treeOrderValues
     *            : double array to verify
     * @return : true if the values are all different
     */
    private boolean areAllTreeOrderDifferent(double[] treeOrderValues)
    {
        boolean different = true;

        double lastValue = 0;

        for (int i = 0; i < treeOrderValues.length; i++)
        {
            if (i > 0 && lastValue == treeOrderValues[i])
            {
                different = false;
                break;
            }
            lastValue = treeOrderValues[i];
        }

        return different;
    }
    
    /**
     * Compute old tree order values, verify incoming new values and compute
     * valid new values
     * 
     * @param components : the list of incoming component, little test to verify that they are
     *            in the correct order
     * 
     * @param modifiableComponents : these components can be modify, the
     *            others must stay fixed
     *            
     * @param existingTreeOrders : the existing tree order of the components
     * 
     * @param fixPoints : in parameter allocate to the number of components, modified in parameter to contains fix points
     * 
     * @param optimizeFixPoints : optimize the fixed points
     * 
     * @return an array of the final valid tree order values
     * @throws CommonWebException
     */
    private double[] computeNewTreeOrderValues(Context context, List<INavBus> components, List<INavBus> modifiableComponents, Map<INavBus, Double> existingTreeOrders,
    		boolean [] fixPoints, boolean optimizeFixPoints)
            throws CommonWebException
    {
        double[] budgetTreeOrder = new double[components.size()];
        int i = 0;
        
        // Fill treeorder array of components 
        for (INavBus component : components)
        {
            // Every component needs an entry in existingTreeOrders; a missing one throws
            // NullPointerException on unboxing.
            budgetTreeOrder[i] = existingTreeOrders.get(component);
            i++;
        }
        
        // Boolean array of fix points
        for (i = 0; i < fixPoints.length; i++)
        {
            boolean found = false;
            for (INavBus modifiableComponent : modifiableComponents)
            {
                // Membership is tested with equals, so the cost grows with components times
                // modifiable components.
                if (components.get(i).equals(modifiableComponent))
                {
                    found = true;
                    break;
                }
            }
            // Fixed component if not in the list of modifiable components
            fixPoints[i] = !found;
                
        }
        
        // Consistency
        int previousFixedComponent = -1;
        // Fixed components cannot move, so their stored values must already be non-decreasing in
        // list order. Equal values pass this check.
        for (i = 0; i < fixPoints.length; i++)
        {
            if (fixPoints[i])
            {
                if (previousFixedComponent != -1)
                {
                    // The value of the current fix point must be higher
                    // than last fix point
                    if (budgetTreeOrder[previousFixedComponent] > budgetTreeOrder[i])
                    {
                        throw new CommonWebException("persistChildrenOrder",
                                "Regarding the set of modifiable components, the new order cannot "
                                        + "be persisted because of : " + components.get(previousFixedComponent)
                                        + " and " + components.get(i));
                    }
                }
                previousFixedComponent = i;
            }
        }
        
        _logger.debug(" The tree order values of components are :");
        _logger.debug(Arrays.toString(budgetTreeOrder));
        
        _logger.debug(" Fix points defines in parameter are :");
        _logger.debug(Arrays.toString(fixPoints));

        // Setting this environment variable to any value turns the optimization off. The retry
        // pass turns it off too.
        if (System.getenv("PS_TREEORDER_DEACTIVATE_FIXPOINTS_OPTIMIZATION") == null && optimizeFixPoints)
        {
	    int sequenceStart = 0;
	    // Walks spans from one fix point to the next, or to the last index. When a span has free
	    // components inside, a longest increasing subsequence runs over its values. Its members
	    // become fix points, so components already in order are not rewritten. Example: stored 1,
	    // 5, 2, 3, 4 with both ends fixed keeps 1, 2, 3, 4, and only 5 gets a new value.
	    while (sequenceStart < fixPoints.length - 1)
	    {
	        int sequenceEnd = sequenceStart + 1;
	        while ( sequenceEnd < fixPoints.length - 1 && ! fixPoints[ sequenceEnd ]) {
	            sequenceEnd++;
	        }
	        if ( sequenceEnd - sequenceStart > 1) {
	            // FIXME almost duplicate of what is in computeNewOrderWithFixPoints()
	            double [] currentSequence = new double[sequenceEnd - sequenceStart + 1];
	            boolean first = fixPoints[sequenceStart];
	            boolean last = fixPoints[sequenceEnd];
	            for (int j = 0; j < currentSequence.length; j++)
	            {
	                currentSequence[j] = budgetTreeOrder[sequenceStart + j];
	            }
	            boolean[] currentLisFixPoints = TreeOrderServices.longestIncreasingSubsequence(currentSequence, first, last);
	            // The span end is not copied back, so its fix state is decided only as the start
	            // of the next span.
	            for (int k = sequenceStart; k < sequenceEnd; k++)
	            {
	                fixPoints[k] = currentLisFixPoints[k - sequenceStart];
	            }
	        }
	        sequenceStart = sequenceEnd;
	    }
	    _logger.debug(" After Fix points optimization, new fix point list is :");
	    _logger.debug(Arrays.toString(fixPoints));
        } // if ( System.getenv("PS_TREEORDER_DEACTIVATE_FIXPOINTS_OPTIMIZATION") == null && optimizeFixPoints )
        
        // Fills the gaps between fix points; the array is changed in place.
        return TreeOrderServices.computeNewOrderWithFixPoints(budgetTreeOrder, fixPoints);
    }
    
    /**
     * Sorts each owner's children list in place by ascending tree order, reading the values of all
     * owners' children in one call. Nothing is sorted when the first child has no modeler
     * implementation or it yields no reorder service.
     */
    @Override
	public void sortChildren(Context context, List<INavBusObject> ownersOfChildren,
				 Map<String, Object> parameters)
	    throws CommonWebException
    {
	// Verify arguments
	if (ownersOfChildren == null || ownersOfChildren.isEmpty())
	    throw new CommonWebException("sortChildren", "List of references to reorder their children is null or empty");
    
	// Get the list of children not sorted
	List<INavBus> children = new ArrayList<INavBus>();
	for (INavBusObject owner : ownersOfChildren)
	    children.addAll(owner.listChildren());
	
	if (children.isEmpty())
	    return;

	//
        // Get the service to get tree order 
        //
	IModelerImplementationAccess modelerImplementationAccess = InternalAuthoringServicesProvider.getIModelerImplementationAccess(context, children.get(0));
        if ( modelerImplementationAccess != null ) {
            IInternalReorderServices reorderServices = (IInternalReorderServices) modelerImplementationAccess.getModelerImplementation(context, children.get(0), IInternalReorderServices.class);
	    if ( reorderServices != null ) {
		//
		// Get tree order values
		//
		Map<INavBus, Double> treeOrderValues = reorderServices.getTreeOrderValues(context, children, parameters);

		//
		// Sort the children of each owner by tree order
		//
		for (INavBusObject owner : ownersOfChildren)
		    {
			// Collections.sort is stable, so children with equal tree order keep their relative
			// order.
			Collections.sort(owner.listChildren(), 
					 new Comparator<INavBusConnection>() {
					     @Override
					     public int compare(INavBusConnection o1, INavBusConnection o2) {
						 Double v1 = treeOrderValues.get(o1);
						 Double v2 = treeOrderValues.get(o2);
						 // ascending
						 if ( v1 > v2 ) return 1;
						 if ( v1 < v2 ) return -1;
						 return 0;
					     }
					 });
		    }
	    }
	} 
    }
 
    
}
