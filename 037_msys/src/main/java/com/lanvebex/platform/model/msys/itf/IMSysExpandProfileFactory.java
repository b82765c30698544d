/*
 * Contract for factories that build IExpandProfile objects describing how to expand a structure,
 * forward or in reverse, given attributes, selectables, relationship names and a level count.
 */
package com.lanvebex.platform.model.msys.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IExpandProfile;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IMSysExpandProfileFactory
{

     public abstract IExpandProfile getStructureExpandProfile(Context ctx, List<String> attributes, List<String> selectables, List<String> relationshiyRelationshipsNames, short levels) throws CommonWebException, MatrixException; 
     
     /**
      * Takes the same inputs as the forward variant, for the opposite direction.
      */
     public abstract IExpandProfile getStructureReverseExpandProfile(Context ctx, List<String> attributes, List<String> selectables, List<String> relationshiyRelationshipNames, short levels) throws CommonWebException, MatrixException;
}
