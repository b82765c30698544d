/*
 * Parses a brace-delimited TCL result string into a tree of Node objects. parse pushes a Node for
 * each opening brace and pops it onto its parent at the matching closing brace. Text between
 * braces becomes the enclosing node's value. The brace and space helpers scan past spaces, and the
 * pop helpers return the position at which parse resumes.
 */
package com.lanvebex.platform.model.services.queries;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * A naive TCL parser: Knows only about {} and space separated values
 */
public class TCLParser {
	
	public class ParseException extends Exception {
        private static final long serialVersionUID = 1L;

        public ParseException(String m){
            super(m);
        }
    }
    
	public class MQLError extends Exception {
        private static final long serialVersionUID = 1L;

    	public MQLError(String m) {
    		super(m);
    	}
    }
    
	public class MQLWarning extends Exception {
        private static final long serialVersionUID = 1L;

    	public MQLWarning(String m) {
    		super(m);
    	}
    }
    
    /**
     * A node with a value is a leaf; otherwise its children hold the nested brace groups.
     */
    public class Node {
        String value = null;
        List<Node> children = new ArrayList<Node>();
        
        /**
    	 * A node is a leaf node if it holds a value
    	 */
    	public boolean isLeaf() {
    		return value != null;
    	}
    	
    	public String getValue() {
    		return value;
    	}
    	
    	public List<Node> getChildren() {
    		return children;
    	}
    	
    	public Node getChild(int index) {
    		return children.get(index);
    	}
    	
    	public int getNumChildren() {
    		return children.size();
    	}
    }
    
    
    // Avoids splitting on values which contains spaces inside {}
    // TODO: how do we handle \{ and \} stuff ?
    
	public Node parse(final String tcl) throws ParseException, MQLError, MQLWarning {    	
    	// MQL output beginning with "Error" or "Warning" is raised as an exception before any
    	// parsing.
    	if(tcl.startsWith("Error"))
    		throw new MQLError(tcl);
    	
    	if(tcl.startsWith("Warning"))
    		throw new MQLWarning(tcl);
    	
    	Stack<Node> stack = new Stack<Node>();
    	int pos = 0;
    	
    	// An empty or all-space string is rejected before the brace check, since the
    	// space skip has no bound.
    	if(endOfStringReached(tcl, pos) || !nextIsOpenBrace(tcl, pos))
    		throw new ParseException("This line is not a TCL result : " + tcl);
    	
    	// The root node collects every top-level brace group, so a balanced input leaves exactly
    	// this node on the stack.
    	stack.push(new Node());
    	
    	while(!endOfStringReached(tcl, pos)) {
    		if(nextIsOpenBrace(tcl, pos)) {
    			stack.push(new Node());
    			pos = popOpenBrace(tcl, pos);
    		} else if(nextIsClosingBrace(tcl, pos)) {
    			Node node = stack.pop();
    			
    			// Empty braces "{}" become a leaf with value "", so they are not mistaken for a
    			// branch with no children.
    			if(node.getNumChildren() == 0 && node.value == null)
    				node.value = "";
    			
    			if(stack.empty())
    				throw new ParseException("Unexpected closing brace at " + tcl + ". Opening brace is missing ?");
    			stack.peek().children.add(node);
    			pos = popClosingBrace(tcl, pos);        		
    		} else {
    			if(stack.empty())
    				throw new ParseException("Unexpected value at " + tcl + ". Opening brace is missing ?");
    			// Text up to the next closing brace is kept verbatim, spaces included; for "{a} {b
    			// c}" the root gets two leaves, "a" and "b c".
    			stack.peek().value = readUntilNextClosingBrace(tcl, pos);
    			// The position is left on the closing brace, so the next iteration pops this node.
    			pos = popUntilNextClosingBrace(tcl, pos);
    		}
    	}
    	
    	// More than one node left means an opening brace was never closed.
    	if(stack.size() != 1)
    		throw new ParseException("Stack size incoherent after parsing : missing open or closing braces ?");
    	
    	return stack.peek();
    }
    
    private boolean nextIsOpenBrace(String tcl, int pos) {
    	for(; tcl.charAt(pos) == ' '; pos++);
        return tcl.charAt(pos) == '{';
    } 
    
    /**
     * indexOf skips any leading spaces and returns the position just past the brace.
     */
    private int popOpenBrace(String tcl, int pos) {
    	return tcl.indexOf("{", pos) + 1;
    }
    
    private boolean nextIsClosingBrace(final String tcl, int pos) {
    	for(; tcl.charAt(pos) == ' '; pos++);
        return tcl.charAt(pos) == '}';
    }
    
    private int popClosingBrace(final String tcl, int pos) {
    	return tcl.indexOf("}", pos) + 1;
    }

    private String readUntilNextClosingBrace(String str, int pos) throws ParseException {
    	int left = str.indexOf("}", pos);
    	if(left == -1)
    		throw new ParseException("Expected closing brace in " + str + " after position " + Integer.toString(pos));
    	return str.substring(pos, left);
    }

    private int popUntilNextClosingBrace(String tcl, int pos) {
    	return tcl.indexOf("}", pos);
    }

    /**
     * Trailing spaces count as end of input, which stops the main loop cleanly.
     */
    private boolean endOfStringReached(String str, int pos) {
    	for(; pos < str.length() && str.charAt(pos) == ' '; pos++);
        return pos >= str.length();
    }
    

    
}
