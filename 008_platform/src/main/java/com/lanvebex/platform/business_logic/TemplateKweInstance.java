package com.lanvebex.platform.business_logic;

import com.lanvebex.knowledge_itfs.IKweAttribute;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweInstanceExtension;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInstanceAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * <p>
 * {@code TemplateKweInstance} is a convenient base implementation for a <code>IKweInstance</code>. It provides basic implementations to avoid reinventing the wheel.
 * </p>
 */

public class TemplateKweInstance extends KweInstanceAdapter implements IKweInstance {
    
    /**
     * Logger
     */
    private final XLogger _logger = XLoggerFactory.getXLogger(TemplateKweInstance.class);

    /**
     * The KIP Entity.
     */
    private IKweType _type = null;    
    
    /**
     * The attributes.
     */    
    Map<String, IKweValue> _attributes = new HashMap<String, IKweValue>();
    
    /**
     * The interfaces.
     */ 
    List<IKweInstanceExtension> _interfaces = null;
    
    /**
     * The {@code IKweValueFactory} instance that is use to create values.
     * 
     */
    private final IKweValueFactory _kweValueFactory = KweInterfacesServices.getKweValueFactory();
    
    /**
     * The {@code IKweDictionary} instance that is use to retrieve types.
     * 
     */
    private final IKweDictionary _kweDico = KweInterfacesServices.getKweDictionary();
    
    /**
     * Policy attribute.
     */
    private static String _attr_policy= "policy";

    
    /**
     * Constructor.
     * 
     * @param context        The context.
     * @param kiptypeName    The name (i.e. internal alias) of the type (cardtype, kwetype...) to create.
     * @param policy         The name (i.e. internal alias) of the policy, stored in the policy attribute.
     * @param interfaces     The names of the extension types to attach, may be null.
     */
    public TemplateKweInstance(Context context, String kiptypeName,String policy,List<String> interfaces) throws CommonWebException, MatrixException {
    	
    	// The type is looked up first because the attribute check in setValueInternal reads its
    	// declared attributes, and that check runs before the null test below.
    	_type = _kweDico.findType(context, kiptypeName);
    	// The list is always created, so getExtensionsInternal never returns null; with no
    	// interfaces it stays empty.
    	_interfaces= new ArrayList<IKweInstanceExtension>();
    	if(null!=interfaces)
    	{
    		for(String interfaceName: interfaces)
    		{
    			// Each extension resolves its own type and throws CommonWebException if that name
    			// is unknown, so a bad extension name fails before the base type is tested.
    			_interfaces.add(new TemplateKweInstanceExtension(context,interfaceName));
    		}
    	}

    	// An unknown type name aborts construction here instead of failing later with a null type.
    	if(_type == null)
    		throw new CommonWebException(CommonWebException.unknownType_ErrorCode, new String[] { kiptypeName }, "");
    	
    	// The policy goes through the same check as any other attribute, so it is stored only if
    	// the type declares an attribute named "policy" that accepts a string. Otherwise
    	// setValueInternal returns 1 rather than throwing, and that result is not checked here.
    	this.setValueInternal(context, _attr_policy, _kweValueFactory.createString(context, policy));
    	
    }    
    
    
	/**
	 * {@inheritDoc}
	 */
	protected List<IKweInstanceExtension> getExtensionsInternal() {
		// Returns the live list held by this instance, not a copy.
		return _interfaces;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	protected IKweType getTypeInternal() {
		return _type;
	}
		
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.lanvebex.knowledge_itfs.IKweInstance#getRealObject()
	 */
	@Override
	public Object getRealObject() {
	
		// Always null; this template is not backed by any other object.
		return null;
		
	}	
	
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * Provides a list of managed KIP Type implemented by the current KweObject. That for TemplateKweInstance just provide one time the underlying type (wether it is a generic type or a custom
	 * one).
	 * </p>
	 */	
	protected IKweType[] listSupportedTypesInternal() {
				
		// Always a single element, the type resolved at construction.
		return new IKweType[] {this.getTypeInternal()};
		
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

			// Only this instance's own map is read, keyed by the bare attribute name, so
			// "Ext.Attr" and "Attr" return the same entry. A name never set yields null.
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

			// An "Ext.Attr" name is checked against the attributes of this instance's own type,
			// after the prefix has been dropped.
			Map attributes= _type.getAttributes(true); 			
			IKweAttribute kweAttr=null;

			if(attributes.containsKey(name_overload))
				kweAttr=(IKweAttribute)attributes.get(name_overload);
				
			if(null != kweAttr) {
				
				// The value's type must be the attribute's type or a kind of it. A null value
				// throws here; it is caught below and the method returns 1.
				if(value.getType().isaKindOf(kweAttr.getType())) {
						// Setting the same name again replaces the earlier value.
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
			// value of 1, never thrown to the caller.
			_logger.catching(e);
			
		}		
		
		return returnValues;
	}	
	
}
