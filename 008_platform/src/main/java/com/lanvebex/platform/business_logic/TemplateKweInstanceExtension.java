package com.lanvebex.platform.business_logic;

import com.lanvebex.knowledge_itfs.IKweAttribute;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstanceExtension;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInstanceExtensionAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * <p>
 * {@code TemplateKweInstanceExtension} is a convenient base implementation for a <code>IKweInstanceExtension</code>. It provides basic implementations to avoid reinventing the wheel.
 * </p>
 */

public class TemplateKweInstanceExtension extends KweInstanceExtensionAdapter implements IKweInstanceExtension {
    
    /**
     * Logger
     */
    private final XLogger _logger = XLoggerFactory.getXLogger(TemplateKweInstanceExtension.class);

    /**
     * The KIP Entity.
     */
    private IKweType _type = null;    
    
    /**
     * The attributes.
     */    
    Map<String, IKweValue> _attributes = new HashMap<String, IKweValue>();
    
    
    /**
     * The {@code IKweDictionary} instance that is use to retrieve types.
     * 
     */
    private final IKweDictionary _kweDico = KweInterfacesServices.getKweDictionary();
    

    /**
     * Constructor.
     * 
     * @param context        The context.
     * @param kiptypeName    The name (i.e. internal alias) of the type (cardtype, kwetype...) to create.
     */
    public TemplateKweInstanceExtension(Context context, String kiptypeName) throws CommonWebException, MatrixException {
    	
    	// The type is resolved once here, and every later attribute check reads its declared
    	// attributes.
    	_type = _kweDico.findType(context, kiptypeName);

    	// An unknown type name aborts construction, so _type is never null afterwards.
    	if(_type == null)
    		throw new CommonWebException(CommonWebException.unknownType_ErrorCode, new String[] { kiptypeName }, "");
    	
    }    
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * Provides a list of managed KIP Type implemented by the current KweObject. That for TemplateKweInstanceExtension just provide one time the underlying type (wether it is a generic type or a custom
	 * one).
	 * </p>
	 */	
	protected IKweType[] listSupportedTypesInternal() {
				
		// Always a single element, the type resolved at construction.
		return new IKweType[] {_type};
		
	}	
	
	
	/**
	 * {@inheritDoc}
	 */
	protected IKweValue getValueInternal(Object context, String name) {
		
		IKweValue localValue = null;
		Object context_overload=null;
		String name_overload=null;	
		

		// For attributes of extensions, the name will have this format : ExtensionName.AttributeName
		if (name.contains("."))
			name_overload=name.split("\\.")[1];
		else 
			name_overload=name;		
		
		
		try {

			// Values are keyed by the bare attribute name, so "Ext.Attr" and "Attr" read the same
			// entry. A name never set yields null.
			if(_attributes.containsKey(name_overload))
				localValue= _attributes.get(name_overload);

		}
		catch(Exception e) {
			
			_logger.catching(e);
			
		}
		
		return localValue;
	}	
	
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * Returns 0 when the value was stored, 1 otherwise.
	 * </p>
	 */
	protected int setValueInternal(Object context, String name, IKweValue value) {
		
		int returnValues = 1;
		Object context_overload=null;
		String name_overload=null;			
		

		// For attributes of extensions, the name will have this format : ExtensionName.AttributeName
		if (name.contains("."))
			name_overload=name.split("\\.")[1];
		else 
			name_overload=name;
		
		
		try {

			// The attribute is checked against this extension's own type, with any prefix before
			// the first dot removed.
			Map attributes= _type.getAttributes(true); 			
			IKweAttribute kweAttr=null;

			if(attributes.containsKey(name_overload))
				kweAttr=(IKweAttribute)attributes.get(name_overload);
				
			if(null != kweAttr) {
				
				// The value's type must be the attribute's type or a kind of it. A null value
				// throws here, is caught below, and the method returns 1.
				if(value.getType().isaKindOf(kweAttr.getType())) {
						_attributes.put(name_overload, value);
						returnValues = 0;
				}
				else 
					throw new CommonWebException(CommonWebException.mismatchAttribute_ErrorCode, "Wrong value of attribute");
			}
			else  
				throw new CommonWebException(CommonWebException.mismatchAttribute_ErrorCode, "Wrong value of attribute");
			
		}
		catch(Exception e) {
			
			// Unknown names and mismatched types are logged and reported only through the return
			// value of 1.
			_logger.catching(e);
			
		}		
		
		return returnValues;
	}	
	
}
