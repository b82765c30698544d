/*
 * Runs after a clone or revise operation and carries logical identifier changes into the xCAD
 * mapping tables of the cloned representations. Business object entries give one nav bus object
 * per target physical id. Both business object and relationship entries give a source-to-target
 * logical id map. When at least one entry changed its logical id, the targets are narrowed to
 * those with a non-empty CAD file origin, their mapping tables are loaded, and matching rows are
 * rewritten. Only tables with a rewritten row are saved. An environment variable read once at
 * class load turns the whole process off.
 */
package com.lanvebex.platform.model.xcad.mapping;

import com.lanvebex.i3dx.core.interfaces.ICloneReviseServices;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelOutput;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.MdProfilingServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Post clone / revise processing updating the xCAD mapping tables.
 */
public class MappingXCADCloneReviseServices implements ICloneReviseServices {

      /**
       * XLogger
       */
      private final XLogger             _xlog                         = XLoggerFactory.getXLogger(MappingXCAD.class);

      /**
       * Flag to deactivate the post clone process on xCAD entities:
       */
      private static final String PRD_XCAD_DEACTIVATE_I3DX_POST_CLONE_PROCESS  = System.getenv("PRD_XCAD_DEACTIVATE_I3DX_POST_CLONE_PROCESS");

      /**
       * Modeler attribute queried on each target; a representation counts as xCAD only when this
       * attribute holds a non-empty String.
       */
      private static final String XCAD_FILE_ORIGIN_ATTRIBUTE="XCADRepExtension.V_CADFileOrigin";

      /**
       *  ICloneReviseServices implementation: Post Processing After Clone Operation
       */
      @Override
      public void postProcessCloneReviseOperations(Context iContext,
                  Collection<I3DXCloneReviseOutput> cloneReviseOutputs,
                  Collection<I3DXCloneReviseOutput> errorCloneReviseOutputs) throws matrix.util.MatrixException {

            // If flag to disable the code is setup => Returns;
            if(PRD_XCAD_DEACTIVATE_I3DX_POST_CLONE_PROCESS != null){
                  // The check is on presence only, so any value set for the variable disables the
                  // process; being a static final field it is read once when the class loads, so
                  // later changes to the environment have no effect.
                  _xlog.debug("The Product xCAD Post Clone Process has been disabled because of flag : PRD_XCAD_DEACTIVATE_POST_CLONE_PROCESS");
                  return ;
            }
            // The finally block closes the profile started just below on every exit path,
            // including the null context exception and a CommonWebException from any step.
            try{
                  MdProfilingServices.startProfile("MappingXCADCloneReviseServices.postProcessCloneReviseOperations", "MAPPING_XCAD");

                  // This check sits inside the try so the profile opened above is still ended when
                  // it fails.
                  if(iContext == null){
                        throw new MatrixException("Input Matrix Context cannot be null");
                  }

                  // Only the successful outputs are processed; the error outputs collection is not
                  // read anywhere in this class.
                  _xlog.info("Entering Post Clone Revise Processing for Product xCAD for {} clone entries", cloneReviseOutputs.size());

                  if(_xlog.isDebugEnabled()){
                  _xlog.debug("Clone scope contains :");
                      for(I3DXCloneReviseOutput output : cloneReviseOutputs){
                          _xlog.debug("- Entry : Source pid [ {} ] => Target pid [ {} ]", output.getSourcePid(), output.getTargetPid());
                      }
                  }
                  //*************************************************************************//
                  // Build the list of NavBusObject : Target Object
                  //*************************************************************************//
                  _xlog.debug("Build Entities NavBus");
                  // Despite its name, this list collects nav bus objects built from the target
                  // physical ids, one per business object entry.
                  List<INavBusObject> sourceBusObjectNavBus = new ArrayList<>();
                  final INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
                  for(I3DXCloneReviseOutput aCloneReviseOutput : cloneReviseOutputs){
                      // Relationship entries are skipped here and add nothing to this list, though
                      // they still feed the logical id map built below.
                      if(aCloneReviseOutput instanceof I3DXCloneReviseBoOutput){
                          if(!(aCloneReviseOutput.getTargetObject() instanceof BusinessObjectWithSelect)){
                      throw new CommonWebException("Entry is of type I3DXCloneReviseBoOutput but target is not a BusinessObjectWithSelect");
                          }
                  I3DXCloneReviseBoOutput boCloneReviseOutputs = (I3DXCloneReviseBoOutput) aCloneReviseOutput;
                    // The type must have been selected on the target, because it is read from the
                    // select data to build the Oxid together with the target physical id and the
                    // business object kind.
                    String businessObjectType            = ((BusinessObjectWithSelect)aCloneReviseOutput.getTargetObject()).getSelectData("type");
                    INavBusObject targetBusObjectNavBus  = navBusProvider.createNavBusObject(iContext, new Oxid(boCloneReviseOutputs.getTargetPid(), businessObjectType, BaseKind.businessobject));
                    _xlog.debug("Build NavBus : {} ", targetBusObjectNavBus);
                    sourceBusObjectNavBus.add(targetBusObjectNavBus);
                      }
                  }

                  //*************************************************************************//
                  // Build the source and target map of relation between the source
                  // logical id and target logical id.
                  //   Key   : Source Logical Id
                  //   Value : Target Logical Id
                  //*************************************************************************//
                  Map<String, String> logicalIDMapSourceToTarget = new HashMap<>();

                  // This is a second pass over the same entries; here both source and target must
                  // carry select data, and any entry that is neither a business object nor a
                  // relationship output is ignored.
                  for(I3DXCloneReviseOutput aCloneReviseOutput : cloneReviseOutputs){
                        appendEntryToLogicalIdMap(logicalIDMapSourceToTarget, aCloneReviseOutput);
                  }

                  //*************************************************************************//
                  // Update the mapping tables with the logical id changes
                  //*************************************************************************//
                  updateXCADMappingTablesAfterClone(iContext, sourceBusObjectNavBus, logicalIDMapSourceToTarget);
            } catch (CommonWebException e) {
                  // Wrapping keeps the method within its declared MatrixException signature while
                  // preserving the cause.
                  throw new MatrixException(e);
            } finally {
                  MdProfilingServices.endProfile("MappingXCADCloneReviseServices.postProcessCloneReviseOperations", "MAPPING_XCAD");
            }
      }

      /**
       *
       * @param iContext
       * @param cloneSourceNavBus
       * @param logicalIDMapSourceToTarget
       * @throws CommonWebException
       * @throws MatrixException
       */
      public void updateXCADMappingTablesAfterClone(Context iContext, List<INavBusObject> cloneSourceNavBus, Map<String, String> logicalIDMapSourceToTarget) throws CommonWebException, MatrixException {

            // The dump loops only run when debug logging is on, so the extra map lookups cost
            // nothing otherwise.
            if (_xlog.isDebugEnabled()) {
                _xlog.debug("List of Source Nav Bus Object");
                for(INavBusObject source : cloneSourceNavBus){
                    _xlog.debug("- Business Object Source NavBus : {}", source);
                }

                _xlog.debug("The Map of Logical Identifiers");
                for(String source : logicalIDMapSourceToTarget.keySet()){
                    _xlog.debug("- < Source : {}, Target : {} >", source, logicalIDMapSourceToTarget.get(source));
                }
            }

            //*************************************************************************//
            // The update will be done only if the clone has changed at least
            // one logical Id of the scope
            //*************************************************************************//
            if(isMappingXCADTableShouldBeUpdated(iContext, cloneSourceNavBus, logicalIDMapSourceToTarget)){

                  // Reaching here means at least one source logical id differs from its target,
                  // for example {L1->L1, L2->L9}; with only {L1->L1} the whole update is skipped.
                  List<INavBusObject> xcadRepresentations = filterXCADRepresentations(iContext, cloneSourceNavBus);

                  // Tables are keyed by representation, and a key may map to null, which the loop
                  // below tolerates.
                  Map<INavBusObject,MappingXCADTable> mxTables = MappingXCADModelerServices.getMappingTables(iContext, xcadRepresentations);

                  // The set starts with every key, and a key is dropped as soon as one of its rows
                  // is rewritten; keys left over mark tables to leave unsaved. Example: for R1
                  // with a row whose id is in the map and R2 with none, R1 is dropped here, R2
                  // stays and is removed from the tables before saving.
                  Set<INavBusObject> boToUpdate = new HashSet<>(mxTables.keySet());

                  //
                  // Loop on Map of Table to update logical identifier with clone
                  // information
                  //*************************************************************************//
                  for ( INavBusObject source : mxTables.keySet()){
                        // A null table is skipped and its key stays in the set, so it is also
                        // removed from the tables before saving.
                        MappingXCADTable sourceTable = mxTables.get(source);

                        if(sourceTable == null){
                                  continue;
                        }

                        for(MappingXCAD row : sourceTable.getContent()){
                              // Rows are matched on the source logical id; an entry mapping an id
                              // to itself still counts as a hit and keeps the table in the save
                              // set.
                              if(logicalIDMapSourceToTarget.containsKey(row.get3DExpId())){
                                    _xlog.info("Set 3DExperience Identifier from : " + row.get3DExpId() + " to : " + logicalIDMapSourceToTarget.get(row.get3DExpId()));
                                    // The old id is read again for the log line and lookup before
                                    // this setter overwrites it with the target logical id.
                                    row.set3DExpId(logicalIDMapSourceToTarget.get(row.get3DExpId()));

                                    // Remove the processed entries
                                    boToUpdate.remove(source);
                              }
                        }
                  }

                  //*************************************************************************//
                  // On the setMappingTables NavBus Object to be updated
                  //   - So remove from mxTable entries not to be updated
                  //*************************************************************************//
                  for ( INavBusObject source : boToUpdate){
                        // Removal walks the separate copy made above, which avoids modifying the
                        // map's key set while iterating it; after this, setMappingTables receives
                        // only tables with at least one rewritten row.
                        mxTables.remove(source);
                  }

                  //*************************************************************************//
                  // Done for update ... Process the update, but will be no
                  // op if nothing to be done
                  //*************************************************************************//
                  MappingXCADModelerServices.setMappingTables(iContext, mxTables);
            }
      }

      /**
       *
       * @param iContext
       * @param cloneSourceNavBus
       */
      private List<INavBusObject> filterXCADRepresentations(Context iContext, List<INavBusObject> cloneSourceNavBus) throws CommonWebException, MatrixException {
            // Collects only the nav bus objects whose file origin attribute passes the check
            // below.
            List<INavBusObject> xcadRepresentations = new ArrayList<>();

            // Query xCAD File Orign:
            // - Argument (String) : INPUT : The List of Model Related Attibutes
            //      XCADRepExtension.V_CADFileOrigin
            // - Return Value      : OUTPUT : The Map of map of value with key
            //                                attribute name :
            //  I - Key => NavBusObjet (MappingXCADRepresentation)
            //      II - Key   Name De l'attribuit
            //         III -  Value : Valeur de l'attribut
            //

            _xlog.debug("Query xCAD File Origin to find the list of xCAD Rep. ");
            // Copying into a List of INavBus is required because a List of INavBusObject is not
            // assignable to a List of INavBus in Java generics.
            List<INavBus> businessObjects = new ArrayList<INavBus>(cloneSourceNavBus);
            // One query fetches the single attribute for all targets, giving per object a map from
            // attribute name to value.
            Map<INavBus, Map<String,Object>> retVal = MdNavigationBaseServices.getNavBusModelerAttributes(iContext, businessObjects, Arrays.asList(XCAD_FILE_ORIGIN_ATTRIBUTE));

            //
            // Filter Result to Only xCAD Representation:
            //*************************************************************************//
            for(INavBus navBusObject : retVal.keySet()){
                Map<String , Object> modelerAttributes = retVal.get(navBusObject);
                Object cadFileOrigin = modelerAttributes.get(XCAD_FILE_ORIGIN_ATTRIBUTE);
                // The object is kept only when the value is a String of length greater than zero;
                // a missing value, an empty string or a non-String value all exclude it.
                if(( cadFileOrigin != null) && ( (cadFileOrigin instanceof String)  && ((String)cadFileOrigin).length() > 0) ){
                    xcadRepresentations.add((INavBusObject)navBusObject);
                    _xlog.debug("- xCAD Representation : {} with cad file origin : {}", navBusObject, cadFileOrigin);
                }
            }

        return xcadRepresentations;
      }

    /**
     * Append Entry to LohicalId Map:<br>
     *     - The map logicalIDMapSourceToTarget:<br>
     *         - Key   : LogicalId Source<br>
     *         - Value : LogicalId Target<br>
     * @param logicalIDMapSourceToTarget : Key Value from Source to Target
     * @param aCloneReviseOutput :Ance of the Clone Revise Output
     * @throws CommonWebException
     */
    private void appendEntryToLogicalIdMap(Map<String, String> logicalIDMapSourceToTarget,  I3DXCloneReviseOutput aCloneReviseOutput) throws CommonWebException {
        // Entries of any other output type fall through both branches and leave the map unchanged.
        if(aCloneReviseOutput instanceof I3DXCloneReviseBoOutput){
              if(!(aCloneReviseOutput.getSourceObject() instanceof BusinessObjectWithSelect) ||
                          !(aCloneReviseOutput.getTargetObject() instanceof BusinessObjectWithSelect)){
                    throw new CommonWebException("Entry is of type I3DXCloneReviseBoOutput but source and/or target is not a BusinessObjectWithSelect");
              }

              BusinessObjectWithSelect sourceCloneReviseOutput = (BusinessObjectWithSelect) aCloneReviseOutput.getSourceObject();
              BusinessObjectWithSelect targetCloneReviseOutput = (BusinessObjectWithSelect) aCloneReviseOutput.getTargetObject();
              // Both ids come from the "logicalid" select, so they must have been selected on the
              // clone outputs beforehand.
              String sourceLogicalID = sourceCloneReviseOutput.getSelectData("logicalid");
              String targetLogicalID = targetCloneReviseOutput.getSelectData("logicalid");

              // A null or empty id on either side aborts the whole post process, reported with the
              // source physical id.
              if(sourceLogicalID == null || sourceLogicalID.isEmpty() ||
                         targetLogicalID == null || targetLogicalID.isEmpty()){
                  throw new CommonWebException("The logical id has not be loaded on Source and/or target of clone object with physical id : " + aCloneReviseOutput.getSourcePid());
              }
              // A later entry with the same source logical id overwrites the earlier target, so
              // the last one wins.
              logicalIDMapSourceToTarget.put(sourceLogicalID,targetLogicalID);
          }else if(aCloneReviseOutput instanceof I3DXCloneReviseRelOutput){
              // Relationships go through the same checks as business objects; their ids share one
              // key space in the map with the business object ids.
              if(!(aCloneReviseOutput.getSourceObject() instanceof RelationshipWithSelect) ||
                          !(aCloneReviseOutput.getTargetObject() instanceof RelationshipWithSelect)){
                    throw new CommonWebException("Entry is of type I3DXCloneReviseRelOutput but source and/or target is not a RelationshipWithSelect");
              }
              RelationshipWithSelect sourceCloneReviseOutput = (RelationshipWithSelect) aCloneReviseOutput.getSourceObject();
              RelationshipWithSelect targetCloneReviseOutput = (RelationshipWithSelect) aCloneReviseOutput.getTargetObject();
              String sourceLogicalID = sourceCloneReviseOutput.getSelectData("logicalid");
              String targetLogicalID = targetCloneReviseOutput.getSelectData("logicalid");

              if(sourceLogicalID == null || sourceLogicalID.isEmpty() ||
                         targetLogicalID == null || targetLogicalID.isEmpty()){
                  throw new CommonWebException("The logical id has not be loaded on Source and/or target of clone relationship with physical id : " + aCloneReviseOutput.getSourcePid());
              }
              // Values put here are never null or empty because of the check above, which the
              // comparison in isMappingXCADTableShouldBeUpdated relies on.
              logicalIDMapSourceToTarget.put(sourceLogicalID,targetLogicalID);
          }
    }

    /**
     *
     * @param iContext
     * @param cloneSourceNavBus
     * @return TRUE if The Mapping xCAD Table should be updated
     * @throws CommonWebException
     * @throws MatrixException
     */
    private boolean isMappingXCADTableShouldBeUpdated(
              Context iContext,
              List<INavBusObject> cloneSourceNavBus,
            Map<String, String> logicalIDMapSourceToTarget) throws CommonWebException, MatrixException {
          // Compute the logical identifier change:
          boolean isLogicalIdChange = false;

          // Returns true at the first source id whose target differs; an empty map, or one where
          // every id maps to itself, yields false and skips the update.
          for(String source : logicalIDMapSourceToTarget.keySet()){
              // Calling equals on the key is safe because keys and values were checked non-null
              // before insertion.
              if(!source.equals(logicalIDMapSourceToTarget.get(source))){
                  isLogicalIdChange = true;
                  break;
              }
          }

          _xlog.info("Is Logical Id changed in Scope ? Is Keep Family = FALSE ? : {}", isLogicalIdChange);

          // The decision rests only on the logical id map; the context and nav bus arguments are
          // not consulted.
          return isLogicalIdChange;
    }
}
