/*
 * Provides stream management services, among them pre-check-in, renaming and stream information.
 * Each service is built by loading its implementation class from a constant class name and calling
 * that class's no-argument constructor. Nothing is cached or shared: every call creates a new
 * instance that the caller owns. Every method has the same shape, so adding a service means adding
 * a new constant and a method that copies this pattern. Any failure comes back as a
 * CommonWebException with the internal error code and the original cause.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.INonCatiaStreamDescriptorServices;
import com.lanvebex.platform.model.itf.IStreamInformationServices;
import com.lanvebex.platform.model.itf.IStreamPreCheckin;
import com.lanvebex.platform.model.itf.IStreamRenameServices;
import com.lanvebex.platform.model.itf.IStreamRenamingInfosBuilder;
import com.lanvebex.platform.model.itf.IXCADStreamServices;

public class StreamManagementProvider 
{
  
  /**
   * Returns a new pre-check-in service on each call; a cast or constructor error is caught along
   * with the load errors.
   */
  public static IStreamPreCheckin getPrecheckinServices() throws CommonWebException 
  {
    try 
    {
      // getDeclaredConstructor finds the no-argument constructor even when it is not public, but
      // newInstance still needs access to it, so a private constructor fails here.
      return (IStreamPreCheckin) Class.forName(m_SDPreCheckinImpl).
                    getDeclaredConstructor().newInstance();
    } 
    catch (Exception e) 
    {
      // The message text tells which service failed; the error code is the same internal code in
      // every method here.
      throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Precheckin services", e);
    }
  }
  
  /**
   * Loads the descriptor-services implementation afresh on each call; nothing from an earlier call
   * is reused.
   */
  public static INonCatiaStreamDescriptorServices getNonCatiaStreamDescriptorServices() throws CommonWebException
  {
    try 
    {
       return (INonCatiaStreamDescriptorServices) Class.forName(m_SDNonCatiaImpl).
                    getDeclaredConstructor().newInstance();
    }
    catch (Exception e) 
    {
      throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Non Catia Stream Descriptor services", e);
    }
  }
  
  /**
   * This follows the same reflective pattern; a missing implementation on the class path surfaces
   * here as a wrapped ClassNotFoundException.
   */
  public static IXCADStreamServices getXCADStreamServices() throws CommonWebException
  {
    try 
    {
       return (IXCADStreamServices) Class.forName(m_XCADStreamServices).
                    getDeclaredConstructor().newInstance();
    }
    catch (Exception e) 
    {
      throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of XCAD Stream services", e);
    }
  }

  /**
   * The renaming information builder is created new each time, so any state it accumulates stays
   * with one caller.
   */
  public static IStreamRenamingInfosBuilder getStreamRenamingInfosBuilder() throws CommonWebException
  {
    try 
    {
       return (IStreamRenamingInfosBuilder) Class.forName(m_StreamRenamingInfosBuilder).
                    getDeclaredConstructor().newInstance();
    }
    catch (Exception e) 
    {
      throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of stream renaming information builder", e);
    }
  }
  
  
  /**
   * Returns a new renaming service instance; it does not share the builder returned by the method
   * above.
   */
  public static IStreamRenameServices getStreamRenameServices() throws CommonWebException
  {
    try 
    {
       return (IStreamRenameServices) Class.forName(m_StreamRenameServices).
                    getDeclaredConstructor().newInstance();
    }
    catch (Exception e) 
    {
      throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of stream renaming services", e);
    }
  }
  

  /**
   * Loads the stream information service the same way, through the no-argument constructor.
   */
  public static IStreamInformationServices getStreamInformationServices() throws CommonWebException
  {
    try 
    {
       return (IStreamInformationServices) Class.forName(m_StreamInformationServices).
                    getDeclaredConstructor().newInstance();
    }
    catch (Exception e) 
    {
      throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of stream renaming services", e);
    }
  }
 
  
  //Précheckin implementation : com.lanvebex.platform.stream.implementation.StreamPreCheckin
  private final static String m_SDPreCheckinImpl ="com.lanvebex.platform.stream.implementation.StreamPreCheckin";
    
  //Non Catia Stream Descriptor : com.lanvebex.platform.stream.implementation.NonCATIAStreamDescriptorServices
  private final static String m_SDNonCatiaImpl ="com.lanvebex.platform.stream.implementation.NonCATIAStreamDescriptorServices";
  
  //XCAD Stream Services : com.lanvebex.platform.stream.implementation.XCADStreamServices
  private final static String m_XCADStreamServices ="com.lanvebex.platform.stream.implementation.XCADStreamServices";
  
  //Stream Renaming Services : com.lanvebex.platform.stream.implementation.StreamRenameServices
  private final static String m_StreamRenameServices ="com.lanvebex.platform.stream.implementation.StreamRenameServices";
  
  //Stream Renaming Information Builder : com.lanvebex.platform.stream.implementation.StreamRenamingInfosBuilder
  private final static String m_StreamRenamingInfosBuilder ="com.lanvebex.platform.stream.implementation.StreamRenamingInfosBuilder";

  //Stream Information Services : com.lanvebex.platform.stream.implementation.StreamInformationServices
  private final static String m_StreamInformationServices ="com.lanvebex.platform.stream.implementation.StreamInformationServices";

}
