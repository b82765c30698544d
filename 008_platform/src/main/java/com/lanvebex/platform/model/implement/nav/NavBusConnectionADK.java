/*
 * Wraps a database Relationship as a navigable directed connection. The constructor validates its
 * inputs, opens the relationship when its type name is missing, and queries its physicalid to
 * build a connection-kind Oxid. It then wraps both end business objects through the navigation bus
 * provider. The ends can be replaced later through the setters.
 */
package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusConnectionModeler;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.Iterator;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Navigable directed Connection implementation : matrix.db.Relationship
 *
 */
public class NavBusConnectionADK extends NavBusADK implements INavBusConnection, INavBusConnectionModeler {


	/**
	 * Start Node
	 */
	public INavBusObject	 from;


	/**
	 * End Node 
	 */
	public INavBusObject	 to;



	/**
	 * Constructor
	 * @param context : input context
	 * @param workingFormRel : Required as input a ADK: matrix.db.Relationship
	 * @throws CommonWebException
	 */
	public NavBusConnectionADK( Context context,Relationship workingFormRel) throws CommonWebException  {
		
		if ( workingFormRel == null )
		{
			throw new CommonWebException("The input Working Form to create the Navigable connection is null");
		}

		if ( context == null )
		{
			throw new CommonWebException("The input Context is null ");
		}
		
		// When the type name is null or empty, the relationship is opened and the name is read
		// again, because the Oxid below needs it; a failed open is rethrown as CommonWebException.
		String RelationName = workingFormRel.getTypeName();
		try {
			if (RelationName == null || RelationName.isEmpty()) {
				workingFormRel.open(context);
				RelationName = workingFormRel.getTypeName();
			}
		} catch (MatrixException e) {
				throw new CommonWebException("Failed to open the Relationship ADK : " + workingFormRel.toString(), e);
		}
		
		_WorkingForm = workingFormRel;
		
		try {
			StringList selectable = new StringList(2);
			selectable.add("physicalid");
			// Queries the relationship by the id returned from getName(), selecting only
			// physicalid; the iterator is closed once that value is read.
			RelationshipQueryParams params = (RelationshipQueryParams) ((RelationshipQueryParams) RelationshipQueryParams.getParams().setIds(new StringList(new String[]{ workingFormRel.getName() }))).setSelectStatements(selectable);
			RelationshipQueryIterator queryIterator = params.exec(context);

			// Perform the query, as we pass an id, iterator will contain one element
			Iterator itr = queryIterator.iterator();

			RelationshipWithSelect relworkingFormSelect = null;
			if(itr.hasNext())
			{
				relworkingFormSelect = (RelationshipWithSelect)itr.next();
			}

			String pId = relworkingFormSelect.getSelectData("physicalid");
			queryIterator.close();

			_Oxid = new Oxid(pId,RelationName, BaseKind.connection);
		} catch (MatrixException e1) {
			throw new CommonWebException("Failed to retrieve the physical id", e1);
		}
		
		INavBusProvider navBusProviderlocal = NavigationServicesProvider.getNavBusProvider();
		
		// Each end is built by the shared provider from the relationship's from and to business
		// objects.
		from = navBusProviderlocal.createNavBusObject(context,workingFormRel.getFrom());
		to = navBusProviderlocal.createNavBusObject(context,workingFormRel.getTo());
		
	}
	
	@Override
	public INavBusObject getFrom() {
		return from;
	}
	
	@Override
	public INavBusObject getTo() {
		return to;
	}
	
	/**
	 * Replaces the end without any check, so null is accepted here.
	 */
	@Override
	public void setFrom(INavBusObject from) {
		this.from = from;
	}
	
	@Override
	public void setTo(INavBusObject to) {
		this.to = to;
	}
}
