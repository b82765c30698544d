/*
 * Static helpers that apply one operation to a knowledge instance of either of two kinds: a
 * database-backed I3DXProxy, whose settings live in its parameter object (CreateParameters for
 * business objects), or an LWCTemplate, which exposes its own setters. Each method tests the
 * runtime type and delegates; an instance of neither kind makes setters do nothing and getters
 * return null or an empty list. The setters write into the parameters or template that doCreate
 * later turns into a real object, and checkProxyToken verifies that a proxy was not modified
 * outside the modeler.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.i3dx.kwe.I3DXBOProxy;
import com.lanvebex.i3dx.kwe.I3DXComposeeProxy;
import com.lanvebex.i3dx.kwe.I3DXConnectionProxy;
import com.lanvebex.i3dx.kwe.I3DXProxy;
import com.lanvebex.i3dx.kwe.I3DXProxyUtil;
import com.lanvebex.i3dx.lwc.LWCExtension;
import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdProxy;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.ComposeeParameters;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.util.MatrixException;
import matrix.util.ParamsBase;

/**
 * Utility class intended to externalize LEO access from model.
 * 
 *
 */
public class MdProxyServices {
   /**
    * Creates the object described by the instance and returns an identifier for it. For a proxy
    * this is the content URL of its parameters, falling back to the physical id, taken from the
    * parameters or otherwise read back from the created business object. For an LWCTemplate it is
    * whatever the template's own doCreate returns, and for any other instance it is null. Example:
    * a business-object proxy whose parameters carry neither a content URL nor a physical id
    * returns the id read from the new object.
    */
   public static String doCreate(Context pContext, IKweInstance pKweInstance) throws CommonWebException {
      String result = null;
      if (pKweInstance instanceof I3DXProxy) {
         BusinessObject bo = new BusinessObject();
         ParamsBase params = ((I3DXProxy) pKweInstance).get();
         try {
            if (!(pKweInstance instanceof I3DXProxy)) {
               return null;
            } else if (pKweInstance instanceof I3DXBOProxy) {
               bo.create(pContext, (CreateParameters) params);
            } else if (pKweInstance instanceof I3DXComposeeProxy) {
               bo.createAsComposee(pContext, (ComposeeParameters) params);
            } else if (pKweInstance instanceof I3DXConnectionProxy) {
               bo.connect(pContext, (ConnectParameters) params);
            }
         } catch (MatrixException e) {
            throw new CommonWebException(e);
         }
         result = params.getContentURL();
         String physId = params.getPhysicalId();
         // The physical id is resolved before the URL is checked, so a failure to read it throws
         // even when a content URL was found.
         if (null == physId || physId.isEmpty()) {
            try {
               physId = bo.getPhysicalId(pContext);
            } catch (MatrixException me) {
               throw new CommonWebException(me);
            }
         }
         if (null == result || result.isEmpty()) {
            result = physId;
         }
         
      } else if (pKweInstance instanceof LWCTemplate) {
         try {
            result = ((LWCTemplate) pKweInstance).doCreate();
         } catch (IOException | MatrixException ioe) {
            throw new CommonWebException(ioe);
         }
      }
      return result;
   }

   /**
    * Returns extension names. For a proxy these are the interface names stored in its parameters,
    * in order, and none if that array is null. For an LWCTemplate it is the name of the first
    * supported type of each extension. Other instances give an empty list, and the result is never
    * null.
    */
   public static List<String> getExtensions(Context pContext, IKweInstance pKweInstance) throws CommonWebException {
      List<String> lExtensions = new ArrayList<>();
      if (pKweInstance instanceof I3DXProxy) {
         // Extracting extensions
         String[] interfaces = ((I3DXProxy) pKweInstance).get().getInterfaces();
         if (interfaces != null)
            for (String curExt : interfaces) {
               lExtensions.add(curExt);
            }
      } else if (pKweInstance instanceof LWCTemplate) {
         LWCTemplate ltemplate = ((LWCTemplate) pKweInstance);
         // Unchecked cast through List<?>; an element that is not an LWCExtension would fail only
         // inside the loop.
         List<LWCExtension> lweExtensions = (List<LWCExtension>) (List<?>) ltemplate.getExtensions();
         for (LWCExtension lt : lweExtensions) {
            // Only the first supported type is used; an extension listing no type would throw
            // ArrayIndexOutOfBoundsException.
            lExtensions.add(lt.listSupportedTypes()[0].getName());
         }
         
      }
      return lExtensions;
   }

   /**
    * Records a string attribute, either directly on a template or as a new entry appended to the
    * proxy parameters' attribute list, which MdProxyInternal.getModifiedPublicAttributes later
    * reads.
    */
   public static void setStringAttribute(Context pContext, IKweInstance pKweInstance, String pAttrName, String pAttrVal) throws CommonWebException {
      if (pKweInstance instanceof LWCTemplate) {
         ((LWCTemplate) pKweInstance).setAttributeValue(pContext, pAttrName, pAttrVal);
      } else if (pKweInstance instanceof I3DXProxy) {
         Attribute modifiedAttr = new Attribute(new AttributeType(pAttrName), pAttrVal);
         AttributeList list = ((I3DXProxy) pKweInstance).get().getAttributeList();
         // A missing list is created here, which is why the list is stored back with
         // setAttributeList afterwards.
         if (null == list) {
            list = new AttributeList();
         }
         list.add(modifiedAttr);
         ((I3DXProxy) pKweInstance).get().setAttributeList(list);
      }
   }

   /**
    * Module and branch are set together or not at all: if either is null, nothing changes. Only
    * templates and business-object proxies are handled; composee and connection proxies are left
    * untouched.
    */
   public static void setModuleAndBranch(IKweInstance pKweInstance, String pModule, String pBranch) throws CommonWebException { 
           if (pKweInstance instanceof LWCTemplate) {
         LWCTemplate template = (LWCTemplate) pKweInstance;
         if (null != pModule && null != pBranch) {
            template.setModule(pModule);
            template.setBranch(pBranch);
         }
      } else if (pKweInstance instanceof I3DXBOProxy) {
         I3DXBOProxy bo = (I3DXBOProxy) pKweInstance;
         if (null != pModule && null != pBranch) {
            ((CreateParameters) bo.get()).setBranch(pBranch);
            ((CreateParameters) bo.get()).setModule(pModule);
         }
      }
   }

   /**
    * Same dispatch as the order, organization, project and revision setters below: the template's
    * own setter, or the matching CreateParameters setter for a business-object proxy; other
    * instances are ignored.
    */
   public static void setName(IKweInstance pKweInstance, String pName) throws CommonWebException {
      if (pKweInstance instanceof LWCTemplate) {
         LWCTemplate template = (LWCTemplate) pKweInstance;
         template.setName(pName);
      } else if (pKweInstance instanceof I3DXBOProxy) {
         I3DXBOProxy bo = (I3DXBOProxy) pKweInstance;
         ((CreateParameters) bo.get()).setName(pName);
      }
   }

   public static void setMajorOrder(IKweInstance pKweInstance, int pOrder) throws CommonWebException {
      if (pKweInstance instanceof LWCTemplate) {
         LWCTemplate template = (LWCTemplate) pKweInstance;
         template.setMajorOrder(pOrder);
      } else if (pKweInstance instanceof I3DXBOProxy) {
         I3DXBOProxy bo = (I3DXBOProxy) pKweInstance;
         ((CreateParameters) bo.get()).setMajorOrder(pOrder);
      }
   }

   /**
    * Boxed so that null can signal an instance that is neither a template nor a business-object
    * proxy.
    */
   public static Integer getMajorOrder(IKweInstance pKweInstance) throws CommonWebException {
      if (pKweInstance instanceof LWCTemplate) {
         LWCTemplate template = (LWCTemplate) pKweInstance;
         return template.getMajorOrder();
      } else if (pKweInstance instanceof I3DXBOProxy) {
         I3DXBOProxy bo = (I3DXBOProxy) pKweInstance;
         return ((CreateParameters) bo.get()).getMajorOrder();
      }
      return null;
   }

   public static void setMinorOrder(IKweInstance pKweInstance, int pOrder) throws CommonWebException {
      if (pKweInstance instanceof LWCTemplate) {
         LWCTemplate template = (LWCTemplate) pKweInstance;
         template.setMinorOrder(pOrder);
      } else if (pKweInstance instanceof I3DXBOProxy) {
         I3DXBOProxy bo = (I3DXBOProxy) pKweInstance;
         ((CreateParameters) bo.get()).setMinorOrder(pOrder);
      }
   }

   public static Integer getMinorOrder(IKweInstance pKweInstance) throws CommonWebException {
      if (pKweInstance instanceof LWCTemplate) {
         LWCTemplate template = (LWCTemplate) pKweInstance;
         return template.getMinorOrder();
      } else if (pKweInstance instanceof I3DXBOProxy) {
         I3DXBOProxy bo = (I3DXBOProxy) pKweInstance;
         return ((CreateParameters) bo.get()).getMinorOrder();
      }
      return null;
   }

   public static String getOrganization(IKweInstance pKweInstance) throws CommonWebException {
      if (pKweInstance instanceof LWCTemplate) {
         LWCTemplate template = (LWCTemplate) pKweInstance;
         try {
            // The template's organization is read from its private _orga field by reflection.
            // getDeclaredField searches only the runtime class itself, so a subclass that merely
            // inherits the field raises NoSuchFieldException, which is wrapped like any other
            // reflection failure.
            Field nameSpaceField = template.getClass().getDeclaredField("_orga");
            nameSpaceField.setAccessible(true);
            return (String) nameSpaceField.get(template);
         } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
            throw new CommonWebException(e);
         }
      } else if (pKweInstance instanceof I3DXBOProxy) {
         I3DXBOProxy bo = (I3DXBOProxy) pKweInstance;
         return ((CreateParameters) bo.get()).getOrganization();
      }
      return null;
   }

   public static void setOrganization(IKweInstance pKweInstance, String pValue) throws CommonWebException {
      if (pKweInstance instanceof LWCTemplate) {
         LWCTemplate template = (LWCTemplate) pKweInstance;
         template.setOrganization(pValue);
      } else if (pKweInstance instanceof I3DXBOProxy) {
         I3DXBOProxy bo = (I3DXBOProxy) pKweInstance;
         ((CreateParameters) bo.get()).setOrganization(pValue);
      }
   }

   public static String getProject(IKweInstance pKweInstance) throws CommonWebException {
      if (pKweInstance instanceof LWCTemplate) {
         LWCTemplate template = (LWCTemplate) pKweInstance;
         try {
            // Same reflective read as getOrganization, here on the _project field.
            Field projectField = template.getClass().getDeclaredField("_project");
            projectField.setAccessible(true);
            return (String) projectField.get(template);
         } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
            throw new CommonWebException(e);
         }
      }
      if (pKweInstance instanceof I3DXBOProxy) {
         I3DXBOProxy bo = (I3DXBOProxy) pKweInstance;
         return ((CreateParameters) bo.get()).getProject();
      }
      return null;
   }

   public static void setProject(IKweInstance pKweInstance, String pValue) throws CommonWebException {
      if (pKweInstance instanceof LWCTemplate) {
         LWCTemplate template = (LWCTemplate) pKweInstance;
         template.setProject(pValue);
      } else if (pKweInstance instanceof I3DXBOProxy) {
         I3DXBOProxy bo = (I3DXBOProxy) pKweInstance;
         ((CreateParameters) bo.get()).setProject(pValue);
      }
   }

   public static void setRevision(IKweInstance pKweInstance, String pValue) throws CommonWebException {
      if (pKweInstance instanceof LWCTemplate) {
         LWCTemplate template = (LWCTemplate) pKweInstance;
         template.setRevision(pValue);
      } else if (pKweInstance instanceof I3DXBOProxy) {
         I3DXBOProxy bo = (I3DXBOProxy) pKweInstance;
         ((CreateParameters) bo.get()).setRevision(pValue);
      }
   }

   /**
    * One id is written as both physical and logical id. Unlike the other setters, this accepts
    * every I3DXProxy, not only business-object proxies.
    */
   public static void setPhysicalidAndLogicalid(IKweInstance pKweInstance, String pPhysId) throws CommonWebException {
      if (pKweInstance instanceof LWCTemplate) {
         LWCTemplate template = (LWCTemplate) pKweInstance;
         template.setPhysicalid(pPhysId);
         template.setLogicalid(pPhysId);
      } else if (pKweInstance instanceof I3DXProxy) {
         I3DXProxy bo = (I3DXProxy) pKweInstance;
         bo.get().setPhysicalId(pPhysId);
         bo.get().setLogicalId(pPhysId);
      }
   }

   /**
    * Unwraps the knowledge instance from either model proxy implementation; any other IMdProxy, or
    * null, gives null.
    */
   public static IKweInstance getKnowledgeProxy(IMdProxy pProxy) throws CommonWebException {
      if (pProxy instanceof MdProxy) {
         MdProxy proxy = (MdProxy) pProxy;
         return proxy.getKnowledgeProxy();
      } else if (pProxy instanceof MdProxyInternal) {
         MdProxyInternal proxy = (MdProxyInternal) pProxy;
         return proxy.getKnowledgeProxy();
      }
      return null;
   }

   /**
    * Only the three proxy subtypes are checked against the context; templates, other instances and
    * null count as valid and pass without error.
    */
   public static void checkProxyToken(Context pContext, IKweInstance pKweInstance) throws CommonWebException {
      boolean isValidToken = true;
      if (pKweInstance instanceof I3DXBOProxy) {
         isValidToken = I3DXProxyUtil.checkToken((I3DXBOProxy)pKweInstance, pContext);
      } else if (pKweInstance instanceof I3DXComposeeProxy) {
         isValidToken = I3DXProxyUtil.checkToken((I3DXComposeeProxy)pKweInstance, pContext);
      }  else if (pKweInstance instanceof I3DXConnectionProxy) {
         isValidToken = I3DXProxyUtil.checkToken((I3DXConnectionProxy)pKweInstance, pContext);
      }
      if (!isValidToken) {
         throw new CommonWebException("Invalid proxy: modification have been made outside modeler scope");
      }
   }  
   /**
    * An IMdProxy that getKnowledgeProxy cannot unwrap yields null and therefore passes the check.
    */
   public static void checkProxyToken(Context pContext,IMdProxy pProxy) throws CommonWebException {
      checkProxyToken(pContext,getKnowledgeProxy(pProxy));
   }
}
