/*
 * Adapts a database ExpansionIterator to Iterator<IExpandNode> by wrapping each relationship row
 * in an ExpandNode together with the Oxid of the object the row was reached from. A stack of Oxids
 * holds the path from the root to the most recent target, and each row's level decides how many
 * entries to pop before the new row's source is read from the top. hasNext closes the underlying
 * iterator once it is exhausted, and finalize closes it again for the case where an exception
 * interrupts iteration. remove is not supported.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IExpandNode;
import com.lanvebex.platform.model.services.MdExpandBaseServices;

import java.util.Iterator;
import java.util.Stack;

import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Adapter that translate matrix.db.ExpansionIterator to Model Iterator.
 * 
 */
public class ExpandIterator implements Iterator<IExpandNode>  {
  /**
   * The logger is filed under the MdExpandBaseServices category, not under this class.
   */
  private static XLogger _log = XLoggerFactory.getXLogger( MdExpandBaseServices.class	);
  private final ExpansionIterator expansionIterator;
  private final Oxid rootOxid;
  private Oxid currentOxid;
  
  /**
   * The bottom entry is the root; after each non-null row the top is that row's target, ready to
   * be the source of a deeper row.
   */
  Stack<Oxid> oxids_stack = new Stack<Oxid>();
  int previous_lvl = -1;
  int current_lvl = -1;
  
  public ExpandIterator(ExpansionIterator expandIterator, Oxid fromPoint) {
    expansionIterator = expandIterator;
    rootOxid = fromPoint;
  }

  @Override
  public boolean hasNext() {
    boolean ret = expansionIterator.hasNext();
    if(! ret){
      // close the internal ExpansionIterator if we reach the end
      expansionIterator.close();
    }
    return ret;
  }

  @Override
  public IExpandNode next() {
    ExpandNode zeNode = null;
    try {
      RelationshipWithSelect zeRws = (RelationshipWithSelect)
          expansionIterator.next();
      // A null row leaves the levels and the stack untouched and is returned as null.
      if (null != zeRws) { //next() can return null.
        previous_lvl = current_lvl;
        current_lvl = zeRws.getLevel();
        // The first row seeds the stack with the root, so level-1 rows get the root as their
        // source.
        if (currentOxid == null) {
          currentOxid = rootOxid;
          oxids_stack.push(currentOxid);
        } else {
          // A row at the same or a shallower level pops back to its parent. For example, with the
          // stack [root, t1, t2, t3] after levels 1, 2 and 3, a level-2 row pops 1+(3-2)=2 entries
          // and leaves t1 as its source. A deeper row pops nothing.
          if (current_lvl <= previous_lvl) {
            int nb_pop = 1 + (previous_lvl - current_lvl);
            for (int i=0; i<nb_pop; i++) {
              oxids_stack.pop();
            }
          }
        }
        zeNode = new ExpandNode(zeRws, oxids_stack.lastElement());
        oxids_stack.push(zeNode.getTargetBusOxid());
      }
    } catch (MatrixException e) {
      _log.error( "Error", e);
      // Iterator.next cannot declare MatrixException, so it is rethrown unchecked.
      throw new IllegalStateException(e);
    }
    return zeNode;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }
  
  @Override
  protected void finalize()throws Throwable {
    //special case if an exception is thrown during hasNext or next.
    expansionIterator.close();
  }
}
