package com.lanvebex.platform.model.product;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

/**
*
* Deformable object properties class. Properties :
* <UL>
* <LI>Deformed Status
* <LI>Associated Deformable Data
* </UL>
*/
public class DeformablePropertiesValues {
	/**
	 * Possible deformed status values.
	 */
	public enum DeformedStatus {
		NotDeformed,
		Deformed,
		UnreachableDeformable
	}
	/**
	 * Boxed from the primitive constructor argument, so it is never null once constructed.
	 */
	private Boolean m_isDeformable = false;
	private DeformedStatus m_deformedStatus;
	private INavBusObject m_associatedDeformable = null;

	/**
	 * Constructor.</BR>
	 *
	 * @param isDeformable a boolean telling whether or not the represented model object is deformable.
	 * @param deformedStatus The object deformed status.
	 * @param associatedDeformable The deformable reached by the representation. 
	 */
	public DeformablePropertiesValues(boolean isDeformable, DeformedStatus deformedStatus, INavBusObject associatedDeformable) {
		// Values are stored as given; no consistency is enforced between the flag, the status and
		// the associated deformable.
		m_isDeformable = isDeformable;
		m_deformedStatus = deformedStatus;
		m_associatedDeformable = associatedDeformable;
	}

	/**
	 * Gets whether or not the object is deformable.
	 * @return True whether the object is deformable. False otherwise.
	 *
	 * @throws CommonWebException if an error occurred while accessing value data.
	 */
	public Boolean isDeformable() throws CommonWebException {return m_isDeformable;}

	/**
	 * Gets the deformed status of this object.
	 * @return the deformed status of this object.
	 * @throws CommonWebException if an error occurred while accessing value data.
	 * @see #isDeformable()
	 */
	public DeformedStatus getDeformedStatus() throws CommonWebException {return m_deformedStatus;}

	/**
	 * Gets the deformable reached by this object.
	 * @return the deformable reached by this object.
	 * @throws CommonWebException if an error occurred while accessing value data.
	 *
	 * @see #isDeformable()
	 * @see #getDeformedStatus()
	 */
	public INavBusObject getAssociatedDeformable() throws CommonWebException {return m_associatedDeformable;}	

	@Override
	public String toString() {
	   // The associated deformable is left out of the text when absent, so the output has two
	   // fields instead of three.
	   if (null == m_associatedDeformable) {
        return "[isDeformable = " + m_isDeformable + ", DeformedStatus = " + m_deformedStatus + "]";
	   } else {
        return "[isDeformable = " + m_isDeformable + ", DeformedStatus = " + m_deformedStatus + ", AssociatedDeformable = " + m_associatedDeformable + "]";
	   }
    }
}
