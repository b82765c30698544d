package com.lanvebex.platform.model.product;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;

/**
 * PMR properties class.</BR>
 * Tells whether or not the currently represented object is repositionnable and the associated properties (HasPosition, CanBeOverloaded, PositionMatrix).
 */
public class PMRPropertiesValues {
	/**
	 * Stored from primitives, so none of the three flags is ever null.
	 */
	private Boolean m_IsRepositionable = false;
	private Boolean m_HasPosition = false;
	private Boolean m_CanBeOverloaded = false;
	private CommonPositionMatrix m_Position = null;

	/**
	 * Constructor.</BR>
	 *
	 * @param isRepositionable a boolean to tell whether or not the currently represented object is repositionnable.
	 * @param hasPosition A boolean telling whether or not the currently represented object has a position matrix. 
	 * @param canBeOverloaded A boolean telling whether or not the currently represented object can be overloaded.
	 * @param positionMatrix Position matrix of the represented object. 
	 */
	public PMRPropertiesValues(boolean isRepositionable, boolean hasPosition, boolean canBeOverloaded, CommonPositionMatrix positionMatrix) {
		m_IsRepositionable = isRepositionable;
		m_HasPosition = hasPosition;
		m_CanBeOverloaded = canBeOverloaded;
		// The matrix is stored as given; it may be null even when hasPosition is true, since
		// nothing here ties them together.
		m_Position = positionMatrix;
	}

	/**
	 * Gets whether or not the object is repositionnable
	 * @return True whether the object is repositionnable. False otherwise.
	 *
	 * @throws CommonWebException if an error occurred while accessing value data.
	 * @see #isRepositioned()
	 */
	public Boolean isRepositionable() throws CommonWebException {
		return m_IsRepositionable;
	}

	/**
	 * Gets whether or not the object is repositionned
	 * @return True whether the object has a position and can be overloaded. False otherwise.
	 *
	 * @throws CommonWebException if an error occurred while accessing value data.
	 * @see #isRepositionable()
	 */
	public Boolean isRepositioned() throws CommonWebException {
		// Both flags must hold: hasPosition true with canBeOverloaded false gives false.
		// isRepositionable is independent of this result.
		return m_HasPosition && m_CanBeOverloaded;
	}

	/**
	 * Does the object has a position matrix.
	 * @return True whether the object has a position matrix. False otherwise.
	 * @throws CommonWebException if an error occurred while accessing value data.
	 */
	public Boolean HasPosition() throws CommonWebException {
		return m_HasPosition;
	}

	/**
	 * Can the position matrix be overloaded. 
	 * @return True whether the position matrix can be overloaded. False otherwise.
	 * @throws CommonWebException if an error occurred while accessing value data.
	 */
	public Boolean canBeOverloaded() throws CommonWebException {
		return m_CanBeOverloaded;
	}

	/**
	 * Gets the position matrix of the object.
	 * @return the position matrix of the object.
	 *
	 * @throws CommonWebException if an error occurred while accessing value data.
	 * @see #HasPosition()
	 * @see #canBeOverloaded()
	 * @see #isRepositionable()
	 */
	public CommonPositionMatrix getPosition() throws CommonWebException {
		return m_Position;
	}	
}
