/*
 * Creates, finds, deletes and copies SemanticRelation paths owned by a business object or a
 * connection. Every read goes through readSRs, which first asks the owner for the ids of its SR
 * paths and then fetches id, Role, Semantics, RoleSemantics and element ids for all of them in one
 * path query. Every write goes through createPath, which creates the path and then sets its four
 * attributes in a second call. Matching uses matches, which compares the raw role and semantics
 * names joined together against RoleSemantics, and the element ids in order. No state is kept
 * between calls, so each public method reads the owner afresh.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.PathHolder;
import com.lanvebex.platform.model.SRHolder;
import com.lanvebex.platform.model.itf.ISRService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ObjectWithSelect;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Semantic relations: paths of type SemanticRelation owned by a business object or a connection,
 * one path per PathHolder of an SRHolder. Each path keeps what the navigation reads back: Role and
 * Semantics (their SR_RoleValue_ / SR_SemanticsValue_ value, or the name when ISRService has none),
 * RoleSemantics (role name followed by semantics name) and LastPIDAndRole (last element id, "|",
 * Role).
 */
public class SRService implements ISRService {

	/**
	 * Used only for the debug line in createPath.
	 */
	private static final XLogger _logger = XLoggerFactory.getXLogger(SRService.class);

	/**
	 * The path type handed to Path.create for every new SR.
	 */
	private static final String _SR_TYPE = "SemanticRelation";
	/**
	 * Selected on the owner to list the ids of its SemanticRelation paths; readSRs feeds these ids
	 * into the second query.
	 */
	private static final String _SEL_SR_IDS = "paths[SemanticRelation].path.id";
	private static final String _ROLE = "Role";
	private static final String _SEMANTICS = "Semantics";
	private static final String _ROLE_SEMANTICS = "RoleSemantics";
	private static final String _LAST_PID_AND_ROLE = "LastPIDAndRole";
	/**
	 * Selected on each path to get the physical ids of its elements in order; matches and
	 * duplicateSR read it back as a list.
	 */
	private static final String _SEL_ELEMENTS = "element.physicalid";

	/**
	 * Ids come back in PathHolder order. If createPath throws on an empty holder, paths already
	 * created in this call stay, since nothing here removes them.
	 */
	@Override
	public List<String> createSR(final Context iContext, final Oxid iSrcOxid, final SRHolder iSr) throws MatrixException, CommonWebException {
		List<String> ids = new ArrayList<String>();
		for (PathHolder path : iSr.getPaths()) {
			ids.add(createPath(iContext, iSrcOxid, path.getPathElementsPID(), iSr.getRole(), iSr.getSemantics()));
		}
		return ids;
	}

	/**
	 * Results of each holder are appended in list order, so the ids are flat and not grouped per
	 * holder.
	 */
	@Override
	public List<String> createSR(final Context iContext, final Oxid iSrcOxid, final List<SRHolder> iSrs) throws MatrixException, CommonWebException {
		List<String> ids = new ArrayList<String>();
		for (SRHolder sr : iSrs) {
			ids.addAll(createSR(iContext, iSrcOxid, sr));
		}
		return ids;
	}

	/**
	 * An SR of the owner with the same role, semantics and elements is given back instead of a new
	 * one.
	 */
	@Override
	public List<String> getOrCreateSR(final Context iContext, final Oxid iSrcOxid, final List<SRHolder> iSRs) throws MatrixException, CommonWebException {
		// Read once before the loop and never updated, so two identical holders in the same call
		// both miss it and each create a new path.
		List<PathWithSelect> existing = readSRs(iContext, iSrcOxid);
		List<String> ids = new ArrayList<String>();
		for (SRHolder sr : iSRs) {
			for (PathHolder path : sr.getPaths()) {
				PathWithSelect found = null;
				// First match wins; when several existing paths match, the one listed first by
				// readSRs is reused.
				for (PathWithSelect srPath : existing) {
					if (matches(srPath, sr.getRole(), sr.getSemantics(), path.getPathElementsPID())) {
						found = srPath;
						break;
					}
				}
				ids.add(found != null ? found.getSelectData("id")
						: createPath(iContext, iSrcOxid, path.getPathElementsPID(), sr.getRole(), sr.getSemantics()));
			}
		}
		return ids;
	}

	@Override
	public void deleteSR(final Context context, final Oxid oxid) throws MatrixException, CommonWebException {
		// Removes every SR of the owner, whatever its role or semantics.
		for (PathWithSelect srPath : readSRs(context, oxid)) {
			new Path(srPath.getSelectData("id")).remove(context);
		}
	}

	/**
	 * The role is matched against RoleSemantics (e.g. "PLM_ImplementLink_TargetReference3") or
	 * against Role.
	 */
	@Override
	public void deleteSR(final Context iContext, final Oxid iSRId, final String iRole) throws MatrixException, CommonWebException {
		for (PathWithSelect srPath : readSRs(iContext, iSRId)) {
			// The first test needs iRole to equal the whole role and semantics concatenation. The
			// second maps the role through roleValue, so a name with no SR_RoleValue_ constant is
			// compared as it stands against Role. A null iRole throws at equals.
			if (iRole.equals(srPath.getSelectData(attr(_ROLE_SEMANTICS))) || roleValue(iRole).equals(srPath.getSelectData(attr(_ROLE)))) {
				new Path(srPath.getSelectData("id")).remove(iContext);
			}
		}
	}

	@Override
	public void deleteSR(final Context iContext, final Oxid iOxid, final SRHolder iSr) throws MatrixException, CommonWebException {
		// Wraps the single holder so the list overload does the matching and the owner is read
		// only once.
		List<SRHolder> srs = new ArrayList<SRHolder>(1);
		srs.add(iSr);
		deleteSR(iContext, iOxid, srs);
	}

	@Override
	public void deleteSR(final Context iContext, final Oxid iOxid, final List<SRHolder> iSrs) throws MatrixException, CommonWebException {
		// Each existing SR is deleted at most once, even when several holders match it.
		for (PathWithSelect srPath : readSRs(iContext, iOxid)) {
			boolean toDelete = false;
			for (SRHolder sr : iSrs) {
				for (PathHolder path : sr.getPaths()) {
					// The OR short-circuits, so matches is not called again for this path once one
					// holder has matched.
					toDelete = toDelete || matches(srPath, sr.getRole(), sr.getSemantics(), path.getPathElementsPID());
				}
			}
			if (toDelete) {
				new Path(srPath.getSelectData("id")).remove(iContext);
			}
		}
	}

	/**
	 * Copies the SRs of the source with this role and semantics onto the destination, with the
	 * same elements.
	 */
	@Override
	public List<String> duplicateSR(final Context iContext, final Oxid iSrcOxid, final Oxid iDstOxid, final String iRoleValue, final String invert)
			throws MatrixException, CommonWebException {
		List<String> ids = new ArrayList<String>();
		for (PathWithSelect srPath : readSRs(iContext, iSrcOxid)) {
			// invert is used as the semantics: the path is copied only when RoleSemantics equals
			// iRoleValue followed by invert.
			if ((iRoleValue + invert).equals(srPath.getSelectData(attr(_ROLE_SEMANTICS)))) {
				// The element ids are copied unchanged from the source path in their original
				// order, so the copy points at the same elements.
				ids.add(createPath(iContext, iDstOxid, srPath.getSelectDataList(_SEL_ELEMENTS), iRoleValue, invert));
			}
		}
		return ids;
	}

	@Override
	public List<String> duplicateSR(final Context iContext, final Map<Oxid, Oxid> iMapOxid, final String iRoleValue, final String invert)
			throws MatrixException, CommonWebException {
		List<String> ids = new ArrayList<String>();
		// Each source and destination pair is handled on its own; the ids are concatenated in the
		// map's iteration order.
		for (Map.Entry<Oxid, Oxid> srcAndDst : iMapOxid.entrySet()) {
			ids.addAll(duplicateSR(iContext, srcAndDst.getKey(), srcAndDst.getValue(), iRoleValue, invert));
		}
		return ids;
	}

	/**
	 * Creates one SR path under the owner and returns its id.
	 */
	private static String createPath(Context iContext, Oxid iOwner, List<String> iElements, String iRole, String iSemantics) throws MatrixException {
		// Rejected before anything is created. The check also guards the last-element lookup that
		// LastPIDAndRole needs below.
		if (iElements == null || iElements.isEmpty()) {
			throw new MatrixException("A semantic relation needs at least one element");
		}
		_logger.debug("Create SR {}{} on {} to {}", iRole, iSemantics, iOwner, iElements);
		// The path exists from here on; if setting the attributes fails, it stays without them.
		Path path = Path.create(iContext, _SR_TYPE, iOwner.getId(), iElements);
		AttributeList attributes = new AttributeList();
		// Role and Semantics store mapped values, but RoleSemantics stores the raw names. For
		// example, role "R" with semantics "S" gives "RS", which is what matches and deleteSR
		// compare against.
		attributes.add(new Attribute(new AttributeType(_ROLE), roleValue(iRole)));
		attributes.add(new Attribute(new AttributeType(_SEMANTICS), constantValue("SR_SemanticsValue_", iSemantics)));
		attributes.add(new Attribute(new AttributeType(_ROLE_SEMANTICS), iRole + iSemantics));
		// For elements [a, b] this is "b|" followed by the mapped role value.
		attributes.add(new Attribute(new AttributeType(_LAST_PID_AND_ROLE), iElements.get(iElements.size() - 1) + "|" + roleValue(iRole)));
		path.setAttributeValues(iContext, attributes);
		return path.getId();
	}

	/**
	 * The SRs owned by a business object or a connection, with their id, attributes and elements.
	 */
	private static List<PathWithSelect> readSRs(Context iContext, Oxid iOwner) throws MatrixException {
		StringList ownerSelects = new StringList();
		ownerSelects.add(_SEL_SR_IDS);
		String[] ownerIds = new String[] { iOwner.getId() };
		// The connection kind is read as a relationship; every other kind is read as a business
		// object.
		List<? extends ObjectWithSelect> owners = (iOwner.getKind() == BaseKind.connection)
				? Relationship.getSelectRelationshipData(iContext, ownerIds, ownerSelects)
				: BusinessObject.getSelectBusinessObjectData(iContext, ownerIds, ownerSelects);
		List<PathWithSelect> result = new ArrayList<PathWithSelect>();
		// Only one id is asked for, so only the first result is read. A missing owner or an owner
		// with no SRs returns an empty list without running the path query.
		StringList srIds = owners.isEmpty() ? null : owners.get(0).getSelectDataList(_SEL_SR_IDS);
		if (srIds == null || srIds.isEmpty()) {
			return result;
		}
		StringList srSelects = new StringList();
		srSelects.add("id");
		srSelects.add(attr(_ROLE));
		srSelects.add(attr(_SEMANTICS));
		srSelects.add(attr(_ROLE_SEMANTICS));
		srSelects.add(_SEL_ELEMENTS);
		// All SR paths of the owner are fetched in one call with the selects built above.
		for (PathWithSelect srPath : Path.getSelectPathData(iContext, srIds.toArray(new String[0]), srSelects)) {
			result.add(srPath);
		}
		return result;
	}

	/**
	 * Order and size both count: elements [a, b] do not match an SR on [b, a] or on [a].
	 */
	private static boolean matches(PathWithSelect iSRPath, String iRole, String iSemantics, List<String> iElements) {
		return (iRole + iSemantics).equals(iSRPath.getSelectData(attr(_ROLE_SEMANTICS)))
				&& iElements.equals(new ArrayList<String>(iSRPath.getSelectDataList(_SEL_ELEMENTS)));
	}

	/**
	 * For example, "Role" becomes "attribute[Role]".
	 */
	private static String attr(String iName) {
		return "attribute[" + iName + "]";
	}

	private static String roleValue(String iRole) {
		return constantValue("SR_RoleValue_", iRole);
	}

	/**
	 * The value that ISRService gives to a role or a semantics name, or the name itself.
	 */
	private static String constantValue(String iPrefix, String iName) {
		try {
			// Looks up a public static field named prefix plus name on ISRService. For example,
			// prefix "SR_RoleValue_" and name "X" reads SR_RoleValue_X. get(null) works because
			// interface fields are static. If there is no such field, the name itself is returned.
			return (String) ISRService.class.getField(iPrefix + iName).get(null);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			return iName;
		}
	}
}
