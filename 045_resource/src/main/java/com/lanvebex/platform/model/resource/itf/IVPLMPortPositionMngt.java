package com.lanvebex.platform.model.resource.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;

import matrix.db.Context;

/**
 * In SetRscPositionOnPort, each position matrix belongs to the logical resource in the same slot
 * of the other list, so both lists should be the same size. IsPreferredPort returns one Boolean
 * per input port. GetPreferredPort takes plants, not ports. Method names start with a capital
 * letter and must be called as written.
 */
public interface IVPLMPortPositionMngt
{
   /**
    * Set PortPosition on Port
    * 
    * @param context
    *           Thread Context
    * @param logicalResources
    *           set of LogicalResources
    * @param rscPositionOnPort
    *           new RscPositionOnPort for LogicalResources
    * @throws CommonWebException
    * @throws Exception
    */
   public void SetRscPositionOnPort(Context context, List<INavBusObject> logicalResources, List<CommonPositionMatrix> rscPositionOnPort) throws CommonWebException, Exception;

   /**
    * Get PortPosition on Port
    * 
    * @param context ThreadContext
    * @param logicalResources
    *           set of LogicalResources
    * @return Returns Set of CommonPositionMatrix on Port for all given
    *         LogicalResource
    * @throws CommonWebException
    * @throws Exception
    */
   public List<CommonPositionMatrix> GetRscPositionOnPort(Context context, List<INavBusObject> logicalResources) throws CommonWebException, Exception;

          
   /**
    * Set PreferredPort 
    *
    * @param context ThreadContext
    * @param ports List of Port

    * @throws CommonWebException
    * @throws Exception
    */
   public void SetPreferredPort(Context context, List<INavBusObject> ports) throws CommonWebException, Exception;
   

   /**
    * GetPreferredPort 
    *
    * @param context ThreadContext 
    * @param physicalPlants List of PLANT
    * @return List of Preferred Ports
    * @throws CommonWebException
    * @throws Exception
    */
   public List<INavBusObject> GetPreferredPort(Context context, List<INavBusObject> physicalPlants) throws CommonWebException, Exception;
          
          
   /**
    * Tells for each Port if it is a PreferredPort for Assembly or not
    *
    * @param context ThreadContext 
    * @param ports Set of Ports
    * @return list of Boolean, one per Port 
    *     True means Preferred Port 
    *     False means Not a Preferred Port
    * @throws CommonWebException
    * @throws Exception
    */
   public List<Boolean> IsPreferredPort(Context context, List<INavBusObject> ports) throws CommonWebException, Exception;
          
          
   /**
    * UnsetPreferredPort
    *
    * @param context ThreadContext 
    * @param ports List of Port
    * @throws CommonWebException
    * @throws Exception
    */ 
   public void UnsetPreferredPort(Context context, List<INavBusObject> ports) throws CommonWebException, Exception;
}
