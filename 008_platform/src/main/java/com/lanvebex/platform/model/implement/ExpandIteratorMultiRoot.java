/*
 * Walks a newline-separated text result from an expansion over several roots, where each line
 * parses as a TCL array whose element 0 is the depth level. A level-0 line marks a root: it is
 * matched by physicalid to one of the given root Oxids, which resets the path stack, and the
 * iterator then moves straight on to the following line. Other lines become ExpandNodeMultiRoot
 * objects whose source is the top of the stack, popped by level as in ExpandIterator. next
 * advances the shared tclCursor, while hasNext only peeks ahead from it. Text after the last
 * newline is never read.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IExpandNode;
import com.lanvebex.platform.model.services.MdExpandBaseServices;
import com.lanvebex.platform.model.util.tcl.TclArray;
import com.lanvebex.platform.model.util.tcl.TclParser;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Stack;

import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ExpandIteratorMultiRoot implements Iterator<IExpandNode> {
	
	private static XLogger _logger = XLoggerFactory.getXLogger( MdExpandBaseServices.class	);
	
	private static final String line_separator = "\n";
	private final StringList m_selectBusStatements;
	private final StringList m_selectRelStatements;
	
	private final String expandTclResult;
	private final List<Oxid> rootOxids;
	private Oxid currentOxid;
	/**
	 * Index of the first character of the next unread line in expandTclResult.
	 */
	private int tclCursor = 0;
	private TclArray zeCurrentArray = null;
	
	// Index of the first bus selectable value in a TCL line
	private static final int m_offset = 4;
	
	Stack<Oxid> oxids_stack = new Stack<Oxid>();
	int previous_lvl = -1;
	int current_lvl = -1;
	
	ExpandIteratorMultiRoot(String aExpandTclResult,List<Oxid> rootOxids,StringList p_selectBusStatements,StringList p_selectRelStatements){
		expandTclResult = aExpandTclResult;
		// A read-only view of the caller's list, used to recognise root lines.
		this.rootOxids = Collections.unmodifiableList(rootOxids);
		m_selectBusStatements = p_selectBusStatements;
		m_selectRelStatements = p_selectRelStatements;
	}

	@Override
	public boolean hasNext() {
		_logger.debug("hasNext : "+tclCursor);
		// Peeks from the current cursor without moving it, skipping level-0 lines.
		return _hasNext(tclCursor);
	}

	@Override
	public IExpandNode next() {
		ExpandNodeMultiRoot result = null;
		//Parse TCL 
		String tcl_line = extractNewTclLine();
		if(null == tcl_line){
			throw new NoSuchElementException();
		}
		final TclParser parser = new TclParser(tcl_line);
		
		try {
			// The line is already consumed when parsing fails, so a later call moves on to the
			// next line.
			zeCurrentArray = parser.read_array();
		} catch (IOException e) {
			_logger.error( "Error", e);
			throw new NoSuchElementException(e.getMessage());
		}
		
		// Check LVL 0
		final int lvl = Integer.valueOf(zeCurrentArray.get(0).asString());
		if(0==lvl){
			//find the corresponding root Oxid
			final int iphysical = m_selectBusStatements.indexOf("physicalid");
			final String physical = ((TclArray)zeCurrentArray.get(m_offset+iphysical)).get(0).asString();
			boolean found_root = false;
			for (Oxid oxid : rootOxids) {
				if(oxid.getPhysicalid().equals(physical)){
					  previous_lvl = -1;
				      current_lvl = -1;
				      oxids_stack.clear();
					  currentOxid = oxid;
					  oxids_stack.push(currentOxid);
					  found_root = true;
					  break;
				}
			}
			
			// A matched root line yields no node, and the recursive call returns the first row
			// below it. When no root matches, the level-0 line is built into a node like any other
			// row.
			if(found_root){
				//calling current next
				return next();
			}
		}
		//Build the answer
	      previous_lvl = current_lvl;
	      current_lvl = Integer.valueOf(zeCurrentArray.get(0).asString());
	   	  // Same popping rule as ExpandIterator, but the size>1 guard never removes the root. For
	   	  // example, with [root, a, b] at previous level 2, a level-1 row pops 2 entries and gets
	   	  // root as its source.
	   	  if (current_lvl <= previous_lvl) {
	          final int nb_pop = 1 + (previous_lvl - current_lvl);
	          for (int i=0; i<nb_pop && oxids_stack.size() > 1; i++) {
	            oxids_stack.pop();
	          }
	      }
	  	result = new ExpandNodeMultiRoot(zeCurrentArray, oxids_stack.lastElement(),m_selectBusStatements,m_selectRelStatements);
	      try {
			oxids_stack.push(result.getTargetBusOxid());
		} catch (MatrixException e) {
			_logger.error( "Error", e);
			// The MatrixException is logged and replaced by NoSuchElementException, without its
			// cause.
			throw new NoSuchElementException();
		}
	
		return result;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	
	private String extractNewTclLine(){
		String tcl_line = null;
		// Returns null and leaves the cursor unchanged when no further newline exists.
		final int crLocation = expandTclResult.indexOf(line_separator,tclCursor);
		if(-1 != crLocation)
		{
			// we have a new line
			tcl_line = expandTclResult.substring(tclCursor, crLocation);
			tclCursor = crLocation + 1;
		}
		return tcl_line;
	}
	
	/**
	 * Parses the line at the given position and recurses past level-0 lines. It is true only if
	 * some later complete line has a nonzero level; a parse error counts as false.
	 */
	private boolean _hasNext(int tcl_crusor){
		String tcl_line = null;
		
		int tcl_crusor_tmp = tcl_crusor;
		
		final int crLocation = expandTclResult.indexOf(line_separator,tcl_crusor_tmp);
		_logger.debug("crLocation : "+crLocation+" line_separator:"+line_separator+" tcl_crusor_tmp:"+tcl_crusor_tmp);
		if(-1 != crLocation){
			// we have a new line
			tcl_line = expandTclResult.substring(tcl_crusor_tmp, crLocation);
			tcl_crusor_tmp = crLocation + 1;
		}
		_logger.debug("tcl_line : "+tcl_line);
		if(null == tcl_line){
			return false;
		}
		
		//another line is available. check whether it is a root line
		TclArray zeArray = null;
		final TclParser parser = new TclParser(tcl_line);
		
		try {
			zeArray = parser.read_array();
		} catch (IOException e) {
			_logger.error( "Error", e);
			return false;
		}
		
		final int lvl = Integer.valueOf(zeArray.get(0).asString());
		_logger.debug("lvl : "+lvl);
		 if(0==lvl){
			 return _hasNext(tcl_crusor_tmp);
		 }else{
			 return true;
		 }
	}
}
