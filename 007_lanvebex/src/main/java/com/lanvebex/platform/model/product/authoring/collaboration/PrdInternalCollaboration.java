/*
 * Routes the integration layer's internal collaboration calls to product-model services. Creation
 * goes through the product reference factory in one bulk call. Attribute edits on objects and
 * connections are resolved against the dictionary and then written through the attribute-access
 * service. Deletion and connection duplication go through the authoring and modeler services, and
 * single-item clone and revise wrap the inherited list-based methods. An event is logged only when
 * unified change is activated and the context carries a non-empty "userfactId" custom value, and
 * service failures come back as VPLMIntegException except in duplicateRel.
 */
package com.lanvebex.platform.model.product.authoring.collaboration;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IAttributesAccess;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParameters;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.factories.PrdReferenceFactory;
import com.lanvebex.platform.model.product.itf.IPrdReferenceFactory;
import com.lanvebex.platform.model.services.BrowseServicesProvider;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdEventLogServices;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.matrixone.vplmintegrationitf.impl.VPLMIntegInternalCollaborationModelerServicesAdapter;
import com.matrixone.vplmintegrationitf.itf.IInternalCollaborationModelerServicesAbstraction;
import com.matrixone.vplmintegrationitf.util.VPLMIntegrationEnvVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PrdInternalCollaboration extends VPLMIntegInternalCollaborationModelerServicesAdapter
		implements IInternalCollaborationModelerServicesAbstraction {
	/**
	 * Traces entry into most public operations; createObjects and the table-based modifyObject do
	 * not call it.
	 */
	private final XLogger _logger = XLoggerFactory.getXLogger(this.getClass().getName());

	/**
	 * Builds every requested product reference in a single factory call, so the returned list is
	 * whatever the factory produces rather than the empty list created first.
	 */
	public List<INavBusObject> createObjects(Context ctx, List<IMdBusinessObjectInputParameters> ctiObjects)
			throws VPLMIntegException {
		List<INavBusObject> result = new ArrayList<INavBusObject>();
		try {
			IPrdReferenceFactory factory = new PrdReferenceFactory();
			result = factory.bulk_createProductReference(ctx, ctiObjects);
		} catch (CommonWebException e) {
			e.printStackTrace();
			// The stack trace is printed before the CommonWebException is wrapped, so callers only
			// ever see VPLMIntegException.
			throw new VPLMIntegException(e);
		}
		return result;
	}

	/**
	 * Wraps one name/value pair in a one-entry table and delegates to the table-based overload.
	 * Hashtable rejects a null name or value with NullPointerException, which the catch below
	 * wraps like any other failure.
	 */
	public void modifyObject(Context ctx, INavBusObject ctiObject, Hashtable<String, Object> options, String attrName,
			Object attrValue) throws VPLMIntegException {
		_logger.entry("modifyObject");
		try {
			Hashtable attrTable = new Hashtable();
			attrTable.put(attrName, attrValue);

			modifyObject(ctx, ctiObject, options, attrTable);
		} catch (Exception e) {
			e.printStackTrace();
			throw new VPLMIntegException(e);
		}

	}

	/**
	 * Resolves each name in two passes: first as a plain attribute of the object's dictionary
	 * class, then as an "Interface.attribute" name. Only names that resolve in one of the passes
	 * are written. Names that resolve in neither pass are dropped without an error.
	 */
	public void modifyObject(Context ctx, INavBusObject ctiObject, Hashtable<String, Object> options,
			Hashtable<String, Object> attributeByName) throws VPLMIntegException {
		try {

			IAttributesAccess attributesAccess = BrowseServicesProvider.getAttributesAccessServices();
			IPLMDictionaryPublicItf dictionary = (new IPLMDictionaryPublicFactory()).getDictionary();
			// The dictionary class is chosen from the type in the object's oxid, so plain names
			// are only checked against that type's attributes.
			IPLMDictionaryPublicClassItf classObject = dictionary.getClass(ctx,
					((IOxIdentifiable) ctiObject).getOxid().getType());
			// Keys are dictionary attribute descriptors rather than names, because the
			// attribute-access service writes values by descriptor.
			Map attrToModifyIPLMDictionaryPublicAttributeItf = new HashMap();
			// Created lazily, so it stays null when every name resolves directly, and the
			// interface pass is then skipped.
			Map attrWithAtypicalSuffixToModify = null;
			for (Entry<String, Object> entry : attributeByName.entrySet()) {
				String attrName = entry.getKey();
				IPLMDictionaryPublicAttributeItf attribute = classObject.getAttribute(ctx, attrName);
				if (null != attribute) {

					attrToModifyIPLMDictionaryPublicAttributeItf.put(attribute, attributeByName.get(attrName));
				} else {
					// The dot is escaped because split takes a regex. Example: "Foo.bar" gives
					// ["Foo","bar"], while "bar" gives one part and "a.b.c" gives three, and both
					// of those are ignored.
					String[] splitedAttrNameWithAtypicalSuffix = attrName.split("\\.");

					if (splitedAttrNameWithAtypicalSuffix.length == 2) {
						// Found atypical suffix for attribute.
						// It must have a valid corresponding Interface
						if (null == attrWithAtypicalSuffixToModify)
							attrWithAtypicalSuffixToModify = new HashMap();
						// Groups suffixes by interface name, so "Foo.x" and "Foo.y" end up as Foo
						// -> [x, y] and the interface is looked up once.
						if (!attrWithAtypicalSuffixToModify.containsKey(splitedAttrNameWithAtypicalSuffix[0])) {
							attrWithAtypicalSuffixToModify.put(splitedAttrNameWithAtypicalSuffix[0], new ArrayList());
						}
						((List) attrWithAtypicalSuffixToModify.get(splitedAttrNameWithAtypicalSuffix[0]))
								.add(splitedAttrNameWithAtypicalSuffix[1]);
					}
				}

			}

			if (null != attrWithAtypicalSuffixToModify) {
				// There is/are atypical attribute to process
				Iterator<Entry<String, List>> entrySet = attrWithAtypicalSuffixToModify.entrySet().iterator();
				Entry<String, List> entry = null;
				while (entrySet.hasNext()) {
					entry = entrySet.next();
					String key = entry.getKey();
					List vals = entry.getValue();
					// An interface name the dictionary does not know leaves all its grouped
					// attributes unwritten.
					IPLMDictionaryPublicInterfaceItf nsInterface = dictionary.getInterface(ctx, key);
					if (null != nsInterface) { // Found corresponding interface, let's try to process the attributes
						// Check the presence of Interface object in the entry business object
						List<IPLMDictionaryPublicInterfaceItf> interfaceItfList = attributesAccess
								.getAssociatedInterfaces(ctx, ctiObject);
						// Attributes are taken only from interfaces already associated with this
						// object; suffixed names for any other interface are dropped.
						if (interfaceItfList.stream().anyMatch(theIntf -> theIntf.getName().equals(key))) {
							// Found Interface in bob, let's check if its public attributes can be processed
							// First, add interface if not already on bob
							if (!attributesAccess.getAssociatedInterfaces(ctx, ctiObject).parallelStream()
									.anyMatch(theIntf -> theIntf.getName().equals(key))) {
								MdAuthoringBaseServices.addInterfaceOnNavBus(ctx, key, ctiObject);
							}
							// Now check attributes by getting them one by one
							for (String interfaceAttrName : ((List<String>) vals)) {
								IPLMDictionaryPublicAttributeItf anInterfaceAttr = nsInterface.getAttribute(ctx,
										interfaceAttrName);
								if (null != anInterfaceAttr) {
									// The value is fetched from the caller's table using the
									// attribute's full name, not the split suffix.
									attrToModifyIPLMDictionaryPublicAttributeItf.put(anInterfaceAttr,
											attributeByName.get(anInterfaceAttr.getFullName(ctx)));
								}
							}
						}
					}
				}
			}

			// All resolved attributes, plain and interface-based, are written in this one call.
			attributesAccess.setNavBusPublicAttributes(ctx, ctiObject, attrToModifyIPLMDictionaryPublicAttributeItf);
			String userFactId = ctx.getCustomData("userfactId");
			// Event logging needs both the unified-change switch and a non-empty userfactId; a
			// null or empty id skips it.
			if (VPLMIntegrationEnvVariable.isUnifiedChangeActivated(ctx) && null != userFactId && !userFactId.isEmpty()) {
				// log Update Event
				MdEventLogServices.logUpdateEvent(ctx, null, ctiObject, null, null, false, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new VPLMIntegException(e);
		}

	}

	/**
	 * Wraps the object in a one-element list, calls the inherited bulk clone, and returns its
	 * first element.
	 */
	public INavBusObject cloneObject(Context ctx, INavBusObject ctiObjectToClone, Hashtable<String, Object> options,
			Hashtable<String, Object> attributeByName) throws VPLMIntegException {
		_logger.entry("cloneObject");
		List objects = new ArrayList(1);
		objects.add(ctiObjectToClone);
		return ((INavBusObject) this.cloneObjects(ctx, objects, options, attributeByName).get(0));
	}

	/**
	 * Same single-to-list pattern as cloneObject, using the inherited bulk revise.
	 */
	public INavBusObject reviseObject(Context ctx, INavBusObject ctiObjectToRevise, Hashtable<String, Object> options)
			throws VPLMIntegException {
		_logger.entry("reviseObject");
		List objects = new ArrayList(1);
		objects.add(ctiObjectToRevise);
		return ((INavBusObject) this.reviseObjects(ctx, objects, options).get(0));
	}

	/**
	 * Deletes each object by physical id, logging its delete event first when unified change
	 * applies. A failure for one object stops the loop, so later objects in the list are not
	 * processed.
	 */
	public void deleteObject(Context ctx, Hashtable<String, Object> options, List<INavBusObject> ctiObjects)
			throws VPLMIntegException {
		_logger.entry("deleteObject");
		try {
			MdExpandBaseServicesProvider.getMdExpandBaseServices();
			IPLMDictionaryPublicItf dictionary = (new IPLMDictionaryPublicFactory()).getDictionary();
			dictionary.getRelationClass(ctx, "VPMInstance");
			for (INavBusObject ctiObject : ctiObjects) {
				// The physical id is read from the oxid before the delete, because
				// deleteBusinessObject works by id rather than by object.
				String id = ((IOxIdentifiable) ctiObject).getOxid().getPhysicalid();
				try {
					String userFactId = ctx.getCustomData("userfactId");
					if (VPLMIntegrationEnvVariable.isUnifiedChangeActivated(ctx) && null != userFactId
							&& userFactId != null && !userFactId.isEmpty()) {
						// log Delete Event
						MdEventLogServices.logDeleteEvent(ctx, null, ctiObject, null, null, false, null);
					}
					MdAuthoringBaseServices.deleteBusinessObject(ctx, id);
				} catch (MatrixException e) {
					// MatrixException and CommonWebException from one object are both wrapped and
					// end the whole call.
					throw new VPLMIntegException(e);
				} catch (CommonWebException e) {
					throw new VPLMIntegException(e);
				}

			}
		} catch (CommonWebException | MatrixException e) {
			throw new VPLMIntegException(e);
		}
	}

	/**
	 * Single-value form of modifyRel; it builds a one-entry table and delegates, as the object
	 * variant does.
	 */
	public void modifyRel(Context ctx, Hashtable<String, Object> options, INavBusConnection ctiConnection,
			String attrName, String attrValue) throws VPLMIntegException {
		_logger.entry("modifyRel");
		try {
			Hashtable attrTable = new Hashtable();
			attrTable.put(attrName, attrValue);

			modifyRel(ctx, options, ctiConnection, attrTable);
		} catch (Exception e) {
			e.printStackTrace();
			throw new VPLMIntegException(e);
		}
	}

	/**
	 * Unlike modifyObject, names are resolved only against the connection's own dictionary class,
	 * with no interface-suffix handling.
	 */
	public void modifyRel(Context ctx, Hashtable<String, Object> options, INavBusConnection ctiConnection,
			Hashtable<String, Object> attributeByName) throws VPLMIntegException {
		_logger.entry("modifyRel");
		try {
			IAttributesAccess attributesAccess = BrowseServicesProvider.getAttributesAccessServices();
			IPLMDictionaryPublicItf dictionary = (new IPLMDictionaryPublicFactory()).getDictionary();
			IPLMDictionaryPublicClassItf classObject = dictionary.getClass(ctx,
					((IOxIdentifiable) ctiConnection).getOxid().getType());
			Map attrToModifyIPLMDictionaryPublicAttributeItf = new HashMap();
			Set s = attributeByName.keySet();
			for (Iterator iter = s.iterator(); iter.hasNext();) {
				String attrName = (String) iter.next();
				// Each lookup result is used as the key without a null check.
				IPLMDictionaryPublicAttributeItf attribute = classObject.getAttribute(ctx, attrName);
				attrToModifyIPLMDictionaryPublicAttributeItf.put(attribute, attributeByName.get(attrName));
			}
			attributesAccess.setNavBusPublicAttributes(ctx, ctiConnection, attrToModifyIPLMDictionaryPublicAttributeItf);
			String userFactId = ctx.getCustomData("userfactId");
			if (VPLMIntegrationEnvVariable.isUnifiedChangeActivated(ctx) && null != userFactId && !userFactId.isEmpty()) {
				// log Update Event

				MdEventLogServices.logUpdateEvent(ctx, null, ctiConnection, ctiConnection.getFrom(), ctiConnection.getTo(),
						true, null);

			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new VPLMIntegException(e);
		}
	}

	/**
	 * Duplicates a connection through the modeler implementation registered for it, then logs an
	 * update for the source and a create for the copy.
	 */
	public INavBusConnection duplicateRel(Context ctx, Hashtable<String, Object> options,
			INavBusConnection ctiConnection) throws VPLMIntegException {
		_logger.entry("duplicateRel");

		INavBusConnection ctiDuplicatedRel = null;
		IInternalConnectionAuthoringServices internalPartsConnection = null;
		try {
			IModelerImplementationAccess modelerService = InternalAuthoringServicesProvider
					.getIModelerImplementationAccess(ctx, ctiConnection);
			if (modelerService != null)
				internalPartsConnection = (IInternalConnectionAuthoringServices) modelerService.getModelerImplementation(ctx,
						ctiConnection, IInternalConnectionAuthoringServices.class);
			// A missing modeler service or implementation ends here with VPLMIntegException, which
			// the CommonWebException catch below does not intercept.
			if (internalPartsConnection == null)
				throw new VPLMIntegException(new IllegalStateException("No modeler implementation found for connection"));

			// Duplication itself is left to the connection's modeler implementation, with the
			// caller's options passed through unchanged.
			ctiDuplicatedRel = internalPartsConnection.duplicate(ctx, ctiConnection, options);
			String userFactId = ctx.getCustomData("userfactId");
			if (VPLMIntegrationEnvVariable.isUnifiedChangeActivated(ctx) && null != userFactId && !userFactId.isEmpty()) {
				// log Update Event for Source Connection
				MdEventLogServices.logUpdateEvent(ctx, null, ctiConnection, ctiConnection.getFrom(), ctiConnection.getTo(),
						true, null);
				// log Create Event for Duplicated Connection
				MdEventLogServices.logCreateEvent(ctx, null, ctiDuplicatedRel, ctiDuplicatedRel.getFrom(),
						ctiDuplicatedRel.getTo(), ctiConnection, true, null);
			}
		} catch (CommonWebException e) {

			// A CommonWebException is only printed. If it is raised during duplicate, the method
			// returns null; if it is raised while logging, the duplicate is still returned.
			e.printStackTrace();

		}

		return ctiDuplicatedRel;

	}
}
