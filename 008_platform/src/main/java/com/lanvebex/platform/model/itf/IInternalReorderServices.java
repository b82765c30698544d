package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Interface using the Tree order part of model to reorder sequentially objects within relationships
 * <p>
 * This interface can be implemented on some modelers or implemented services if needed.
 *
 */
public interface IInternalReorderServices {

    /**
     * In case the Business Object has Tree Order Numbers located on incoming or outgoing relationships lineage,
     * it returns the Oxid of Relationship like "pid|rel|pid|rel|pid|pid...." with its Tree Order Number as value.
     * <p>
     *     The Optional Map can be an instance of {@link HashMap} containing the following parameters:
     *     <ul>
     *         <li>
     *             {@link ITreeOrderService}: TreeOrderServiceProvider.TREE_ORDER_SHORT_DESCRIPTION_KEY
     *         </li>
     *         <li>
     *             {@link String}: TreeOrderServiceProvider.TREE_ORDER_SHORT_DESCRIPTION_VALUE
     *         </li>
     *     </ul>
     * @param iContext Context
     * @param iNavigableObject List of the current INavigableObject
     * @param iTreeOrderDescription Optional Map containing description of TreeOrder short name and its value
     * @return A Map with oxid lineage as key and its treeOrder Value as value of any
     * @throws CommonWebException
     */
	public Map<INavBus, Double> getTreeOrderValues(Context iContext, List<INavBus> iNavigableObject, Map<String, Object> iTreeOrderDescription) throws CommonWebException;

    /**
     * In case the Business Object has to set relationships with Tree Order Numbers located on incoming or outgoing relationships lineage,
     * it sets the Oxid of Relationship like "pid|rel|pid|rel|pid|pid...." with its corresponding Tree Order Number as value.
     * <p>
     *     The Optional Map can be an instance of {@link HashMap} containing the following parameters:
     *     <ul>
     *         <li>
     *             {@link ITreeOrderService}: TreeOrderServiceProvider.TREE_ORDER_SHORT_DESCRIPTION_KEY
     *         </li>
     *         <li>
     *             {@link String}: TreeOrderServiceProvider.TREE_ORDER_SHORT_DESCRIPTION_VALUE
     *         </li>
     *     </ul>
     * @param iContext Context
     * @param iTreeOrderValue The current treeOrder Value to apply within oxid lineages as key
     * @param iTreeOrderDescription Optional Map containing description of TreeOrder short name and its value
     * @throws CommonWebException
     */
	public void setTreeOrderValues(Context iContext, Map<INavBus, Double> iTreeOrderValue, Map<String, Object> iTreeOrderDescription) throws CommonWebException;
}
