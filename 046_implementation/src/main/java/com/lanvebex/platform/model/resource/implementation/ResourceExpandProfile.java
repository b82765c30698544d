package com.lanvebex.platform.model.resource.implementation;

import com.lanvebex.platform.model.implement.ExpandProfileAdapter;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import java.util.List;
import java.util.StringJoiner;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Implementation of the interface {@link IExpandProfile}
 */
public class ResourceExpandProfile extends ExpandProfileAdapter
{
  /**
   * Default pattern, replaced only when at least one given business type is kind of VPMReference.
   */
  private String _TypeOfReferences  = "VPMReference";

  /**
   * Default pattern, replaced only when at least one given relationship type is kind of
   * VPMInstance.
   */
  private String _TypeOfInstances   = "VPMInstance";

  private short  _depth;

  private String _boWhereClause = null;
  private String _relWhereClause = null;
  /**
   * Stays null unless the constructor taking a compiled filter form is used.
   */
  private String _compiledForm = null; 

  /**
   * Constructor of {@link ResourceExpandProfile}.
   * Only business types kind of "VPMReference" and relationship types kind of "VPMInstance" are kept;
   * the defaults are used when none is kept.
   * @param context
   * @param depth
   * @param businessTypes
   * @param relationshipTypes
   * @param strWhereClause
   *          where clause on the business objects
   * @param strWhereClauseOnRel
   *          where clause on the links
   * @throws MatrixException
   */
  public ResourceExpandProfile(Context          context,
                               short            depth,
                               List<String>     businessTypes,
                               List<String>     relationshipTypes,
                               String           strWhereClause,
                               String           strWhereClauseOnRel) throws MatrixException
  {
    MdDictionaryServices services = MdDictionaryServices.getDictionaryServices();
    StringJoiner         boJoiner = new StringJoiner(",");
    StringJoiner         relJoiner = new StringJoiner(",");

    // A null list throws here. Types that are not kind of VPMReference are dropped without notice.
    // Kept names are joined by commas, so kept "A" and "B" give the pattern "A,B".
    for (int nb = 0; nb < businessTypes.size(); ++nb) {
      String boToExpand = businessTypes.get(nb);
      if (services.isKindOf(context, boToExpand, "VPMReference"))
        boJoiner.add(boToExpand);
    }

    // Same rule as above, with VPMInstance as the required kind.
    for (int nb = 0; nb < relationshipTypes.size(); ++nb) {
      String relToExpand = relationshipTypes.get(nb);
      if (services.isKindOf(context, relToExpand, "VPMInstance"))
        relJoiner.add(relToExpand);
    }

    // A StringJoiner with nothing added returns an empty string. An empty list, or one where every
    // type was filtered out, therefore keeps the default pattern.
    if (!boJoiner.toString().isEmpty()) _TypeOfReferences = boJoiner.toString();
    if (!relJoiner.toString().isEmpty()) _TypeOfInstances = relJoiner.toString();

    // Both where clauses are stored as given and may be null.
    _boWhereClause = strWhereClause;
    _relWhereClause = strWhereClauseOnRel;
    _depth = depth;
  }
  
  public ResourceExpandProfile(Context context,
			                         short depth,
			                         List<String> businessTypes,
			                         List<String> relationshipTypes,
			                         String strWhereClause,
			                         String strWhereClauseOnRel,
			                         String strCompiledFormEfd) throws MatrixException
  {
	  // Delegates first so the same type filtering applies; the compiled form is the only extra
	  // state.
	  this(context, depth, businessTypes, relationshipTypes, strWhereClause, strWhereClauseOnRel);
	  _compiledForm = strCompiledFormEfd;
  }

  @Override
  public String getProfileName()
  {
    return "ResourceExpand";
  }

  /**
   * Returns declared types
   */
  @Override
  public String getBusinessTypesPattern()
  {
    return _TypeOfReferences;
  }

  /**
   * Returns declared relations
   */
  @Override
  public String getRelationshipsPattern()
  {
    return _TypeOfInstances;
  }

  /**
   * Returns declared profile expand level
   */
  @Override
  public short getDepthLevel()
  {
    return _depth;
  }
  
  /**
   * Returns where clause on links
   * @return the where clause on links. It can be null
   */
  public String getRelationshipsWhereClause() {return _relWhereClause;}
  /**
   * Returns where clause on Bos.
   * @return the where clause on Bos. It can be null
   */
  public String getBusinessObjectsWhereClause() {return _boWhereClause;}
  /**
   * Return the filter expression compiled form.
   */
  public String getFilterExpression() {return _compiledForm;}
}
