package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;

import java.util.Hashtable;
import java.util.Set;

/**
 * Wrapper containing information for a connection operation.
 *
 * 
 */
public class NavBusConnectionOperationWrapperInfo {

	/**
	 * The from node, the to node and the instance are never null once constructed. The two path
	 * contexts and the attributes are not checked and may be null.
	 */
	private INavBusObject iConnectionFrom;
	private INavBusObject iConnectionTo;
	private INavBusConnection iInstance;
	private Set<INavBusConnection> iSourcePathContext;
	private Set<INavBusConnection> iTargetPathContext;
	private Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes;

	/**
	 * Constructor
	 * @param iConnectionFrom INavBusObject
	 * @param iConnectionTo INavBusObject
	 * @param iInstance INavBusConnection
	 * @param iSourcePathContext Set
	 * @param iTargetPathContext Set
	 * @param iAttributes Hashtable
	 * @throws CommonWebException Exception thrown in case of trouble
	 */
	public NavBusConnectionOperationWrapperInfo(INavBusObject iConnectionFrom,
			INavBusObject iConnectionTo,
			INavBusConnection iInstance,
			Set<INavBusConnection> iSourcePathContext,
			Set<INavBusConnection> iTargetPathContext,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes) throws CommonWebException {
		super();

		// The checks run in argument order (from, then to, then instance), so when several
		// arguments are null the message names the first of them.
		if (iConnectionFrom == null) {
			throw new CommonWebException("Invalid argument, iConnectionFrom argument should not be null");
		}

		if (iConnectionTo == null) {
			throw new CommonWebException("Invalid argument, iConnectionTo argument should not be null");
		}

		if (iInstance == null) {
			throw new CommonWebException("Invalid argument, iInstance argument should not be null");
		}

		// The sets and the table are stored by reference, not copied, so later changes made by the
		// caller show through the getters.
		this.iConnectionFrom = iConnectionFrom;
		this.iConnectionTo = iConnectionTo;
		this.iInstance = iInstance;
		this.iSourcePathContext = iSourcePathContext;
		this.iTargetPathContext = iTargetPathContext;
		this.iAttributes = iAttributes;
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
	 * Getter for iInstance
	 * @return iInstance
	 */
	public INavBusConnection getiInstance() {
		return this.iInstance;
	}

	/**
	 * Getter for iSourcePathContext
	 * @return iSourcePathContext
	 */
	public Set<INavBusConnection> getiSourcePathContext() {
		// This may return null, because the constructor accepts a null source path context.
		return this.iSourcePathContext;
	}

	/**
	 * Getter for iTargetPathContext
	 * @return iTargetPathContext
	 */
	public Set<INavBusConnection> getiTargetPathContext() {
		return this.iTargetPathContext;
	}

	/**
	 * Getter for iAttributes
	 * @return iAttributes
	 */
	public Hashtable<IPLMDictionaryPublicAttributeItf, Object> getiAttributes() {
		return this.iAttributes;
	}
}
