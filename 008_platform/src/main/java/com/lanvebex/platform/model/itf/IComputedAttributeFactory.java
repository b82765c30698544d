package com.lanvebex.platform.model.itf;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class IComputedAttributeFactory {

	private static XLogger _logger = XLoggerFactory.getXLogger(IComputedAttributeFactory.class);
	
	//Liste des mapping attribut - classe
	private static Map<String, Class<IComputedAttribute>> _computedAttributes;
	
	//Initialisation de la Map des Attributs hors Bases et de leur classe
	static	{
		_computedAttributes = new HashMap<String, Class<IComputedAttribute>>();
		// If the class cannot be loaded, the error is swallowed and "kind" stays unregistered.
		try {
			// Par defaut
			_computedAttributes.put("kind", (Class<IComputedAttribute>) Class.forName("com.lanvebex.platform.model.KindComputedAttribute"));
		} catch (Exception e) {
			// No op
		}
	}
	
	/**
	 * Each call builds a new instance via the no-arg constructor. Returns null for unknown names
	 * or when construction fails, which is only logged.
	 */
	public static IComputedAttribute getComputedAttributeFromName(String attributeName) {
		
		//On recuperation le nom de la classe en fonction du nom de l'attribut 
		Class<IComputedAttribute> clazz = null;
		IComputedAttribute computedAttribute = null;
		if(_computedAttributes.containsKey(attributeName) ) {
			try{
				clazz = _computedAttributes.get(attributeName);
				//On recupere le constructeur vide de la classe
				@SuppressWarnings("rawtypes")
				Constructor<?> cons = clazz.getDeclaredConstructor(new Class[]{});
				// Lets a non-public no-arg constructor be used.
				cons.setAccessible(true);
				computedAttribute = (IComputedAttribute) cons.newInstance(new Object[] {});

			} catch (Exception e) {
				_logger.catching(e);
			}
			
		}	
		
        return computedAttribute;
		
    }
}
