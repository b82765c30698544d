package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.DownloadTicketData;
import com.lanvebex.platform.model.product.CheckoutTicketData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IXCADStreamAccess
{
    
    /**
     * Identifies a kind of stream by its nature name and a derived-output flag, with optional
     * extra key/value attributes passed along to the download calls.
     */
    public class StreamNature {
        
        /**
         * These shared constants are mutable, so attributes added to Authoring or Visualization
         * are seen by every caller that uses them.
         */
        public static final StreamNature Authoring = new StreamNature(false,"Authoring");
        public static final StreamNature Visualization = new StreamNature(false,"AuthoringVisu");
        
        private boolean isDerivedOutput;
        private String nature;
        private HashMap<String,String> additionalAttributes;
        
        /**
         * Attributes start as null, and the name is not checked, so a null nature makes equals
         * throw later.
         */
        public StreamNature(boolean isDerivedOutputVal, String natureVal){
            isDerivedOutput=isDerivedOutputVal;
            nature=natureVal;
            additionalAttributes = null;
        }
        
        public boolean isDerivedOutput(){
            return isDerivedOutput;
        }
        
        public String getNature(){
            return nature;
        }
        
        /**
         * This returns the live map, not a copy, and it is null until the first add call.
         */
        public HashMap<String,String> getAdditionalAttributes(){
            return additionalAttributes;
        }
        
        public void addAdditionalAttribute(String attributeKey, String attributeValue ){
            
            // The map is created before the value is checked. After any call, even one that stores
            // nothing, getAdditionalAttributes returns an empty map rather than null.
            if(additionalAttributes==null){
                additionalAttributes = new HashMap<>();
            }
            
            // Null, empty and "." values are dropped without notice. A repeated key overwrites the
            // earlier value, and a null key is accepted as HashMap allows.
            if(attributeValue!=null && !attributeValue.equals("") && !attributeValue.equals(".")){
                additionalAttributes.put(attributeKey , attributeValue);
            }     
        }
        
        public void addAdditionalAttributes(List<String> attributeKey , List<String> attributeValue ){
            
            // Lists of different sizes are ignored as a whole, with no exception and no map
            // created. Entries are paired by index.
            if(attributeKey.size()==attributeValue.size()){
                for (int i=0;i<attributeKey.size();i++)
                {
                    addAdditionalAttribute( attributeKey.get(i),attributeValue.get(i));
                }     
            }     
        }
        
        public boolean equals(StreamNature other){
            // This overloads Object.equals; the override below delegates to it, so hash-based
            // collections such as Set<StreamNature> compare instances by nature and flag.
            // Additional attributes are ignored, and a null nature or null argument throws.
            return nature.equals(other.getNature()) ? isDerivedOutput ^ other.isDerivedOutput() != true : false;
        }
        
        @Override
        public boolean equals(Object other){
            return other instanceof StreamNature && equals((StreamNature) other);
        }
        
        @Override
        public int hashCode(){
            return Objects.hash(nature, isDerivedOutput);
        }
        
        public String toString(){
            String stringSummary = toStringShort();
            // The attribute header is printed whenever the map exists, even if it is empty, for
            // instance after only rejected values were added.
            if(additionalAttributes!=null){
                stringSummary +="\n\nAdditional attributes:\n";
                for (Map.Entry<String,String> entry : additionalAttributes.entrySet()) {
                    stringSummary +=entry.getKey() + " - " +entry.getValue()+"\n";
                }
            }
            return stringSummary;
        }
        
        public String toStringShort(){
            String stringSummary = "Stream summary :\n";
            stringSummary += "- Is derivedOutput: ";
            if(isDerivedOutput){
                stringSummary += "Yes";
            }else{
                stringSummary += "No";
            }
            stringSummary += "\n- Nature: " + nature;
            return stringSummary;
        }
        
    }
    
    /**
     * getCheckoutTicket: get download ticket corresponding streams (specified by the nature) for the given object
     * @param context, 3dSpace Context
     * @param oxid the oxid of the main VPMRef 
     * @param filter_extension If set an enumeration of extensions separated by ";" is applied
     *         to download only files with those extensions e. g. "txt;3dxml;pdf" (not case sensitiv).
     *         An empty string results in no filtering, e.g. any file downloaded. 
     * 
     * @param nature StreamNature, list of nature to be downloaded  
     * @return CheckoutTicketData or null -- if is empty (particularly there are no files checkintained)
     */
    public CheckoutTicketData getCheckoutTicket(Context context , List<Oxid> oxid , String filter_extension,StreamNature... nature ) throws CommonWebException, MatrixException;
    
    /**
     * retrieveStreamNatures: retrieve activated stream natures for the given object 
     * @param context, 3dSpace Context
     * @param oxid the oxid of the main VPMRef 
     * @param filter_extension If set an enumeration of extensions separated by ";" is applied
     *         to download only files with those extensions e. g. "txt;3dxml;pdf" (not case sensitiv).
     *         An empty string results in no filtering, e.g. any file downloaded. 
     * 
     * @return List<StreamNature> or null -- if no activated stream is found or no file
     */ 
    public List<StreamNature> retrieveStreamNatures(Context context , Oxid oxid , String filter_extension)  throws CommonWebException, MatrixException;
    
    /**
     * retrieveStreamNatures: retrieve list of activated stream natures for the given object
     * @param context, 3dSpace Context
     * @param oxid the oxid of the main VPMRef 
     * @param filter_extension If set an enumeration of extensions separated by ";" is applied 
     * to download only files with those extensions e. g. "txt;3dxml;pdf" (not case sensitiv).
     * An empty string results in no filtering, e.g. any file downloaded. 
     * 
     * @return List<StreamNature> or null -- if no activated stream is found -- if there are no files checkedIntained 
     * corresponding to this object 
     */
    public List<StreamNature> retrieveStreamNatures(Context context , List <Oxid> oxid , String filter_extension)  throws CommonWebException, MatrixException;

    /**
     * Downloads Streams from Representations attached to the given object which have the specific natures set activated.
     * 
     * @param context
     *        3dSpace Context
     * @param oxid
     *        the oxid of the main VPMRef
     * @param filter_extension
     *        If set an enumeration of extensions separated by ";" is applied
     *        to download only files with those extensions e. g. "txt;3dxml;pdf" (not case sensitiv).
     *        An empty string results in no filtering, e.g. any file downloaded.
     * @param stream
     *        List of Nature, activated stream
     * @return CheckoutTicketData or null
     */
    public com.lanvebex.platform.model.product.CheckoutTicketData getCheckoutTicketForXCADRep(Context context, List<Oxid> oxid, String filter_extension, StreamNature... stream) throws CommonWebException, MatrixException;

    /**
     * getCheckoutTicketDerivedOutput: get download ticket corresponding derived stream for the given object
     * @param context, 3dSpace Context
     * @param oxid the oxid of the main VPMRef
     * @param filter_extension If set an enumeration of extensions separated by ";" is applied
     *         to download only files with those extensions e. g. "txt;3dxml;pdf" (not case sensitive).
     *         An empty string results in no filtering, e.g. any file downloaded.
     *
     * @param natures List of StreamNature, list of natures to be downloaded
     * @return DownloadTicketData or null -- if is empty (particularly there are no files checked in)
     */
    public DownloadTicketData getCheckoutTicketDerivedOutput(Context context , List<Oxid> oxid , String filter_extension, List<Set<StreamNature>> natures ) throws CommonWebException, MatrixException;

    /**
     * getXCADAuthoringFileMD5: get the MD5 checksum of the given XCAD authoring file for the given object
     * @param context, 3dSpace Context
     * @param oVPMRef the oxid of the main VPMRef
     * @param xcadFileName the name of the input XCAD file
     *
     * @return MD5 checksum of the XCAD file or null
     */
    public String getXCADAuthoringFileMD5(Context context , com.lanvebex.platform.model.Oxid oVPMRef, String xcadFileName)  throws CommonWebException, MatrixException;

    //---------------------------------------------------------------------------------------------------
    // Deprecated functions for compatibility link
    //---------------------------------------------------------------------------------------------------

    /**
     * get Download ticket to access "Authoring" files.  
     * @param context, 3dSpace Context
     * @param oxid, the oxid of VPMReference 
     * @param filter_extension If set an enumeration of extensions separated by ";" is applied
     *         to download only files with those extensions e. g. "txt;3dxml;pdf" (not case sensitiv).
     *        An empty string results in no filtering, e.g. any file downloaded. 
     * @return CheckoutTicketData or null --if does not any checkoutnained files 
     * 
     * @deprecated
     */
    @Deprecated
    public CheckoutTicketData getCheckoutTicketForRepCGRFiles(
            Context context , List <Oxid> oxid , String filter_extension)  throws CommonWebException, MatrixException;
    
    /**
     * get Download ticket to access "AuthoringVisu" files.   
     * @param context, 3dSpace Context
     * @param oxid, the oxid of VPMReference 
     * @param filter_extension If set an enumeration of extensions separated by ";" is applied
     *         to download only files with those extensions e. g. "txt;3dxml;pdf" (not case sensitiv).
     *        An empty string results in no filtering, e.g. any file downloaded. 
     * @return CheckoutTicketData or null --if does not any checkoutnained files 
     * 
     * @deprecated
     */
    @Deprecated
    public CheckoutTicketData getCheckoutTicketForRepCATShapeFiles(
            Context context , List <Oxid> oxid , String filter_extension) throws CommonWebException, MatrixException;
    
    /**
     * get Download ticket to access "DMUPack" files.  
     * @param context, 3dSpace Context
     * @param oxid, the oxid of VPMReference 
     * @param filter_extension If set an enumeration of extensions separated by ";" is applied
     *         to download only files with those extensions e. g. "txt;3dxml;pdf" (not case sensitiv).
     *        An empty string results in no filtering, e.g. any file downloaded.
     * @return CheckoutTicketData or null --if does not any checkoutnained files 
     * 
     * @deprecated
     */
    @Deprecated
    public CheckoutTicketData getCheckoutTicketForRepModelFiles(
            Context context , List <Oxid> oxid , String filter_extension)  throws CommonWebException, MatrixException;
    
};
