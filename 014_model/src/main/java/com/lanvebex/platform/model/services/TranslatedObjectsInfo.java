/*
 * Holds translation data for one referenced object: its PID plus, per attribute, a two-item list
 * of source value and translated value. The constructor starts all three maps empty, but only the
 * reference-level map can be filled through a setter, because the composed and instance setters
 * always throw. The getters return the live maps, so a caller that edits them changes this object.
 */
package com.lanvebex.platform.model.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranslatedObjectsInfo {
	String _sPID_Reference;
	/**
	 * Keyed by attribute name; each value list has the source value at index 0 and the translation
	 * at index 1.
	 */
	Map<String,List<String>> _Attr_AttrValue_Translation;
	Map<String,Map<String,List<String>>> _iComposedPID_Attr_AttrValue_Translation;
	Map<String,Map<String,List<String>>> _iInstancePID_Attr_AttrValue_Translation;
	
	
	public TranslatedObjectsInfo(String Reference)
	{
		_sPID_Reference=Reference;
		_Attr_AttrValue_Translation  = new HashMap<String,List<String>>();
		_iComposedPID_Attr_AttrValue_Translation  = new HashMap<String,Map<String,List<String>>>();
		_iInstancePID_Attr_AttrValue_Translation  = new HashMap<String,Map<String,List<String>>>();		
	}
	
	public Map<String,Map<String,List<String>>> GetTranslationForComposed()
	{
		return _iComposedPID_Attr_AttrValue_Translation;
	}
	
	public Map<String,Map<String,List<String>>> GetTranslationForInstance()
	{
		return _iInstancePID_Attr_AttrValue_Translation;
	}
	
	public String GetTranslatedReference()
	{
		return _sPID_Reference;
	}
	
	public Map<String, List<String>> GetTranslationForReference()
	{
		return _Attr_AttrValue_Translation;
	}
	

	/**
	 * Unlike the constructor, this setter rejects a null or empty PID.
	 */
	public void SetTranslatedReference(String sReference) throws Exception
	{
		if(sReference==null || sReference.isEmpty())
		{
			throw new Exception("[TranslatedObjectsInfo::SetTranslatedReference] the input cannot be empty");
		}
		else
		{
		_sPID_Reference=sReference;
		}
	}
	
	public void SetTranslationForReference(String sAttribute, String sReference, String sTranslation) throws Exception
	{
		if(sAttribute==null)
		{
			throw new Exception("[TranslatedObjectsInfo::SetTranslationForReference] one of the input parameter is empty");
		}
		else
		{
		// A pair is stored only when both values are given; otherwise both are cleared
		if(sReference==null || sTranslation==null)
		{
			sReference=null;
			sTranslation=null;
		}
		// Each call builds a new two-item list and replaces any earlier entry for the same
		// attribute. For example, ("title", "Bolt", null) stores [null, null] under "title" rather
		// than leaving the old pair.
		List<String> sReferenceTranslation=new ArrayList<String>();
		sReferenceTranslation.add(sReference);
		sReferenceTranslation.add(sTranslation);
		_Attr_AttrValue_Translation.put(sAttribute,sReferenceTranslation);
		}
	}
	
	/**
	 * Both composed and instance setters always throw, so their maps are only filled through the
	 * getters.
	 */
	public void SetTranslationForComposed(String sComposedPID, String sAttribute, String sReference, String sTranslation) throws Exception
	{
		throw new Exception("[TranslatedObjectsInfo::SetTranslationForComposed] should not be used for now");
	}
	
	public void SetTranslationForInstance(String sInstancePID, String sAttribute, String sReference, String sTranslation) throws Exception
	{
		throw new Exception("[TranslatedObjectsInfo::SetTranslationForInstance] should not be used for now");
	}
}
