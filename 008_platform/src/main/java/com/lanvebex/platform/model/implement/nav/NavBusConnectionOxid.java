/*
 * Navigable directed connection identified by an Oxid. One constructor fetches both end objects
 * through NavigationTemplates and registers this connection as a child of its start end. The other
 * takes the ends as arguments and registers nothing. getOxidFromAttributes turns the selected end
 * attributes into an Oxid, preferring a contenturl/attachedbranch form over physicalid.
 */
package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusConnectionModeler;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusObjectModeler;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.Arrays;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Navigable directed Connection implementation Oxid
 *
 */
public class NavBusConnectionOxid extends NavBusOxid implements INavBusConnection, INavBusConnectionModeler {

	
	/**
	 * Start Node
	 */
	private INavBusObject	 from;


	/**
	 * End Node 
	 */
	private INavBusObject	 to;



	/**
	 * Constructor
	 * @param oxid : input object id
	 * @throws CommonWebException 
	 */
	public NavBusConnectionOxid(Context context, Oxid oxid ) throws CommonWebException  
	{
		super(context,oxid);

		if ( ! oxid.getKind().equals(BaseKind.connection))
		{
			throw new CommonWebException("The input Oxid is not a Connection Kind " + oxid.toString());
		}
		
		

		// If fetching the from end fails, the to end, built first, is already set while from stays
		// null and registration is skipped; a CommonWebException from getOxidFromAttributes is not
		// caught and propagates to the caller.
		try{
			// For MIB oxids the ends are identified by contenturl and attachedbranch, so
			// physicalid is not selected; other oxids are identified by physicalid.
			if(oxid.isMIB())
			{
				Oxid oxidFrom = null;
				Oxid oxidTo = null;
				oxidTo = getOxidFromAttributes(NavigationTemplates.getToBusinessObject_fromRelationship(context, oxid.getId(), "", Arrays.asList("contenturl", "attachedbranch", "type", "kind")));
				to = new NavBusObjectOxid(context, (oxidTo));
				oxidFrom = getOxidFromAttributes(NavigationTemplates.getFromBusinessObject_fromRelationship(context, oxid.getId(), "", Arrays.asList("contenturl", "attachedbranch", "type", "kind")));
				from = new NavBusObjectOxid(context, oxidFrom);
			}
			else
			{
				Oxid oxidFrom = null;
				Oxid oxidTo = null;
				oxidTo = getOxidFromAttributes(NavigationTemplates.getToBusinessObject_fromRelationship(context, oxid.getId(), "", Arrays.asList("physicalid", "type", "kind")));
				to = new NavBusObjectOxid(context, (oxidTo));
				oxidFrom = getOxidFromAttributes(NavigationTemplates.getFromBusinessObject_fromRelationship(context, oxid.getId(), "", Arrays.asList("physicalid", "type", "kind")));
				from = new NavBusObjectOxid(context, oxidFrom);
			}
			
			((INavBusObjectModeler)from).addChildren(this);
		}
		catch(MatrixException e)
		{
			// ends could not be retrieved : the connection is left without ends
		}
		}


	/**
	 * Constructor
	 * @param oxid : input object id
	 * @param to : End node
	 * @param from : start Node
	 * @throws CommonWebException 
	 */
	public NavBusConnectionOxid(Context context, Oxid oxid, INavBusObject from, INavBusObject to ) throws CommonWebException  
	{
		// Unlike the fetching constructor, this one does not add the connection to the children of
		// from.
		super(context,oxid);

		if ( ! oxid.getKind().equals(BaseKind.connection))
		{
			throw new CommonWebException("The input Oxid is not a Connection Kind " + oxid.toString());
		}

		if ( from == null || to == null)
		{
			throw new CommonWebException("The input From or To end is null");
		}

		this.from = from;
		this.to = to;
	}

	public INavBusObject getFrom() 
	{
		return from;
	}

	public INavBusObject getTo() {

		return to;
	}

	/**
	 * Create an Oxid from the enovia attributes
	 * @param attributesOfNode
	 * @return the oxid
	 * @throws CommonWebException
	 */
	public static Oxid getOxidFromAttributes(Map<String,Object> attributesOfNode) throws CommonWebException, MatrixException
	{
		String oxid = null;
		// The contenturl form is used only when both keys are present and contenturl is non-empty;
		// for example contenturl u and attachedbranch b give the id u/b.
		if ( attributesOfNode.containsKey("contenturl") && attributesOfNode.containsKey("attachedbranch") && !((String)attributesOfNode.get("contenturl")).isEmpty())
		{
			oxid = (String)attributesOfNode.get("contenturl")+"/"+(String)attributesOfNode.get("attachedbranch");
		}
		String id = null;
		// A physicalid is required only when no contenturl form was built; in the MIB case with an
		// empty contenturl, physicalid was never selected, so this throws.
		if ( null == oxid && (!attributesOfNode.containsKey("physicalid") ||  attributesOfNode.get("physicalid").equals("") ))
		{
			throw new CommonWebException("The id is not present in the attribute values");
		}
		id = (String)attributesOfNode.get("physicalid");

		String type = null;
		if ( !attributesOfNode.containsKey("type") ||  attributesOfNode.get("type").equals("") )
		{
			throw new CommonWebException("The type is not present in the attribute values");
		}

		type= (String)attributesOfNode.get("type");

		BaseKind kind = null;
		if ( !attributesOfNode.containsKey("kind") ||  attributesOfNode.get("kind").equals("") )
		{
			throw new CommonWebException("The kind is not present in the attribute values");
		}

		// The kind string is converted through BaseKind.fromString before the Oxid is built.
		kind = BaseKind.fromString((String)attributesOfNode.get("kind"));

		// The contenturl form wins over physicalid when both are available.
		oxid = oxid != null? oxid : id;

		return new Oxid(oxid,type, kind);
	}

	/**
	 * Setters replace the ends without any null or kind check.
	 */
	public void setFrom(INavBusObject from) {
	
		this.from = from;
	}

	public void setTo(INavBusObject to) {
	
		this.to = to;

	}

}
