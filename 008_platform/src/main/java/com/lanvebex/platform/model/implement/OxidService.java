/*
 * Turns identifiers into Oxid values (id, type, kind) by querying attribute values of business
 * objects and relationships, and pulls ids, types or kinds back out of Oxid lists. Single-id
 * lookups wrap the id in a one-element list and go through the list methods, and the Pid methods
 * forward to the id methods. Each Oxid is built by buildOxidFromAttributesAndKind from an
 * attribute map returned by MdNavigationBaseServices for the attribute names from MdConstants. The
 * class also parses PLMIDv2 strings and builds readable type/name/revision labels.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.util.MdConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class OxidService implements IOxidService {

		/**
		 * The logger category is the interface, not this class.
		 */
		private static XLogger _logger = XLoggerFactory.getXLogger(IOxidService.class);

		@Override
		public Oxid getOxidFromId(Context ctx, String busObjectId) throws MatrixException, CommonWebException {
			
			List<String> listId = Arrays.asList(busObjectId);
			
			List<Oxid> oxids = getOxidsFromIds(ctx, listId);
			// No match, or more than one Oxid for the single id, gives null instead of an
			// exception.
			if (oxids.size() != 1) {
				return null;
			}
			return oxids.get(0);
		}
		
		
		public Oxid getOxidFromIdAndKind(Context ctx, String busObjectId, BaseKind kind) throws MatrixException, CommonWebException {
			
			List<String> listId = Arrays.asList(busObjectId);
			List<BaseKind> kindId = Arrays.asList(kind);
			
			List<Oxid> oxids = getOxidsFromIdsAndKinds(ctx, listId, kindId);
			if (oxids.size() != 1) {
				return null;
			}
			return oxids.get(0);
		}

		@Override
		public List<Oxid> getOxidsFromIds(Context ctx, List<String> listOfIds) throws CommonWebException, MatrixException {
			_logger.debug("Get Oxids From Ids [ {} ] ", Arrays.toString(listOfIds.toArray()));
			List<Oxid> result = new ArrayList<Oxid>();

			// Try to find if there are some business objects
			
			List<String> idsToCheck = new ArrayList<String>(listOfIds);
			List<String> aci = MdConstants.getAttributesForOxidCreation();
			// Business objects are queried first. Each id that yields an Oxid is removed from the
			// working copy, so only unmatched ids are queried as relationships; for ids [b1, r1],
			// where b1 is a business object, the relationship query gets only [r1].
			List<Map<String, Object>> businessObjectsAttributeMap = MdNavigationBaseServices.getAttributesFromBusinessObjects(ctx, idsToCheck, aci);
			// It's OK if the list is not returned in the same order than the input List
			for(Map<String, Object> attributes : businessObjectsAttributeMap) {
				if (attributes != null && !attributes.isEmpty()) {
					// A map without the physicalid or type key throws; one whose physicalid or
					// type is empty gives null and is skipped.
					Oxid oxid = buildOxidFromAttributesAndKind(attributes, BaseKind.businessobject);
					if (oxid != null) {
						result.add(oxid);
						// The Oxid id can be the contenturl/attachedbranch form instead of the
						// queried id, and then nothing is removed.
						if (idsToCheck.contains(oxid.getId())) {
							idsToCheck.remove(oxid.getId());
						}
					}
				}
			}


			// The remaining Ids are not Business Objects, try to find them in Relationships
			List<Map<String, Object>> relationshipsAttributeMap = MdNavigationBaseServices.getAttributesFromRelationships(ctx, idsToCheck, MdConstants.getAttributesForOxidCreation());

			for(Map<String, Object> attributes : relationshipsAttributeMap) {
				if (attributes != null && !attributes.isEmpty()) {
					Oxid oxid = buildOxidFromAttributesAndKind(attributes, BaseKind.connection);

					if (oxid != null) {
						result.add(oxid);
						idsToCheck.remove(oxid.getId());
					}
				}
			}
			// The result lists business objects before relationships, not in input order; ids that
			// match nothing are simply absent.
			return result;
		}
		
		@Override
		public List<Oxid> getOxidsFromIdsAndKinds(Context ctx, List<String> listOfIds, List<BaseKind> listKind) throws MatrixException, CommonWebException {
	    _logger.debug("Get Oxids From Ids [ {} ] And Kinds ", Arrays.toString(listOfIds.toArray()), Arrays.toString(listKind.toArray()));
	    
	    // The two lists are paired by index: listKind.get(i) is the kind of listOfIds.get(i).
	    if (listOfIds.size() != listKind.size()) {
				throw new CommonWebException("The two input list should have the same size");
			}
	    
			List<Oxid> result = new ArrayList<Oxid>();

			// Try to find if there are some business objects
			List<String> listBusinessObjectsId = new ArrayList<String>();
			List<String> listRelationshipsId = new ArrayList<String>();
			
			for (int i=0; i<listKind.size(); i++) {
				String id = listOfIds.get(i);
				BaseKind kind = listKind.get(i);
				
				// A kind other than businessobject or connection rejects the whole call before any
				// query runs.
				switch (kind) {
				case businessobject:	listBusinessObjectsId.add(id);
					break;
				case connection:	listRelationshipsId.add(id);
					break;
				default:
					throw new CommonWebException("This Base Kind is not yet supported : "+kind);
				}
			}
			
			// Each query runs only when at least one id has that kind.
			if (!listBusinessObjectsId.isEmpty()) {
				List<String> aci = MdConstants.getAttributesForOxidCreation();
				List<Map<String, Object>> businessObjectsAttributeMap = MdNavigationBaseServices.getAttributesFromBusinessObjects(ctx, listBusinessObjectsId, aci);
				// It's OK if the list is not returned in the same order than the input List
				for(Map<String, Object> attributes : businessObjectsAttributeMap) {
					if (attributes != null && !attributes.isEmpty()) {
						Oxid oxid = buildOxidFromAttributesAndKind(attributes, BaseKind.businessobject);
						if (oxid != null) {
							result.add(oxid);
						}
					}
				}
			}
			
			if (!listRelationshipsId.isEmpty()) {
				// Try to find if there are some relationships objects
				List<String> aci = MdConstants.getAttributesForOxidCreation();
				List<Map<String, Object>> relationshipsAttributeMap = MdNavigationBaseServices.getAttributesFromRelationships(ctx, listRelationshipsId, aci);
		
				for(Map<String, Object> attributes : relationshipsAttributeMap) {
					if (attributes != null && !attributes.isEmpty()) {
						// Unlike the business-object branch, this adds the built value without a
						// null test, so the result can hold null entries for relationships with an
						// empty physicalid or type.
						result.add(buildOxidFromAttributesAndKind(attributes, BaseKind.connection));
					}
				}
			}
			return result;
		}

		/**
		 * A null list gives null; null elements are skipped, so the output can be shorter than the
		 * input.
		 */
		public List<String> extractIDs(List<Oxid> oxids) {
			if(null != oxids){
				List<String> result = new ArrayList<String>();

				for(Oxid oxid : oxids){
					if(null != oxid){
						result.add(oxid.getId());						
					}
				}
				
				return result;
			}
			
			return null;
		}

		@Override
		public Oxid getOxidFromPid(Context ctx, String physicalId) throws MatrixException, CommonWebException {
			// Physical ids resolve exactly as ids do.
			return getOxidFromId(ctx, physicalId);
		}
		
		public Oxid getOxidFromPidAndKind(Context ctx, String pid, BaseKind kind) throws MatrixException, CommonWebException {
			return getOxidFromIdAndKind(ctx, pid, kind);
		}

		public List<Oxid> getOxidsFromPids(Context ctx, List<String> listOfPhysicalIds) throws CommonWebException, MatrixException {
			return getOxidsFromIds(ctx, listOfPhysicalIds);
		}
		
		@Override
		public List<Oxid> getOxidsFromPidsAndKinds(Context ctx, List<String> listOfPhysicalIds, List<BaseKind> listKind) throws MatrixException, CommonWebException {
		  return getOxidsFromIdsAndKinds(ctx, listOfPhysicalIds, listKind);
		}

		
		public List<String> extractPhysicalIDs(List<Oxid> oxids) {
			return extractIDs(oxids);
		}
		
		/**
		 * Same rules as extractIDs: null in gives null out, and null elements are skipped.
		 */
		public List<String> extractTypes(List<Oxid> oxids) {
			if(null != oxids) {
				List<String> result = new ArrayList<String>();

				for(Oxid oxid : oxids) {
					if(null != oxid) {
						result.add(oxid.getType());
					}
				}
				
				return result;
			}
			
			return null;
		}

		public List<BaseKind> extractKinds(List<Oxid> oxids) {
			if(null != oxids){
				List<BaseKind> result = new ArrayList<BaseKind>();

				for(Oxid oxid : oxids){
					if(null != oxid){
						result.add(oxid.getKind());						
					}
				}
				
				return result;
			}
			
			return null;
		}
		
		public Oxid getOxidFromPLMId(Context ctx, String plmId) throws CommonWebException, MatrixException{
			if (plmId == null) {
				return null;
			}
			// Null input returns null; any other version prefix is rejected.
			if (!plmId.startsWith("PLMIDv2(")) {
				throw new CommonWebException("Only PLMIDv2 are supported to create Oxid. And the input PLMId Version is : " + plmId);
			}
			
			String id, type;
			
			// Drops the prefix and the last character, then splits on commas, e.g.
			// PLMIDv2(id1,f1,f2,"ns/Part",f4) gives id "id1" and, after quotes and the text up to
			// the first '/' are removed, type "Part". String.split drops trailing empty fields, so
			// an empty last field yields fewer than 5 parts and is rejected.
			String internalPLMId = plmId.substring("PLMIDv2(".length(), plmId.length()-1);
			String[] splitPLMId = internalPLMId.split(",");
			
			if ((splitPLMId == null) || (splitPLMId.length!=5)) {
				throw new CommonWebException("Only PLMIDv2 are supported to create Oxid with 5 fields. This  PLMId is invalid : " + plmId);
			}
			
			id 				= splitPLMId[0];
			type 			= splitPLMId[3].replaceAll("\"", "");
			
			
			type = type.substring(type.indexOf('/')+1);
					
			Oxid oxid = null;
			
			// A CommonWebException from the first lookup is ignored, and the type's base kind from
			// the dictionary then builds the Oxid without a database match.
			try {
				oxid = getOxidFromId(ctx, id);
			} catch (CommonWebException e) {
				// ignore
			}
			if (oxid == null) {
				BaseKind kind = MdDictionaryServices.getDictionaryServices().getBaseKindFromType(ctx, type);
				if (kind != null) {
					oxid = new Oxid(id, type, kind);
				} else {
					// Reached only when the dictionary knows no kind for the type; this lookup's
					// exceptions propagate, and it can still return null.
					oxid = getOxidFromId(ctx, id); // if it fails, exception will be thrown
				}
			}
			

		
			return oxid;
		}

		/**
		 * The label is "type name revision" for a business object and only the type for a
		 * connection; a missing attribute appears as "null", and a null oxid throws
		 * NullPointerException.
		 */
		public String getTNRFromOxid(Context ctx, Oxid oxid) throws CommonWebException, MatrixException {
			BaseKind baseKind;
			String name = "";
			baseKind = oxid.getKind();
			if (baseKind.equals(BaseKind.businessobject)) {
				List<String> listAttr = Arrays.asList("type", "name", "revision");

				Map<String, Object> attributes = MdNavigationBaseServices.getAttributesFromBusinessObject(ctx, oxid.getId(), listAttr);
				name += attributes.get("type") + " ";
				name += attributes.get("name") + " ";
				name += attributes.get("revision");
			} else if (baseKind.equals(BaseKind.connection)) {
				List<String> listAttr = Arrays.asList("type");

				Map<String, Object> attributes = MdNavigationBaseServices.getAttributesFromRelationship(ctx, oxid.getId(), listAttr);
				name += attributes.get("type");

			} else {
				throw new CommonWebException("Base Kind not supported");
			}

			return name;
		}

		@Override
		public Oxid buildOxidFromAttributesAndKind(Map<String, ?> attributes, BaseKind kind) throws CommonWebException, MatrixException {
			String id = null;
			
			// Both the physicalid and type keys are required, and their values must be Strings.
			if (attributes.containsKey("physicalid") == false) {
				throw new CommonWebException("The physical id is not present in the attribute values");
			}
			String pid = (String) attributes.get("physicalid");
			
			if (attributes.containsKey("type") == false) {
				throw new CommonWebException("The type is not present in the attribute values");
			}
			String type = (String) attributes.get("type");
			
			
			
			// The content-url form is used only when contenturl and attachedbranch are both
			// present and non-empty; "u1" and "b2" give the id "u1/b2", otherwise the physical id
			// is the Oxid id.
			String baseId = null;
			//retrieve content url id 
			if(attributes.containsKey("contenturl") && (!((String)attributes.get("contenturl")).isEmpty())
					&& attributes.containsKey("attachedbranch") && (!((String)attributes.get("attachedbranch")).isEmpty())
					){
					baseId = (String) attributes.get("contenturl");
					String attachedBranchId = (String) attributes.get("attachedbranch");
					if(baseId!=null){
						id = baseId + "/" + attachedBranchId;
					}
			}
			String oxidId = pid;
			if(id!=null){
				oxidId = id;
			}
			
			Oxid result = null;
			// A null or empty physical id or type returns null instead of throwing.
			if(pid != null && !pid.equals("") && type != null && !type.equals("") ){
				result = new Oxid(oxidId,type,kind);
			}
			
			return result;
		}
		
}
