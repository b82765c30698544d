package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;

import java.util.Hashtable;
import java.util.Set;

/**
 * Wrapper containing information for a connection operation.
 *
 * 
 */
public class NavBusConnectionWrapperInfo {

	/**
	 * No argument is checked here, unlike NavBusConnectionOperationWrapperInfo, so every getter
	 * may return null.
	 */
	private INavBusObject iConnectionFrom;
	private INavBusObject iConnectionTo;
	private Set<String> iExtensions;
	private Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes;
	private Set<INavBusConnection> iInsertPathContext;
	
	

	/**
	 * Constructor
	 * @param iConnectionFrom INavBusObject
	 * @param iConnectionTo INavBusObject
	 * @param iExtensions Set
	 * @param iAttributes Hashtable
	 * @param iInsertPathContext Set
	 */
	public NavBusConnectionWrapperInfo(INavBusObject iConnectionFrom,
			INavBusObject iConnectionTo,
			Set<String> iExtensions,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes,
			Set<INavBusConnection> iInsertPathContext) {
		super();
		// The extension set, the attribute table and the insert path context are kept by
		// reference, not copied. Changing the passed collections afterwards changes what the
		// getters return.
		this.iConnectionFrom = iConnectionFrom;
		this.iConnectionTo = iConnectionTo;
		this.iExtensions = iExtensions;
		this.iAttributes = iAttributes;
		this.iInsertPathContext = iInsertPathContext;
	}

	/**
	 * Getter for iConnectionFrom
	 * @return iConnectionFrom
	 */
	public INavBusObject getiConnectionFrom() {
		return this.iConnectionFrom;
	}

	/**
	 * Getter for iConnectionTo
	 * @return iConnectionTo
	 */
	public INavBusObject getiConnectionTo() {
		return this.iConnectionTo;
	}

	/**
	 * Getter for iExtensions
	 * @return iExtensions
	 */
	public Set<String> getiExtensions() {
		return this.iExtensions;
	}

	/**
	 * Getter for iAttributes
	 * @return iAttributes
	 */
	public Hashtable<IPLMDictionaryPublicAttributeItf, Object> getiAttributes() {
		return this.iAttributes;
	}

	/**
	 * Getter for iInsertPathContext
	 * @return iInsertPathContext
	 */
	public Set<INavBusConnection> getiInsertPathContext() {
		return this.iInsertPathContext;
	}
	

}
