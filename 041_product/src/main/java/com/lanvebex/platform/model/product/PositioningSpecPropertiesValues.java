package com.lanvebex.platform.model.product;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Positioning spec object properties class.
 */
public class PositioningSpecPropertiesValues {
	private INavBusConnection positionedInstance;
	private List<PrdNavBusContainer> pointedPositions;
	private Boolean hasPositioningSpec;

    /**
     * Constructor.</BR>
     * @param positionedInstance the positioning instance the positioning spec has
     * @param pointedPositions positionnings pointed by the positioning spec (null means none)
     */
    public PositioningSpecPropertiesValues(INavBusConnection positionedInstance, List<PrdNavBusContainer> pointedPositions)
    {
        // A null list becomes an empty list; a non-null list is kept by reference, not copied.
        this.pointedPositions = pointedPositions != null? pointedPositions : new ArrayList<PrdNavBusContainer>();
        this.positionedInstance = positionedInstance;
		// Computed once: items added to or removed from the list later do not change this flag.
		this.hasPositioningSpec = pointedPositions != null && pointedPositions.size() > 0;
    }

    /**
     * Gets positionnings pointed by the positioning spec
     * @return list of positionnings
     * @throws CommonWebException
     */
    public List<PrdNavBusContainer> getPointedPositions() throws CommonWebException
   {
        return pointedPositions;
	}

	/**
    * Gets positioned instance, i.e. the instance the positioning spec has
    * @return positioned instance of the positioning spec
    * @throws CommonWebException
    */
	public INavBusConnection getPositionedSpecInstance() throws CommonWebException
	{
		return positionedInstance;
	}

	/**
    * Tells whether or not the positioned instance has a positioning spec
    * @return true if at least one pointed positioning was provided
    * @throws CommonWebException
    */
	public Boolean hasPositioningSpec() throws CommonWebException
	{
		return hasPositioningSpec;
	}
}
