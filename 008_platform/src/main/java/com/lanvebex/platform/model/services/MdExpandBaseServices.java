/*
 * Builds navigation trees and connection lists over database objects for the navigation API.
 * expand opens the root business object and creates a temporary configuration filter through the
 * ConfigFilterFactory program, releasing it afterwards. It runs a paged expansion and folds each
 * expanded node into a NavBusTree, which can be prefixed with a context occurrence path.
 * getConnectionsFrom and getConnectionsTo query relationships for a batch of objects and pair each
 * result list with its input by position; whereUsed and loadChildren build on them.
 * CompleteInstancePathFromRootRef climbs instance relationships recursively until a root reference
 * is reached, and the owner lookups query inverse owner relationships.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.ExpandIterator;
import com.lanvebex.platform.model.implement.ExpandProfileAdapter;
import com.lanvebex.platform.model.implement.nav.NavBusConnectionOxid;
import com.lanvebex.platform.model.implement.nav.NavBusObjectOxid;
import com.lanvebex.platform.model.implement.nav.NavBusService;
import com.lanvebex.platform.model.implement.nav.NavBusTree;
import com.lanvebex.platform.model.implement.nav.NavBusTreeProvider;
import com.lanvebex.platform.model.itf.IExpandNode;
import com.lanvebex.platform.model.itf.IExpandProfile;
import com.lanvebex.platform.model.itf.IExpandProfileInternal;
import com.lanvebex.platform.model.itf.IMdExpandBaseServices;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusObjectModeler;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;
import matrix.util.UUID;

/**
 * The <code>MdExpandBaseServices</code> class
 * 
 * This class contains the codes used to implement the APIs of navigation
 */
public class MdExpandBaseServices implements IMdExpandBaseServices {

	/**
	 * Instance logger used for entry and exit tracing and for the debug and trace dumps of inputs,
	 * profiles and query results.
	 */
	private I3DxLogger _log = new I3DxLogger("I3DX_COMMON_LOGGER", getClass());

	/**
	 * Select keys: each is passed as a select name to a query and then used again as the key to
	 * read that value back from the returned result maps, so a select and its lookup must use the
	 * same string.
	 */
	private static final String _PID = "physicalid";
	private static final String _Kind = "kind";
	private static final String _Type = "type";
	/**
	 * Value of the kind select that marks a row as a business object; createNavBusObjects treats
	 * any other non-empty kind as a connection.
	 */
	private static final String _BusinessObject = "businessobject";

	/**
	 * Validates the root and the profile, creates the configuration filter, then expands.
	 * Validation failures are thrown before the filter exists, so nothing needs releasing for
	 * them. Everything after filter creation sits in the try block, so the filter is released even
	 * when the expansion or tree building fails.
	 */
	@Override
	public NavBusTree expand(Context ctx, INavBusObject iRoot, IExpandProfile iProfile)
			throws CommonWebException, MatrixException {
		_log.entry();

		MdProfilingServices.startProfile("MdExpandBaseServices.expand", "I3DX_COMMON_PROFILE");

		if (null == iRoot) {
			throw new CommonWebException("Root can't be empty");
		}
		if (!(iProfile instanceof IExpandProfileInternal)) {
			throw new CommonWebException("Input profile is not supported : only IExpandProfileInternal");
		}
		IExpandProfileInternal profile = (IExpandProfileInternal) iProfile;

		// Only downward expansion is accepted: getTo must be false and getFrom true, and every
		// other combination is rejected.
		if (profile.getTo() || !profile.getFrom()) {
			throw new CommonWebException("Reverse expand is not supported with this API");
		}

		// The root must implement IOxIdentifiable; its Oxid id is the id that the BusinessObject
		// below is opened with.
		Oxid rootOxid = ((IOxIdentifiable) iRoot).getOxid();
		_log.debug("Expand root : {}", rootOxid);

		if (_log.isDebugEnabled()) {
			_log.debug("Calling the i3Dx Md Expand Service with the following profile : ");
			_log.debug(" - Business Object Type Pattern : {} ", profile.getBusinessTypesPattern());
			_log.debug(" - Relationships Type Pattern : {} ", profile.getRelationshipsPattern());
			_log.debug(" - Get To : {} ", profile.getTo());
			_log.debug(" - Get From : {} ", profile.getFrom());
			_log.debug(" - Get Depth Level : {} ", profile.getDepthLevel());
			_log.debug(" - Get Business Object Where Clause : {} ", profile.getBusinessObjectsWhereClause());
			_log.debug(" - Get Relationship Where Clause : {} ", profile.getRelationshipsWhereClause());
			_log.debug(" - Get Page Size : {} ", profile.getPageSize());
			_log.debug(" - Get List of Fix Points : {} ", profile.getListOfFixedPoints());
			_log.debug(" - Get getEnd Object Where Clause : {} ", profile.getEndObjectWhereClause());

			_log.debug(" - Get Filter Expression : {} ", profile.getFilterExpression());
			_log.debug(" - Context occurrence :  {}", profile.getRootPath());
		}

		// Returns the generated filter name, or an empty string when no filter was created; the
		// same value goes to setFilters and to releaseConfigurationFilter in the finally block.
		String configFilterName = initConfigurationFilter(ctx, iRoot, profile);

		NavBusTree nvt;
		try {

		MdProfilingServices.stepProfile("Internal ADK Expand call", "I3DX_COMMON_PROFILE");

		StringList busSelect = null;
		StringList relSelect = null;
		// Roots whose Oxid reports isMIB also select contenturl and attachedbranch on both objects
		// and relationships; other roots select only physicalid and type.
		if (((IOxIdentifiable) iRoot).getOxid().isMIB()) {
			busSelect = new StringList(new String[] { "physicalid", "contenturl", "attachedbranch", "type" });
			relSelect = new StringList(new String[] { "physicalid", "contenturl", "attachedbranch", "type" });
		} else {
			busSelect = new StringList(new String[] { "physicalid", "type" });
			relSelect = new StringList(new String[] { "physicalid", "type" });
		}

		// The root object is opened before the expansion iterator is requested from it.
		BusinessObject busObj = new BusinessObject(rootOxid.getId());
		busObj.open(ctx);

		/*
		 * Create the params.
		 */
		ExpandParams params = ExpandParams.getParams();
		params.setRelPattern(profile.getRelationshipsPattern());
		params.setTypePattern(profile.getBusinessTypesPattern());
		params.setBusSelects(busSelect);
		params.setRelSelects(relSelect);
		params.setGetTo(profile.getTo());
		params.setGetFrom(profile.getFrom());
		params.setRecurse(profile.getDepthLevel());
		// The limit is fixed at 0 for every call; depth and paging come from the profile's recurse
		// level and page size.
		params.setLimit((short) 0);
		params.setPageSize(profile.getPageSize());
		params.setObjWhere(profile.getBusinessObjectsWhereClause());
		params.setRelWhere(profile.getRelationshipsWhereClause());
		params.setIsList(true);
		params.setCheckHidden(true);
		// Only ExpandProfileAdapter carries a preventDuplicates choice; every other profile
		// expands with duplicates prevented, which also turns off the occurrence tracking in the
		// loop below.
		if (profile instanceof ExpandProfileAdapter) {
			params.setPreventDuplicates(((ExpandProfileAdapter) profile).getPreventDuplicates());
		} else {
			params.setPreventDuplicates(true);
		}
		if (!params.isPreventDuplicates()) {
			_log.warn("preventDuplicates option disabled at expand");
		}
		params.setFixedPoints(profile.getListOfFixedPoints());
		params.setSubstituteIndxName(false);
		params.setEndObjWhere(profile.getEndObjectWhereClause());

		// The filter list always holds exactly one entry, the name returned by
		// initConfigurationFilter.
		params.setFilters(new StringList(configFilterName));
		params.setDerivedTypes(true);
		params.setSubstituteIndxName(false);

		ExpansionIterator internalExpandedIterator = busObj.getExpansionIterator(ctx, params);
		// ExpandIterator wraps the raw expansion iterator together with the root Oxid and yields
		// IExpandNode items carrying source, relationship, target and depth level.
		ExpandIterator iterator = new ExpandIterator(internalExpandedIterator, rootOxid);

		MdProfilingServices.stepProfile("Create INavBus Tree", "I3DX_COMMON_PROFILE");

		// The tree starts with a fresh node for the root; nodes for sources and targets are then
		// found or created by id, so an object reached through several paths maps to a single
		// node.
		nvt = new NavBusTree(ctx, new NavBusObjectOxid(ctx, rootOxid));
		short levelOfThePreviousNode = 0;
		// Counts the root plus one per expanded node; it is used only by the trace line after the
		// loop.
		int expandNodeSize = 1;
		while (iterator.hasNext()) {
			expandNodeSize++;
			IExpandNode expandNode = iterator.next();

			_log.trace("lvl               = {}", expandNode.getDepthLevel());
			_log.trace("bus source        = {}", expandNode.getSourceBusOxid().toString());
			_log.trace("rel               = {}", expandNode.getRelationshipOxid().toString());
			_log.trace("relationship attr = {}", expandNode.getRelationshipAttributes().toString());
			_log.trace("bus target        = {}", expandNode.getTargetBusOxid().toString());
			_log.trace("bus target attr   = {}", expandNode.getTargetBusAttributes().toString());
			_log.trace("#");

			Oxid oxidBusRel = expandNode.getRelationshipOxid();
			Oxid oxidBusSource = expandNode.getSourceBusOxid();
			Oxid oxidBusTarget = expandNode.getTargetBusOxid();

			// Lookup is by id, so a source that was added earlier as a target reuses that node.
			INavBusObject nbo_fr = nvt.getNodeById(oxidBusSource.getId());
			if (null == nbo_fr) {
				nbo_fr = new NavBusObjectOxid(ctx, oxidBusSource);
				nvt.addNode(nbo_fr);
			}
			INavBusObject nbo_to = nvt.getNodeById(oxidBusTarget.getId());
			if (null == nbo_to) {
				nbo_to = new NavBusObjectOxid(ctx, oxidBusTarget);
				nvt.addNode(nbo_to);
			}
			// A new connection wrapper is built for every row, even for a relationship seen
			// before; the check below decides whether it becomes a child, while occurrence
			// tracking uses it either way.
			NavBusConnectionOxid cnx = new NavBusConnectionOxid(ctx, oxidBusRel, nbo_fr, nbo_to);

			// Skips a connection that NavBusService.contains reports as already among the source's
			// children, so repeated rows for one relationship do not multiply that node's
			// children.
			if (!NavBusService.contains(nbo_fr.listChildren(), cnx)) {
				((INavBusObjectModeler) nbo_fr).addChildren(cnx);
			}

			// Occurrences are only tracked when duplicates are allowed
			if (!params.isPreventDuplicates()) {
				// A node exactly one level below the previous one extends the current occurrence;
				// any other step opens a new occurrence at the node's depth, and so does the first
				// node because levelOfThePreviousNode starts at 0. For levels 1, 2, 3, 2 the calls
				// are create at 1, add, add, then create at 2.
				if (levelOfThePreviousNode != 0 && levelOfThePreviousNode + 1 == expandNode.getDepthLevel()) {
					nvt.addToOccurrence(ctx, cnx);
				} else {
					nvt.createOccurrence(ctx, cnx, expandNode.getDepthLevel());
				}

				// The last node closes the open occurrence, since no later node will do it.
				if (!iterator.hasNext()) {
					nvt.endOccurrence(ctx);
				}
			}
			levelOfThePreviousNode = expandNode.getDepthLevel();
		}
		_log.trace("Expand node size = " + expandNodeSize);

		// With a context occurrence path, the expanded tree is placed under the path's objects:
		// the container's prefix is the path's root followed by each connection's target, and
		// occurrences are then rebuilt against the full path.
		List<INavBus> contextPathToPrefix = profile.getRootPath();
		if (null != contextPathToPrefix && !contextPathToPrefix.isEmpty()) {
			OccurencesExpandContainer oExpandContainer = getLeafNodeAndPrefixFromOccurences(ctx, contextPathToPrefix);

			// NavBusTreeProvider.prefix returns the tree used from here on, and that value
			// replaces nvt.
			nvt = NavBusTreeProvider.prefix(ctx, oExpandContainer.prefix, nvt);
			nvt.recomputeOccurrencesWithPrefix(contextPathToPrefix);
		}

		} finally {
		/*
		 * Release the config filter - delete it.
		 */
		releaseConfigurationFilter(ctx, iRoot, configFilterName);
		}

		MdProfilingServices.endProfile("MdExpandBaseServices.expand", "I3DX_COMMON_PROFILE");

		_log.exit();
		return nvt;
	}

	/**
	 * Result holder for getLeafNodeAndPrefixFromOccurences. prefix is the ordered chain of objects
	 * from the path's root to its leaf, leafNode is the last object, and builtNavBusTree is a tree
	 * rooted at the root node that also holds the remaining prefix objects. As a non-static inner
	 * class, each instance keeps a reference to its enclosing service.
	 */
	public class OccurencesExpandContainer {
		public List<INavBusObject> prefix = null;
		public INavBusObject leafNode = null;
		public NavBusTree builtNavBusTree = null;

		/**
		 * Stores the given references as they are, so the list and the tree stay shared with the
		 * caller.
		 */
		public OccurencesExpandContainer(List<INavBusObject> prefix, INavBusObject leafNode,
				NavBusTree builtNavBusTree) {
			this.prefix = prefix;
			this.leafNode = leafNode;
			this.builtNavBusTree = builtNavBusTree;
		}
	}

	/**
	 * Turns a context occurrence path into a prefix chain. A path of two or more items must be a
	 * chain of INavBusConnection in which each connection's to equals the next one's from. A
	 * single item may be an object, taken as both root and leaf, or a connection. An empty list
	 * throws. Example: connections A to B and B to C give prefix [A, B, C] and leaf C.
	 */
	public OccurencesExpandContainer getLeafNodeAndPrefixFromOccurences(Context ctx,
			List<INavBus> iNavBusOcc) throws CommonWebException {
		int sizeOfList = iNavBusOcc.size();

		INavBusObject rootNode = null;
		INavBusObject leafNode = null;
		ArrayList<INavBusObject> prefix = new ArrayList<INavBusObject>();
		if (0 == sizeOfList) {
			// List is empty
			_log.error("The iNavBusOcc is empty.");
			throw new CommonWebException("The iNavBusOcc is empty.");
		}
		// Regroup elements into a NavBusTree
		if (sizeOfList > 1) {
			for (int i = 0; i < sizeOfList - 1; i++) {
				INavBus connection1 = iNavBusOcc.get(i);
				INavBus connection2 = iNavBusOcc.get(i + 1);

				// Every adjacent pair is checked before anything is linked, so an invalid path
				// throws without changing any object's children.
				if (!(connection1 instanceof INavBusConnection) || !(connection2 instanceof INavBusConnection)) {
					_log.error(
							"ERROR: PrdXCADOpenServices.expandXCADProductStructure: The iNavBusOcc has to be a list of INavBusConnection");
					throw new CommonWebException(
							"The iNavBusOcc has to be a list of INavBusConnection");
				}
				INavBusConnection connCheck1 = (INavBusConnection) connection1;
				INavBusConnection connCheck2 = (INavBusConnection) connection2;

				if (!connCheck1.getTo().equals(connCheck2.getFrom())) {
					_log.error("The iNavBusOcc is not valid. The INavBusConnections are not linked.");
					throw new CommonWebException(
							"The iNavBusOcc is not valid. The INavBusConnections are not linked.");
				}
			}

			// Links each connection under its from object and the next connection under the
			// current to object. The second call repeats what the next iteration's first call
			// does, and addChildrenIfNew keeps that from adding the same connection twice.
			for (int i = 0; i < sizeOfList; i++) {
				INavBusConnection currentConnection = (INavBusConnection) iNavBusOcc.get(i);
				INavBusObject from = currentConnection.getFrom();
				addChildrenIfNew(from, currentConnection);

				if (i + 1 < sizeOfList) {
					INavBusConnection nextConnection = (INavBusConnection) iNavBusOcc.get(i + 1);
					INavBusObject to = currentConnection.getTo();
					addChildrenIfNew(to, nextConnection);
				}

			}

			INavBus firstConnection = iNavBusOcc.get(0);
			INavBus lastConnection = iNavBusOcc.get(sizeOfList - 1);
			rootNode = ((INavBusConnection) firstConnection).getFrom();

			leafNode = ((INavBusConnection) lastConnection).getTo();
			for (INavBus nbusConnection : iNavBusOcc) {
				prefix.add(((INavBusConnection) nbusConnection).getTo());
			}
		} else {

			INavBus nbus = iNavBusOcc.get(0);
			if (nbus instanceof INavBusObject) {
				rootNode = (INavBusObject) nbus;
				leafNode = rootNode;
			} else {
				if (!(nbus instanceof INavBusConnection)) {
					_log.error(
							"If the iNavBusOcc has only one element, it has to contain an INavBusObject or an INavBusConnection");
					throw new CommonWebException(
							"If the iNavBusOcc has only one element, it has to contain an INavBusObject or an INavBusConnection");
				}
				rootNode = ((INavBusConnection) nbus).getFrom();
				leafNode = ((INavBusConnection) nbus).getTo();
				addChildrenIfNew(rootNode, (INavBusConnection) nbus);

				prefix.add(leafNode);
			}
		}

		// The root node is the tree's root, so only the remaining objects are added; for a single
		// object item, prefix is empty and the tree holds only the root.
		NavBusTree nvt = new NavBusTree(ctx, rootNode);
		for (INavBusObject busObj : prefix) {
			nvt.addNode(busObj);
		}

		ArrayList<INavBusObject> prefixObject = new ArrayList<INavBusObject>();
		prefixObject.add(rootNode);
		prefixObject.addAll(prefix);
		return new OccurencesExpandContainer(prefixObject, leafNode, nvt);
	}

	/**
	 * Adds the connection under the parent unless a child with an equal Oxid is already listed.
	 * Comparison is by Oxid, not by object identity, so two wrappers for the same relationship
	 * count as one. Children and the new connection must implement IOxIdentifiable, and the parent
	 * must implement INavBusObjectModeler.
	 */
	private void addChildrenIfNew(INavBusObject parentToAddChildTo, INavBusConnection childToAdd)
			throws CommonWebException {
		boolean toAdd = true;
		for (INavBusConnection conn : (List<INavBusConnection>) (List) parentToAddChildTo.listChildren()) {
			if (((IOxIdentifiable) conn).getOxid().equals(((IOxIdentifiable) childToAdd).getOxid())) {
				toAdd = false;
			}
		}
		if (toAdd) {
			((INavBusObjectModeler) parentToAddChildTo).addChildren(childToAdd);
		}
	}

	/**
	 * Releases the named filter by running the ConfigFilterFactory program with the arguments
	 * release and the filter name, bound to $1 through $3 of the MQL command.
	 */
	private void releaseConfigurationFilter(Context ctx, INavBusObject element, String configFilterName)
			throws CommonWebException, MatrixException {

		// Nothing is released when no filter was created.
		if (configFilterName.isEmpty()) {
			return;
		}

		// Values are passed as numbered parameters instead of being joined into the command text,
		// so the filter name never becomes part of the command syntax.
		StringJoiner sJoiner2 = new StringJoiner(" ").add("execute").add("program").add("$1").add("$2").add("$3");

		List<String> params2 = new ArrayList<>();
		params2.add("ConfigFilterFactory"); // PROGRAM NAME

		params2.add("release"); // FIRST PARAMETER ADD INTO MQL COMMAND
		params2.add(configFilterName); // SECOND PARAMETER ADD INTO MQL COMMAND

		MQLCommand mqlCommand2 = new MQLCommand();
		mqlCommand2.executeCommand(ctx, sJoiner2.toString(), params2);
	}

	/**
	 * Creates a configuration filter for this expansion and returns its name: expandFilter_
	 * followed by a new UUID hex string, so each call gets a distinct name. Returns an empty
	 * string and creates nothing when the profile has no filter expression and the root's Oxid
	 * reports isMIB.
	 */
	private String initConfigurationFilter(Context ctx, INavBusObject rootINBO, IExpandProfileInternal profile)
			throws CommonWebException, MatrixException {

		String configFilterName = "expandFilter_" + UUID.getNewUUIDHEXString();
		String compiledFilter = profile.getFilterExpression();
		Oxid oxid = ((IOxIdentifiable) rootINBO).getOxid();
		_log.debug(" - Configuration filter name : {}", configFilterName);

		List<INavBus> rootPath = profile.getRootPath();
		boolean hasRootPath = null != rootPath && !rootPath.isEmpty();
		boolean hasCompiledFilter = null != compiledFilter && !compiledFilter.isEmpty();
		if (!hasCompiledFilter && oxid.isMIB()) {
			return "";
		}

		// A context occurrence path must end on a connection whose to object equals the expansion
		// root; otherwise the request is rejected before any filter is created.
		if (hasRootPath) {
			List<INavBus> occurrencePath = profile.getRootPath();
			if (!((INavBusConnection) occurrencePath.get(occurrencePath.size() - 1)).getTo().equals(rootINBO)) {
				throw new CommonWebException("Root differs from context occurrence's last instance's to leg");
			}

		}

		// Create the command
		StringJoiner sJoiner = new StringJoiner(" ").add("execute").add("program").add("$1").add("$2").add("$3");
		List<String> params = new ArrayList<>();
		params.add("ConfigFilterFactory"); // PROGRAM NAME

		params.add("init"); // FIRST PARAMETER ADD INTO MQL COMMAND
		params.add(configFilterName); // SECOND PARAMETER ADD INTO MQL COMMAND
		// $1 to $3 are already taken by program name, verb and filter name, so optional arguments
		// are numbered from $4. Example: a compiled filter and a two-item root path give
		// ConfigFilterFactory, init, name, binary, filter, rootpath, id1, id2 bound to $1 through
		// $8.
		int indexStartRootPathAndContextParameters = 4;
		_log.trace("- Basic parameters for configuration filter initialization:");
		_log.trace("-- Command : {}", sJoiner.toString());
		_log.trace("-- Parameters map : {}", Arrays.asList(new List[] { params }));

		// The compiled filter is checked by checkBinary first; an unknown binary throws before the
		// program is run.
		if (hasCompiledFilter) {
			_log.debug(" - Compiled filter : {}", compiledFilter);
			checkBinary(compiledFilter);
			sJoiner.add("$" + indexStartRootPathAndContextParameters++);
			params.add("binary");
			sJoiner.add("$" + indexStartRootPathAndContextParameters++);
			params.add(compiledFilter);

			_log.trace("- Adding parameters related to binary conf filter:");
			_log.trace("-- New command : {}", sJoiner.toString());
			_log.trace("-- New parameters map : {}", Arrays.asList(new List[] { params }));
		}

		if (hasRootPath) {
			sJoiner.add("$" + indexStartRootPathAndContextParameters++);
			params.add("rootpath");

			// One parameter per path item, each being the id of that item's Oxid, in path order.
			for (int indexroot = 0; indexroot < rootPath.size(); indexroot++) {
				sJoiner.add("$" + indexStartRootPathAndContextParameters++);
				params.add(((IOxIdentifiable) rootPath.get(indexroot)).getOxid().getId());
			}

			_log.trace("- Adding parameters related to context occurrences:");
			_log.trace("-- New command : {}", sJoiner.toString());
			_log.trace("-- New parameters map : {}", Arrays.asList(new List[] { params }));
		}

		MQLCommand mqlCommand = new MQLCommand();
		mqlCommand.executeCommand(ctx, sJoiner.toString(), params);

		return configFilterName;
	}

	/**
	 * Checks that the compiled filter is a known configuration binary.
	 * 
	 * @param compiledFilter the compiled filter
	 * @throws CommonWebException if the expression services are unavailable or
	 *                            the binary is unknown
	 */
	private void checkBinary(String compiledFilter) throws CommonWebException {

		IConfigExpressionServices contextServices;
		try {
			// Any failure to obtain the expression services is wrapped in CommonWebException, so
			// callers handle a single exception type.
			contextServices = ConfigServicesToolbox.getExpressionServices("");
		} catch (Exception e) {
			throw new CommonWebException(e);
		}

		IConfigExpressionServices.CfgBinaryTypeAndObj aBinaryTypeAndObj = contextServices
				.identifyBinary(compiledFilter);
		if (IConfigExpressionServices.CfgBinaryTypeAndObj.CFG_BIN_UNKNOWN.equals(aBinaryTypeAndObj)) {
			throw new CommonWebException("Unknown configuration filter");
		}

	}

	/**
	 * Returns the connections of the given type whose to leg is the given object, using a one-item
	 * batch of getConnectionsTo; an empty list is returned when the map has no entry for that
	 * object.
	 */
	public List<INavBusConnection> whereUsed(Context ctx, INavBusObject iNavBusObject,
			IPLMDictionaryPublicRelationClassItf iNavBusConnectionType)
			throws CommonWebException, MatrixException {
		_log.entry();

		List<INavBusConnection> whereUsed = new ArrayList<INavBusConnection>();

		List<INavBusObject> list = Arrays.asList(iNavBusObject);
		Map<INavBusObject, List<INavBusConnection>> hashMap = getConnectionsTo(ctx, list, iNavBusConnectionType);
		if (hashMap.containsKey(iNavBusObject)) {
			whereUsed = hashMap.get(iNavBusObject);
		}

		_log.exit();
		return whereUsed;
	}

	/**
	 * Replaces the children of each input object with its outgoing connections of the given type
	 * and returns the inputs in order. Existing children are removed first, so a reload also drops
	 * connections the query no longer returns. An empty input returns an empty list without
	 * querying.
	 */
	public List<INavBusObject> loadChildren(Context ctx, List<INavBusObject> iNavBusObjects,
			IPLMDictionaryPublicRelationClassItf iNavBusConnectionType)
			throws CommonWebException, MatrixException {
		_log.entry();

		List<INavBusObject> objects = new ArrayList<INavBusObject>();

		if (iNavBusObjects.isEmpty()) {
			_log.debug("iNavBusObjects is empty");
			_log.exit();
			return objects;
		}

		Map<INavBusObject, List<INavBusConnection>> hashMap = getConnectionsFrom(ctx, iNavBusObjects,
				iNavBusConnectionType);

		for (INavBusObject object : iNavBusObjects) {
			((INavBusObjectModeler) object).removeChildren();
			for (INavBusConnection connection : hashMap.get(object)) {
				((INavBusObjectModeler) object).addChildren(connection);
			}
			objects.add(object);
		}

		_log.exit();
		return objects;
	}

	/**
	 * Queries, for each input object, the relationships of the given type leaving it. Each input
	 * maps to new connections whose from is the input and whose to is a fresh NavBusObjectOxid. A
	 * null or empty input returns an empty map; a null type, or any input without an Oxid id,
	 * throws before querying.
	 */
	public Map<INavBusObject, List<INavBusConnection>> getConnectionsFrom(Context ctx,
			List<INavBusObject> iNavBusObjectList, IPLMDictionaryPublicRelationClassItf iNavBusConnectionType)
			throws CommonWebException, MatrixException {
		_log.entry();

		Map<INavBusObject, List<INavBusConnection>> hashMap = new HashMap<INavBusObject, List<INavBusConnection>>();

		// Check input
		if (null == iNavBusObjectList || iNavBusObjectList.isEmpty()) {
			_log.debug("iNavBusObjectList is null or empty");
			_log.exit();
			return hashMap;
		}

		if (null == iNavBusConnectionType) {
			throw new CommonWebException("iNavBusConnectionType can not be null");
		}
		String connectionType = iNavBusConnectionType.getName();

		if (_log.isDebugEnabled()) {
			_log.debug("Inputs :");
			_log.debug("- Rel type : [{}]", connectionType);
			_log.debug("- Objects : ");
			for (INavBusObject object : iNavBusObjectList) {
				_log.debug("-- {}", ((IOxIdentifiable) object).getOxid());
			}
		}

		// retrieve physicalids of input INboObject list
		List<String> inboPhysicalids = new ArrayList<>();

		Boolean isMib = false;
		for (INavBusObject inb : iNavBusObjectList) {
			Oxid ioid = ((IOxIdentifiable) inb).getOxid();
			// Every id is checked before the query runs, so one bad input fails the whole batch.
			if (ioid != null && !ioid.getId().isEmpty()) {
				inboPhysicalids.add(ioid.getId());
				if (ioid.isMIB()) {
					isMib = true;
				}
			} else {
				_log.debug("One of the Oxid of the input INavBusObjets is null or has a physicalid empty");
				throw new CommonWebException(
						"One of the Oxid of the input INavBusObjets is null or has a physicalid empty");
			}

		}

		// Run query
		List<String> relSelects = new ArrayList<>();
		relSelects.add(_PID);
		relSelects.add(_Type);
		relSelects.add("to." + _PID);
		// The far object's contenturl and attachedbranch are selected only when at least one input
		// reports isMIB.
		if (isMib) {
			relSelects.add("to.contenturl");
			relSelects.add("to.attachedbranch");
		}
		relSelects.add("to." + _Type);

		_log.trace("Retrieved {} connections pointing to the input with their .from leg:", connectionType);
		List<List<Map<String,Object>>> queryResults = NavigationTemplates
				.getRelationshipsFrom_fromBusinessObjects(ctx, inboPhysicalids, connectionType, relSelects);

		// Transform Map to INavBusObject list
		_log.trace("Retrieving .to objects of these connections:");
		int sizeOfQueryResult = queryResults.size();
		// Result lists are matched to inputs by index, so the query must return one list per id in
		// input order; each matched input gets an entry, which can be an empty list.
		for (int i = 0; i < sizeOfQueryResult; i++) {
			List<Map<String,Object>> sResult = queryResults.get(i);
			INavBusObject inb = iNavBusObjectList.get(i);
			_log.trace("- For input {}", ((IOxIdentifiable) inb).getOxid());
			List<INavBusConnection> inbocList = new ArrayList<>();
			if (!sResult.isEmpty()) {
				for (Map<String,Object> sRequestResult : sResult) {
					Oxid idServ = IdentificationServicesProvider.getOxidService()
							.buildOxidFromAttributesAndKind(sRequestResult, BaseKind.connection);

					String busId = (String) sRequestResult.get("to." + _PID);
					String branch = (String) sRequestResult.get("to.contenturl");
					String rev = (String) sRequestResult.get("to.attachedbranch");
					String type = (String) sRequestResult.get("to." + _Type);

					String result = null;
					// The far object's id is contenturl and attachedbranch joined by a slash when
					// both are non-empty, otherwise its physicalid; for example contenturl x with
					// attachedbranch y gives x/y. A row with no usable id, no connection Oxid or
					// an empty type is skipped.
					if (null != branch && null != rev && !branch.isEmpty() && !rev.isEmpty()) {
						result = branch + '/' + rev;
					} else {
						if (null != busId && !busId.isEmpty()) {
							result = busId;
						}
					}

					if (null != idServ && null != result && !type.isEmpty()) {
						Oxid toO = new Oxid(result, type, BaseKind.businessobject);
						_log.trace("-- {}", toO);

						INavBusObject busObj = new NavBusObjectOxid(ctx, toO);
						inbocList.add(new NavBusConnectionOxid(ctx, idServ, inb, busObj));
					}
				}
			}
			hashMap.put(inb, inbocList);
		}

		_log.exit();
		return hashMap;
	}

	/**
	 * Mirror of getConnectionsFrom for the to leg: rows are relationships of the given type
	 * arriving at each input, and each becomes a connection from a new object built from the row's
	 * from values to the input. Validation, isMIB selects, id rules and index pairing are the
	 * same.
	 */
	@Override
	public Map<INavBusObject, List<INavBusConnection>> getConnectionsTo(Context ctx,
			List<INavBusObject> iNavBusObjectList, IPLMDictionaryPublicRelationClassItf iNavBusConnectionType)
			throws CommonWebException, MatrixException {
		_log.entry();

		Map<INavBusObject, List<INavBusConnection>> hashMap = new HashMap<INavBusObject, List<INavBusConnection>>();

		// Check input
		if (null == iNavBusObjectList || iNavBusObjectList.isEmpty()) {
			_log.debug("iNavBusObjectList is null or empty");
			_log.exit();
			return hashMap;
		}

		if (null == iNavBusConnectionType) {
			throw new CommonWebException("iNavBusConnectionType can not be null");
		}
		String connectionType = iNavBusConnectionType.getName();

		if (_log.isDebugEnabled()) {
			_log.debug("Inputs :");
			_log.debug("- Rel type : [{}]", connectionType);
			_log.debug("- Objects : ");
			for (INavBusObject object : iNavBusObjectList) {
				_log.debug("-- {}", ((IOxIdentifiable) object).getOxid());
			}
		}

		// retrieve physicalids of input INboObject list
		List<String> inboPhysicalids = new ArrayList<>();

		Boolean isMib = false;
		for (INavBusObject inb : iNavBusObjectList) {
			Oxid ioid = ((IOxIdentifiable) inb).getOxid();
			if (ioid != null && !ioid.getId().isEmpty()) {
				inboPhysicalids.add(ioid.getId());
				if (ioid.isMIB()) {
					isMib = true;
				}
			} else {
				_log.debug("One of the Oxid of the input INavBusObjets is null or has a physicalid empty");
				throw new CommonWebException(
						"One of the Oxid of the input INavBusObjets is null or has a physicalid empty");
			}

		}

		// Run query
		List<String> relSelects = new ArrayList<>();
		relSelects.add(_PID);
		relSelects.add(_Type);
		relSelects.add("from." + _PID);
		if (isMib) {
			relSelects.add("from.contenturl");
			relSelects.add("from.attachedbranch");
		}
		relSelects.add("from." + _Type);

		_log.trace("Retrieved {} connections pointing to the input with their .to leg:", connectionType);
		List<List<Map<String,Object>>> queryResults = NavigationTemplates
				.getRelationshipsTo_fromBusinessObjects(ctx, inboPhysicalids, connectionType, relSelects);

		// Transform Map to INavBusObject list
		_log.trace("Retrieving .from objects of these connections:");
		int sizeOfQueryResult = queryResults.size();
		for (int i = 0; i < sizeOfQueryResult; i++) {
			List<Map<String,Object>> sResult = queryResults.get(i);
			INavBusObject inb = iNavBusObjectList.get(i);
			_log.trace("- For input {}", ((IOxIdentifiable) inb).getOxid());
			List<INavBusConnection> inbocList = new ArrayList<>();
			if (!sResult.isEmpty()) {
				for (Map<String,Object> sRequestResult : sResult) {
					Oxid idServ = IdentificationServicesProvider.getOxidService()
							.buildOxidFromAttributesAndKind(sRequestResult, BaseKind.connection);

					String busId = (String) sRequestResult.get("from." + _PID);
					String branch = (String) sRequestResult.get("from.contenturl");
					String rev = (String) sRequestResult.get("from.attachedbranch");
					String type = (String) sRequestResult.get("from." + _Type);

					String result = null;
					if (null != branch && null != rev && !branch.isEmpty() && !rev.isEmpty()) {
						result = branch + '/' + rev;
					} else {
						if (null != busId && !busId.isEmpty()) {
							result = busId;
						}
					}

					if (null != idServ && null != result && !type.isEmpty()) {
						Oxid fromO = new Oxid(result, type, BaseKind.businessobject);
						_log.trace("-- {}", fromO);

						INavBusObject busObj = new NavBusObjectOxid(ctx, fromO);
						// Argument order differs from getConnectionsFrom: the built object is the
						// from leg and the input is the to leg.
						inbocList.add(new NavBusConnectionOxid(ctx, idServ, busObj, inb));
					}
				}
			}
			hashMap.put(inb, inbocList);
		}

		_log.exit();
		return hashMap;
	}

	/**
	 * Returns every instance path from the root reference down to the given path, each being
	 * iInstancePath with the instances above it prepended; an empty list means no chain reached
	 * the root. All items but the last must be of a type that is a kind of PLMCoreInstance, and
	 * the last a kind of PLMCoreReference or PLMCoreInstance, as the dictionary reports. The climb
	 * starts at the first item when it is an object, or at its from leg when it is a connection.
	 */
	public List<List<INavBus>> CompleteInstancePathFromRootRef(Context aContext,
			List<INavBus> iInstancePath, INavBus ixRootRef)
			throws CommonWebException, MatrixException {
		_log.entry();

		IKweDictionary dic = KweInterfacesServices.getKweDictionary();
		if (null == dic) {
			throw new CommonWebException(
					"[MdExpandBaseServices::CompleteInstancePathFromRootRef]--> IKweDictionary failed ");
		}
		if (ixRootRef == null) {
			throw new CommonWebException("the Root ref should not be null");
		}
		if (iInstancePath == null || iInstancePath.isEmpty() || iInstancePath.contains(null)) {
			throw new CommonWebException("the path of instance should not be null or empty");
		}

		if (_log.isDebugEnabled()) {
			_log.debug("Inputs :");
			_log.debug("- Root ref : [{}]", ixRootRef);
			_log.debug("- Instance path to complete : ");
			for (INavBus object : iInstancePath) {
				_log.debug("-- {}", ((IOxIdentifiable) object).getOxid());
			}
		}

		// Only the root's id is carried into the recursion; a branch stops when a father's id
		// equals it.
		String rootOID = ((IOxIdentifiable) ixRootRef).getOxid().getId();

		for (int idx = 0; idx < iInstancePath.size() - 1; idx++) {

			IKweType nv = dic.findType(aContext, ((IOxIdentifiable) iInstancePath.get(idx)).getOxid().getType());
			if (!nv.isaKindOf("PLMCoreInstance")) {
				throw new CommonWebException(
						"[MdExpandBaseServices::CompleteInstancePathFromRootRef]--> first elements of iInstancePath should be an instance!");
			}
		}

		IKweType nv = dic.findType(aContext,
				((IOxIdentifiable) iInstancePath.get(iInstancePath.size() - 1)).getOxid().getType());
		if (!nv.isaKindOf("PLMCoreReference") && !nv.isaKindOf("PLMCoreInstance")) {
			throw new CommonWebException(
					"[MdExpandBaseServices::CompleteInstancePathFromRootRef]--> the last element of iInstancePath is not an instance or a reference..");
		}

		INavBus firstElem = iInstancePath.get(0);
		INavBusObject first;
		// The cast is the type test: a ClassCastException sends a connection to the catch block,
		// which starts the climb at that connection's from object.
		try {
			first = (INavBusObject) firstElem;
		} catch (Exception e) {
			// The first element is a connection: start from its father
			INavBusObject from = ((INavBusConnection) firstElem).getFrom();
			if (null != from) {
				return GetFatherRecursively(aContext, iInstancePath, from, rootOID);
			} else {

				throw new CommonWebException(
						"[MdExpandBaseServices::CompleteInstancePathFromRootRef]--> unable to retreive father of instance..");
			}

		}
		return GetFatherRecursively(aContext, iInstancePath, first, rootOID);
	}

	/**
	 * Owners of ports, found through the VPLMrel/PLMPort/V_Owner relationship; see getOwnerList
	 * for the layout of the result.
	 */
	public List<INavBusObject> getOwnerFromPortList(Context aContext, List<INavBusObject> iINavBusList)
			throws CommonWebException, MatrixException {
		_log.entry();

		String ownerRel = "VPLMrel/PLMPort/V_Owner";
		List<INavBusObject> lSResult = getOwnerList(aContext, iINavBusList, ownerRel);

		return lSResult;
	}

	/**
	 * Owners of PLM connections, found through the VPLMrel/PLMConnection/V_Owner relationship; the
	 * result layout is the one getOwnerList builds.
	 */
	public List<INavBusObject> getOwnerFromPLMConnectionList(Context aContext, List<INavBusObject> iINavBusList)
			throws CommonWebException, MatrixException {
		_log.entry();

		String ownerRel = "VPLMrel/PLMConnection/V_Owner";
		List<INavBusObject> lSResult = getOwnerList(aContext, iINavBusList, ownerRel);

		return lSResult;
	}

	/**
	 * Looks up PLMCoreReference owners of each input through the inverse of ownerRel. The result
	 * is flat, not one entry per input: an input with no owner adds a null, and an input with
	 * owners adds each non-null owner built from its rows, so an input with two owners adds two
	 * entries. A null context or a null or empty input throws with the badInput code.
	 */
	private List<INavBusObject> getOwnerList(Context aContext, List<INavBusObject> iINavBusList, String ownerRel)
			throws CommonWebException, MatrixException {
		_log.entry();

		List<INavBusObject> sRes = new ArrayList<>();

		try {

			if (null == aContext || null == iINavBusList || iINavBusList.isEmpty()) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,
						"IMdExpandBaseServices.getOwnerList null input args");
			}

			if (_log.isDebugEnabled()) {
				_log.debug("Inputs PLM connections :");
				for (INavBusObject conn : iINavBusList) {
					_log.debug("- {}", ((IOxIdentifiable) conn).getOxid());
				}
			}

			// Retrieve PIDs
			int inListSize = iINavBusList.size();
			List<String> pids = new ArrayList<>();
			for (int i = 0; i < inListSize; i++) {
				INavBusObject nbo = iINavBusList.get(i);
				// getPID throws when an input has no Oxid, so a missing id aborts the batch before
				// querying.
				pids.add(getPID(nbo));
			}

			// Query the owners
			List<List<Map<String,Object>>> lSResultTmp;
			String ownerType = "PLMCoreReference";

			List<String> mySelects = new ArrayList<>();
			mySelects.add(_PID);
			// kind is read by createNavBusObjects to decide whether each row is a business object
			// or a connection.
			mySelects.add(_Kind);
			mySelects.add(_Type);

			lSResultTmp = NavigationTemplates.getInverseBusinessObjectsToBusinessObjects(aContext, pids,
					ownerRel, ownerType, mySelects);

			// Create INavBusObject from Map
			_log.trace("Owners retrieved :");
			inListSize = lSResultTmp.size();
			for (int i = 0; i < inListSize; i++) {
				List<Map<String,Object>> ownerDataList = lSResultTmp.get(i);
				_log.trace("- For input {}", pids.get(i));
				if (null != ownerDataList && !ownerDataList.isEmpty()) {
					List<INavBusObject> ownerObjList = createNavBusObjects(aContext, ownerDataList);

					int ownerListSize = ownerObjList.size();
					for (int j = 0; j < ownerListSize; j++) {
						INavBusObject owner = ownerObjList.get(j);
						if (null != owner) {
							_log.trace("-- {}", ((IOxIdentifiable) owner).getOxid());
							sRes.add(owner);
						}
					}
				} else {
					sRes.add(null);
				}

			}

		} catch (CommonWebException e) {
			_log.catching(e);
			throw e;
		}

		_log.exit();
		return sRes;
	}

	/*
	 * Internal recursive function (to find the path from reference for a given
	 * instance)
	 */
	private List<List<INavBus>> GetFatherRecursively(Context aContext,
			List<INavBus> iInstancePath, INavBusObject ixFatherRef, String iStringrootOID)
			throws CommonWebException, MatrixException {

		// Depth-first climb. When the current father's id equals the root id, the path so far is
		// the single result. Otherwise each PLMCoreInstance relationship arriving at the father is
		// prepended to a copy of the path, and the climb continues from that instance's from
		// object. Example: path [I3] with father R2, and I2 from R1 to R2 where R1 is the root,
		// yields [[I2, I3]]. A father with no arriving instances adds no paths.
		String currentFather = ((IOxIdentifiable) ixFatherRef).getOxid().getId();

		if (_log.isTraceEnabled()) {
			_log.trace("Recursive call inputs :");
			_log.trace("- Current instance path :");
			for (INavBus instance : iInstancePath) {
				_log.trace("-- {}", ((IOxIdentifiable) instance).getOxid());
			}
			_log.trace("- Current father ref : {}", ((IOxIdentifiable) ixFatherRef).getOxid());
			_log.trace("Root ref to reach : {}", iStringrootOID);
		}

		List<List<INavBus>> sRes = new ArrayList<>();

		if (iStringrootOID.equals(currentFather)) {
			// we have reached the root element.
			_log.trace("Current father ref is the root ref");
			sRes.add(iInstancePath);
			return sRes;
		}

		else {
			List<String> mySelects = new ArrayList<>();
			mySelects.add(_PID);

			List<String> myFatherString = new ArrayList<>();
			myFatherString.add(currentFather);

			_log.trace("Retrieve instances pointing at ref {} with their .to leg", currentFather);
			List<List<Map<String, Object>>> lSResultTmp = NavigationTemplates
					.getRelationshipsTo_fromBusinessObjects(aContext, myFatherString,
							"PLMCoreInstance", mySelects);
			_log.trace("Results:");
			if (lSResultTmp != null && !lSResultTmp.isEmpty()) {
				// Only the first result list is read because exactly one father id is queried.
				List<Map<String, Object>> sRequestResults = lSResultTmp.get(0);
				for (Map<String, Object> sRequestResult : sRequestResults) {

					String currentInstance = (String) sRequestResult.get(_PID);
					Oxid currOx = IdentificationServicesProvider.getOxidService()
							.getOxidFromId(aContext, currentInstance);
					INavBusConnection myOccurrence = NavigationServicesProvider.getNavBusProvider()
							.createNavBusConnection(aContext, currOx);
					// Each instance works on its own copy of the path, so sibling branches do not
					// see each other's prepended instances.
					List<INavBus> localList = new ArrayList<>();
					localList.addAll(iInstancePath);
					localList.add(0, myOccurrence);

					List<List<INavBus>> fathers = GetFatherRecursively(aContext, localList,
							myOccurrence.getFrom(), iStringrootOID);
					if (null != fathers && !fathers.isEmpty()) {
						sRes.addAll(fathers);
					}

				}
			}

			return sRes;

		}

	}

	/*
	 * Internal function : create INavBus object using query results (list of Map)
	 */
	private List<INavBusObject> createNavBusObjects(Context aContext,
			List<Map<String, Object>> sResultList) throws CommonWebException, MatrixException {
		// Null rows and rows lacking a physicalid or kind are skipped; pids and kinds are appended
		// together, so they stay aligned by index for the bulk Oxid lookup. Only resolved Oxids of
		// kind businessobject become navigation objects, and a null Oxid or a null model is
		// skipped, so the result can be shorter than the input.
		List<INavBusObject> omodelList = new ArrayList<>();
		int maplistSize;

		/*
		 * fill IIdentification from results
		 */
		if (null != sResultList) {
			maplistSize = sResultList.size();
			if (0 < maplistSize) {
				IOxidService servoxid = IdentificationServicesProvider.getOxidService();
				INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();

				List<String> pids = new ArrayList<>();
				List<BaseKind> kinds = new ArrayList<>();
				for (int i = 0; i < maplistSize; i++) {
					Map<String, Object> sResultMap = sResultList.get(i);
					if (null != sResultMap) {

						String pid = (String) sResultMap.get(_PID);
						String ok = (String) sResultMap.get(_Kind);

						if (null != pid && null != ok && !pid.isEmpty() && !ok.isEmpty()) {
							pids.add(pid);
							kinds.add(ok.equals(_BusinessObject) ? BaseKind.businessobject : BaseKind.connection);
						}
					}
				}

				/*
				 * construct INavBusObject from its identifier
				 */
				List<Oxid> listOxid = servoxid.getOxidsFromPidsAndKinds(aContext, pids, kinds);

				int listOxidSize = listOxid.size();
				for (int i = 0; i < listOxidSize; i++) {
					Oxid currentOxid = listOxid.get(i);
					if (null != currentOxid && currentOxid.getKind().equals(BaseKind.businessobject)) {
						INavBusObject model = provider.createNavBusObject(aContext, currentOxid);
						if (null != model) {
							omodelList.add(model);
						}
					}
				}
			}

		}

		return omodelList;

	}

	/*
	 * Internal function : Get Oxid from an object
	 */
	private Oxid getOxid(INavBus aBusObj) throws CommonWebException {
		// Accepts only objects that implement IOxIdentifiable and have a non-null Oxid; anything
		// else throws instead of returning null.
		Oxid ox = null;

		if (aBusObj instanceof IOxIdentifiable) {
			ox = ((IOxIdentifiable) aBusObj).getOxid();
		}
		if (null == ox) {
			throw new CommonWebException("Unable to get the Oxid of input object");
		}

		return ox;
	}

	/*
	 * Internal function : Get PID from an object
	 */
	private String getPID(INavBus aBusObj) throws CommonWebException {
		// Physical id of the object's Oxid; it throws through getOxid when the Oxid is missing.
		return getOxid(aBusObj).getPhysicalid();
	}

}
