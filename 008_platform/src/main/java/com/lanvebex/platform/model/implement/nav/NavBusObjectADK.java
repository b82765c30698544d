/*
 * Wraps a database BusinessObject as a navigable node that keeps a list of child connections. The
 * constructor validates its inputs, opens the object if its type name is missing, and builds a
 * business-object-kind Oxid from the selected physicalid. Connections are then attached or
 * detached through the children methods.
 */
package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusObjectModeler;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Navigable Business object implementation
 *
 */
public class NavBusObjectADK extends NavBusADK implements INavBusObject, INavBusObjectModeler {


	/**
	 * list of child connections from this BO
	 */
	private List<INavBusConnection> _children;
	
	/**
	 * Constructor
	 * @param context : input context
	 * @param workingFormBO : working form : matrix.db.BusinessObject
	 * @throws CommonWebException
	 */
	public NavBusObjectADK(Context context ,BusinessObject workingFormBO) throws CommonWebException
	{
		super();
		
		if ( workingFormBO == null )
		{
			throw new CommonWebException("The input Working Form to create the Navigable connection is null");
		}

		if ( context == null )
		{
			throw new CommonWebException("The input Context is null ");
		}

		_WorkingForm = workingFormBO;
		_children = new ArrayList<INavBusConnection>();
		
		String typeName = workingFormBO.getTypeName();
		
		try {
			// When the type name is null or empty, the object is opened and the name is read again
			// for the Oxid; a failed open is rethrown as CommonWebException.
			if (typeName == null || typeName.isEmpty()) {
				workingFormBO.open(context);
				typeName = workingFormBO.getTypeName();
			}
		} catch (MatrixException e) {
				throw new CommonWebException("Failed to open the BO ADK : " + workingFormBO.toString(), e);
		}
		
		BusinessObjectWithSelect busWithSelect = null;
		String physicalId= null;
		try {
			busWithSelect = workingFormBO.select( context, new StringList("physicalid"));
			physicalId = busWithSelect.getSelectData("physicalid");
			_Oxid = new Oxid(physicalId,typeName, BaseKind.businessobject);
		} catch (MatrixException e1) {
			throw new CommonWebException("Failed to retrieve the physical id", e1);
		}
	
	}
	
	/**
	 * Returns the internal list itself, so changes made by the caller alter this node's children.
	 */
	@Override
	public List<INavBusConnection> listChildren() {
		return _children;
	}

	/**
	 * Appends without checking for duplicates or null.
	 */
	@Override
	public void addChildren(INavBusConnection connection) throws CommonWebException {
		_children.add(connection);
	}

	/**
	 * Removes only the first element that List.remove finds equal to connection.
	 */
	@Override
	public void removeChildren(INavBusConnection connection) throws CommonWebException {
		_children.remove(connection);
	}

	@Override
	public void removeChildren() throws CommonWebException {
		_children.clear();
	}
}
