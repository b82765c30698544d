/*
 * Declares lookups that build Oxid values from pid or id strings, singly or in lists and
 * optionally with a BaseKind. Helpers pull the physical IDs, IDs, types or kinds back out of a
 * list of Oxid. Two more methods turn an Oxid into a TNR string and build an Oxid from an
 * attribute map and a kind.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IOxidService {

    public Oxid getOxidFromPid(Context context,String pid) throws MatrixException,CommonWebException;
   public Oxid getOxidFromPidAndKind(Context context, String pid, BaseKind kind) throws MatrixException, CommonWebException;
    public List<Oxid> getOxidsFromPids(Context c, List<String> pids) throws CommonWebException, MatrixException;
    public List<Oxid> getOxidsFromPidsAndKinds(Context c, List<String> pids, List<BaseKind> kinds) throws MatrixException, CommonWebException;
    /**
     * The extract methods take no Context and declare no checked exception, so callers need
     * neither to use them.
     */
    public List<String> extractPhysicalIDs(List<Oxid> oxids);
    public Oxid getOxidFromId(Context c,String id) throws MatrixException,CommonWebException;
    public Oxid getOxidFromIdAndKind(Context c,String id,BaseKind kind) throws MatrixException,CommonWebException;
    @Deprecated
    public Oxid getOxidFromPLMId(Context c,String pid) throws CommonWebException, MatrixException;
    public List<Oxid> getOxidsFromIds(Context c,List<String> ids) throws CommonWebException,MatrixException;
    public List<Oxid> getOxidsFromIdsAndKinds(Context c,List<String> ids,List<BaseKind> kinds) throws MatrixException, CommonWebException;
    public List<String> extractIDs(List<Oxid> oxids);
    public List<String> extractTypes(List<Oxid> oxids);
     public List<BaseKind> extractKinds(List<Oxid> oxids);
     public String getTNRFromOxid(Context c,Oxid ox) throws CommonWebException, MatrixException;
     /**
      * Takes no Context, yet declares both CommonWebException and MatrixException, so callers must
      * handle both.
      */
     public Oxid buildOxidFromAttributesAndKind(Map<String,?> attributes, BaseKind kind) throws CommonWebException,MatrixException ;
}
