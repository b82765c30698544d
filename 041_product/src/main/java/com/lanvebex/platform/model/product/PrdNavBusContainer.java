/*
 * Wraps one object, one connection or an ordered chain of connections from the navigation model,
 * and keeps the Oxid of each element, read at construction. The list constructor that takes a
 * Context checks that the chain links up: first by Oxid, then by fetching majorid attributes in
 * one service call when the Oxid check fails. Equality compares kind and then either the elements
 * or their Oxids, and startsWith tests whether another chain is an Oxid-wise prefix of this one.
 * The environment flag NO_PRD_PGP_ON_OCCURRENCE, read once, forbids building from connection
 * lists.
 */
package com.lanvebex.platform.model.product;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Class wrapping a navigation element (an object, a connection
 * or a list of connections) of the data model
 **/
public class PrdNavBusContainer
{
	protected enum ContainerKind
	{
		Object,
		Connection,
		ListConnection
	}

	protected final String majoridAttr = "majorid";

	// --------------------- member data -----------------------------------------------
	protected ContainerKind kind;
	protected List<INavBus> elements;
	protected List<Oxid> oxidElements;
	protected boolean isFromOxid;
	/**
	 * Read once at class load; only the exact value "1" turns it on, and then both list
	 * constructors throw before touching their input.
	 */
	protected static boolean NO_PRD_PGP_ON_OCCURRENCE = System.getenv("NO_PRD_PGP_ON_OCCURRENCE") != null
			&& System.getenv("NO_PRD_PGP_ON_OCCURRENCE").equals("1");

	// -------------------------- constructors ------------------------------------------

	protected PrdNavBusContainer()
	{
	}

	public PrdNavBusContainer(INavBusObject obj)
	{
		kind = ContainerKind.Object;
		elements = new ArrayList<>();
		elements.add(obj);
		createOxidElementsFromNavBusElements();
	}

	public PrdNavBusContainer(INavBusConnection occurrence)
	{
		kind = ContainerKind.Connection;
		elements = new ArrayList<>();
		elements.add(occurrence);
		createOxidElementsFromNavBusElements();
	}

	/**
	 * Unlike the Context variant, this does not check that consecutive connections link up; the
	 * list order is kept as given.
	 */
	public PrdNavBusContainer(List<INavBusConnection> occurences) throws CommonWebException
	{
		if( NO_PRD_PGP_ON_OCCURRENCE )
        {
            throw new CommonWebException("PrdNavBusContainer creation failed : not allow to create from list of INavBusConnection");
        }
        kind = ContainerKind.ListConnection;
		elements = new ArrayList<>();
        elements.addAll(occurences);
        createOxidElementsFromNavBusElements();
	}

	public PrdNavBusContainer(Context ctx, List<INavBusConnection> occurences) throws CommonWebException
	{
		if( NO_PRD_PGP_ON_OCCURRENCE )
		{
			throw new CommonWebException("PrdNavBusContainer creation failed : not allow to create from list of INavBusConnection");
		}

		// The Oxid comparison runs first. The service-backed majorid check runs only when that
		// finds a break, and it throws rather than returning, so reaching the next line means the
		// chain is accepted.
		if (!isInputConsistentBasedOnIds(occurences)) {
			checkInputConsistentBasedOnMajorIds(ctx, occurences);
		}

		kind = ContainerKind.ListConnection;
		elements = new ArrayList<>();
		elements.addAll(occurences);
		createOxidElementsFromNavBusElements();
	}

		/**
		 * Each element must implement IOxIdentifiable, because its Oxid is read through a cast;
		 * otherwise construction fails with ClassCastException.
		 */
		private void createOxidElementsFromNavBusElements() {
        List<Oxid> pathOxids = new ArrayList<>();
        for(INavBus occ:elements)
            pathOxids.add(((IOxIdentifiable)occ).getOxid());

        isFromOxid = false;
        oxidElements = pathOxids;
    }

    /**
     * Walks consecutive pairs. For [c1,c2,c3] it compares c1.to with c2.from and c2.to with
     * c3.from by Oxid, and returns false at the first mismatch. An empty or one-element list
     * returns true, and a null connection after the first position throws.
     */
    private boolean isInputConsistentBasedOnIds(List<INavBusConnection> occToCheck) throws CommonWebException {
        INavBusConnection previousOcc = null;
        for (INavBusConnection occ : occToCheck)
        {
            if (previousOcc != null)
            {
				Oxid previousOcc_to_oxid = ((IOxIdentifiable)previousOcc.getTo()).getOxid();
				if( occ == null)
				{
					throw new CommonWebException("PrdNavBusContainer creation failed : null input provided");
				}
				if (!previousOcc_to_oxid.equals(((IOxIdentifiable)occ.getFrom()).getOxid())) {
					return false;
				}
            }
            previousOcc = occ;
        }
		return true;
	}

	private void checkInputConsistentBasedOnMajorIds(Context ctx, List<INavBusConnection> occToCheck) throws CommonWebException {
        // Keyed by Oxid id, so an object shared by two connections (c1.to is c2.from) is fetched
        // only once.
        Map<String, INavBusObject> occElements = new HashMap<>();
        occToCheck.stream().forEach(occ -> {
            occElements.put(((IOxIdentifiable) occ.getFrom()).getOxid().getId(), occ.getFrom());
            occElements.put(((IOxIdentifiable) occ.getTo()).getOxid().getId(), occ.getTo());
        });

        List<String> ids = new ArrayList<>(occElements.keySet());
        List<Map> result;
        try {
            // One call fetches the majorid attribute for all distinct ids, and the physicalid that
            // fills "computed_id"; a MatrixException is rethrown wrapped in CommonWebException.
            result = MdNavigationBaseServices.getAttributesFromBusinessObjects(ctx, ids, Arrays.asList(majoridAttr, "physicalid"));
        } catch (MatrixException ex) {
            throw new CommonWebException(ex);
        }

        Map<String, String> idToMajorId = new HashMap<>();
        for (Map value : result) {
            // Results are re-keyed by the returned computed_id, which must match the Oxid ids
            // looked up below; an id with no entry gives null and leads to the "unabled to
            // retrieve" exception.
            idToMajorId.put((String) value.get("computed_id"), (String) value.get(majoridAttr));
        }

        INavBusConnection previousOcc = null;
        for (INavBusConnection occ : occToCheck) {
            if (previousOcc != null) {
                String majorIdPreviousTo = ((IOxIdentifiable)previousOcc.getTo()).getOxid().getId();
                String majorIdCurrentFrom = ((IOxIdentifiable)occ.getFrom()).getOxid().getId();
                majorIdPreviousTo = idToMajorId.get(majorIdPreviousTo);
                majorIdCurrentFrom = idToMajorId.get(majorIdCurrentFrom);

                if (majorIdPreviousTo == null ||  majorIdCurrentFrom == null) {
                    throw new CommonWebException("PrdNavBusContainer creation failed : unabled to retrieve objects' majorids");
                }

                // Adjoining objects pass when they share a majorid even if their ids differ: c1.to
                // with id A and c2.from with id B, both mapping to majorid M, are accepted.
                if( !majorIdPreviousTo.equals(majorIdCurrentFrom))
                {
                    throw new CommonWebException("PrdNavBusContainer creation failed : inconsistent occurrence provided");
                }
            }
            previousOcc = occ;
        }
    }

    // -------------------------- public methods ----------------------------------------


	/**
	 * Gets the navigation elements
	 *
	 * @return the navigation elements
	 */
	@SuppressWarnings("unchecked")
	public <T extends INavBus> List<T> getNavBusList() throws CommonWebException
	{
		// Returns the internal list itself through an unchecked cast; T is not checked, so a wrong
		// T fails only when an element is read.
		return (List<T>) elements;
	}// getNavBusList()

	@Override
	public String toString()
	{
		return Arrays.toString(elements.toArray());
	}

    
	@Override
	public boolean equals(Object otherObject) {
		if (otherObject == this) {
			return true;
		}
		if (!(otherObject instanceof PrdNavBusContainer)) {
			return false;
		}

		return isEqual((PrdNavBusContainer)otherObject);
	}

	/**
	 * Kind must match first. When neither side was built from Oxids, the elements are compared in
	 * order with their own equals; otherwise the Oxid lists are compared in order.
	 */
	private boolean isEqual(PrdNavBusContainer o) {
        if( !this.kind.equals(o.kind) )
            return false;

        //check objects
        if (!this.isFromOxid && !o.isFromOxid) {
            if(this.elements.size()!=o.elements.size())
                return false;

            for(int i=0;i<this.elements.size();i++){
                if(!this.elements.get(i).equals(o.elements.get(i)))
                    return false;
            }
        } else { //compare oxids if one of the containers has been created from oxids
            if(this.oxidElements.size()!=o.oxidElements.size())
                return false;

            for(int i=0;i<this.oxidElements.size();i++){
                if(!this.oxidElements.get(i).equals(o.oxidElements.get(i)))
                    return false;
            }
        }

        return true;
    }

	public boolean isConnectionList()
	{
		return kind.equals(ContainerKind.ListConnection);
	}

	public boolean isCreatedFromOxids(){
		return isFromOxid;
	}

	/**
	 * True only when both are connection lists and each element of path has the same Oxid as the
	 * element at the same index here: [a,b,c] starts with [a,b], but not with [a,c] or [a,b,c,d].
	 */
	public boolean startsWith(PrdNavBusContainer path) throws CommonWebException {
		if (path == null || !this.isConnectionList() || !path.isConnectionList()) {
			return false;
		}

		if (path == null || path.getNavBusList() == null || path.getNavBusList().size() > this.getNavBusList().size())
		{
			return false;
		}

		List<INavBus> pathList = path.getNavBusList();
		List<INavBus> allPath = this.getNavBusList();

		for (int i = 0; i < pathList.size(); i++)
		{
			INavBus pathElem = pathList.get(i);
			INavBus allPathElem = allPath.get(i);
			Oxid pathElemId = ((IOxIdentifiable) pathElem).getOxid();
			Oxid allPathElemId = ((IOxIdentifiable) allPathElem).getOxid();

			if (!allPathElemId.equals(pathElemId))
				return false;
		}
		return true;
	}

    /**
     * Shares the same element and Oxid list instances as path rather than copying them, so a
     * change made through either container is seen by both.
     */
    public PrdNavBusContainer(PrdNavBusContainer path) {
        this.kind = path.kind;
        this.oxidElements = path.oxidElements;
        this.elements = path.elements;
        this.isFromOxid = path.isFromOxid;
    }

    @Override
	public int hashCode() {
		// Starts from 1 and folds in the kind and then each element's hashCode in list order,
		// multiplying by 17 at each step.
		return new HashCodeNavBusContainer()
				.append(kind)
				.append(elements)
				.toHashCode();
	}

	private class HashCodeNavBusContainer {
		private int iTotal = 0;
		private final int iConstant;

		public HashCodeNavBusContainer() {
			this.iConstant = 17;
			iTotal = 1;
		}

		public HashCodeNavBusContainer append(ContainerKind elem) {
			switch(elem){
				case Object:iTotal = iTotal * iConstant + 1;
				case Connection:iTotal = iTotal * iConstant + 2;
				case ListConnection:iTotal = iTotal * iConstant + 3;
			}
			iTotal = iTotal * iConstant + 0;
			return this;
		}

        /**
         * With running total t and element hashes h1 and h2, the result is (t*17+h1)*17+h2, with
         * int overflow wrapping around.
         */
        public HashCodeNavBusContainer append(List<INavBus> elems) {
            for(INavBus bus:elems)
                iTotal = iTotal * iConstant + bus.hashCode();
            return this;
        }

		@Override
		public int hashCode() {
			return this.toHashCode();
		}

		public int toHashCode() {
			return iTotal;
		}

	}
}
