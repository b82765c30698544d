/*
 * Presents one Oxid as a knowledge instance. The constructor resolves the knowledge type from the
 * Oxid's type name. Attribute reads fetch the raw string through the attribute access services and
 * look up the attribute's declared simple type in the core dictionary. They then convert the
 * string into the matching typed value from the value factory. Reads return null when any step
 * fails, and writes are refused.
 */
package com.lanvebex.platform.business_logic;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreAttributeItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreEntityItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreItf;
import com.lanvebex.iPLMDictionaryUnification.IPLMDictionaryAccessUtil;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweEnumType;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInstanceAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.services.BrowseServicesProvider;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import matrix.db.Context;
import matrix.util.DateFormatUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Kwe instance based on Oxid ExpandNode.
 *
 */
public class OxidKweInstance extends KweInstanceAdapter implements IKweInstance {

	private final static XLogger _logger = XLoggerFactory.getXLogger(OxidKweInstance.class);
	
	//The related oxid
	private Oxid _oxid =null;
	
	//The related type
	private IKweType _type = null;
	
	private final IPLMDictionaryCoreItf _coreDictionary;
	private final MdDictionaryServices _dictionaryServices;
	private final IKweValueFactory _kweValueFactory;
	private final IKweDictionary _kweDico;
	
	/** Constructor for kwe instance based on Oxid ExpandNode.
	 * 	
	 * @param context : the user context.
	 * @param oxid_ : the related ExpandNode.
	 */
	public OxidKweInstance(Context context, Oxid oxid_){
		// Service handles are fetched once per instance; getValueInternal uses all four, and
		// _kweDico must be set before the type lookup below.
		_coreDictionary = (new IPLMDictionaryCoreFactory()).getDictionary();
		_dictionaryServices = MdDictionaryServices.getDictionaryServices();
		_kweValueFactory = KweInterfacesServices.getKweValueFactory();
		_kweDico = KweInterfacesServices.getKweDictionary();
		
		this._oxid = oxid_;
		if (_oxid != null)
			_type = _kweDico.findType(context, _oxid.getType());
	}
	
	@Override
	protected IKweType getTypeInternal() {
		return _type;
	}

	@Override
	public Object getRealObject() {
		return _oxid;
	}

	@Override
	protected IKweType[] listSupportedTypesInternal() {
		// Only the single resolved type is offered; when _type is null the array holds one null
		// entry.
		IKweType[] output = {getTypeInternal()};
		return output;
	}

	@Override
	protected IKweValue getValueInternal(Object context,
			String attributeName) {
		IKweValue output = null;
		try{
			List<String> list = new ArrayList<String>();
			list.add(attributeName);
			// Requests just this one attribute and takes its text; the dictionary lookup that
			// follows decides how that text is parsed.
			String stringValue = (String) BrowseServicesProvider.getAttributesAccessServices().getAttributes((Context)context, _oxid, list).get(attributeName);
                        Object entity = null; 
			
                        // Attributes are declared on the class for business objects and on the
                        // relation class for connections; for any other kind entity stays null,
                        // the getAttribute call throws, and the catch returns null.
                        if(this._oxid.getKind() == BaseKind.businessobject)
                          {
                            entity = this._coreDictionary.getClass((Context)context, _oxid.getType());
                          }
                        else if(this._oxid.getKind() == BaseKind.connection)
                        {
                            entity = this._coreDictionary.getRelationClass((Context)context, _oxid.getType());
                          }
			IPLMDictionaryCoreAttributeItf attribute = ((IPLMDictionaryCoreEntityItf) entity).getAttribute((Context)context, attributeName);
			IPLMDictionaryAccessUtil.IPLMDictionarySimpleType type = this._dictionaryServices.convertIntToDictionarySimpleType(attribute.getType((Context)context));
                        switch(type)
			{
			case BINARY:
				output = _kweValueFactory.createString(context, stringValue);
				break;
			case BOOLEAN:
				String lowerCase = stringValue;
				// Boolean.parseBoolean yields true only for "true" in any letter case, and false
				// for every other text, including null.
				output = _kweValueFactory.createBoolean(context, Boolean.parseBoolean(lowerCase));
				break;
			case DATE:
				// Parsing is done on a clone, so the formatter returned by DateFormatUtil is not
				// itself used by parse.
				SimpleDateFormat dateFormater = (SimpleDateFormat)DateFormatUtil.initDateFormat((Context)context, Locale.US).clone();
				output = _kweValueFactory.createDate(context, dateFormater.parse(stringValue));
				break;
			case DOUBLE:
				output = _kweValueFactory.createReal(context, Double.parseDouble(stringValue));
				break;
			case ENUMERATION:
			{
				//Int to label
				int valueInt = Integer.parseInt(stringValue);
				// The stored value is a zero-based index into the enumeration's value list, so "2"
				// selects the third label; a non-numeric value or an index past the end throws and
				// the method returns null.
				IKweEnumType enumType = (IKweEnumType)_kweDico.findType(context, attribute.getEnumName((Context)context));

				output = enumType.createValue(context,enumType.getValues().get(valueInt));
			}
				break;
			case INTEGER:
				output = _kweValueFactory.createInteger(context, Integer.parseInt(stringValue));
				break;
			case STRING:
				output = _kweValueFactory.createString(context, stringValue);
				break;
			case CLOB:
				output = _kweValueFactory.createString(context, stringValue);
				break;
			default:
				break;
				
			}
		}catch (Exception e) {
			// Parse, cast and lookup failures all land here; they are only logged, so callers see
			// null instead of an exception.
			_logger.catching(e);
		}
		return output;
	}

	@Override
	protected int setValueInternal(Object context, String attributeName, IKweValue value) {
		//not supported
		return 1;
	}

}
