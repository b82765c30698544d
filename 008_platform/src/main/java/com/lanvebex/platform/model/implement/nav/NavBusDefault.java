package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusModeler;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Default Navigable Object from a Working Form {@link VPLMModeler}
 */
public class NavBusDefault implements INavBusModeler, IOxIdentifiable {

	/**
	 * Loaded by name at construction. Every working form must be assignable to this class.
	 */
	private static final String PLMXENTITYDEF_CLASS_PATH = "com.lanvebex.vplm.modeler.entity.PLMxEntityDef";

	/**
	 * static logger instance
	 */
	private static final XLogger _xlog = XLoggerFactory.getXLogger(INavBus.class);

	/**
	 * The associated OXID
	 */
	private Oxid _Oxid;

	/**
	 * The associated Working Form
	 */
	private Object _WorkingForm;

	/**
	 * Constructor of a Navigable Object from a Working Form {@link VPLMModeler}
	 * 
	 * @param ctx     : The current Context
	 * @param workingForm : The Working Form instance (a PLMxEntityDef)
	 * @throws CommonWebException : If the WorkingForm is not supported, if the OXID cannot be
	 *                         retrieved
	 */
	public NavBusDefault(Context ctx, Object workingForm) throws CommonWebException {
		// The form is checked before the context, so when both are null the working form message
		// is the one reported.
		if (workingForm == null) {
			throw new CommonWebException("The input Working Form to create the Navigable Object is null");
		}
		if (ctx == null) {
			throw new CommonWebException("The input Context is null ");
		}

		// workingForm.toString() is evaluated even when debug logging is disabled.
		_xlog.debug("Create a New Nav Bus Default from Working Form [{}] ", workingForm.toString());

		// Retrieve the OXID through the OXID service
		try {
			// get class type to check the working form type
			final Class<?> modelerEntityClass = Class.forName(PLMXENTITYDEF_CLASS_PATH);

			// Check the type, then call the method "getPLMIdentifier()"
			if (modelerEntityClass.isAssignableFrom(workingForm.getClass())) {
				// The method is looked up on the runtime class, so it must be public on that
				// class.
				final Method pLMxEntityIdentifierGetter = workingForm.getClass().getMethod("getPLMIdentifier");
				String plmIdentifier = (String) pLMxEntityIdentifierGetter.invoke(workingForm);
				_xlog.debug("The PLMIdentifier of the input Working Form is [{}] ", plmIdentifier);
				// A MatrixException from the OXID lookup becomes a "Dictionary Error".
				_Oxid = IdentificationServicesProvider.getOxidService().getOxidFromPLMId(ctx, plmIdentifier);
				_xlog.debug("The Oxid of the input Working Form is [{}] ", _Oxid);
			} else {
				throw new CommonWebException(
						"The type of the input Working Form is not supported : " + workingForm.getClass().toString());
			}

			// Keep Working Form
			_WorkingForm = workingForm;

		} catch (MatrixException matrixExc) {

			matrixExc.printStackTrace();
			throw new CommonWebException("Dictionary Error");

		} catch (final IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException illegalAccessExc) {

			illegalAccessExc.printStackTrace();
			throw new CommonWebException("Failed to call a remote service on the input working form");

		} catch (SecurityException secExc) {

			secExc.printStackTrace();
			throw new CommonWebException("Security Error has been raised");

		} catch (ClassNotFoundException clsNotFoundExc) {

			clsNotFoundExc.printStackTrace();
			throw new CommonWebException("The class is not found : " + PLMXENTITYDEF_CLASS_PATH);

		}
	}

	@Override
	public Oxid getOxid() {
		return _Oxid;
	}

	@Override
	public Object getWorkingForm() {
		return _WorkingForm;
	}

	@Override
	public boolean equals(INavBus other) {
		if (other instanceof INavBusModeler) {
			// Two wrappers are equal when their working forms are equal. This overload does not
			// replace Object.equals, so collections still compare by identity.
			return ((INavBusModeler) other).getWorkingForm().equals(_WorkingForm);
		}
		return false;
	}

	@Override
	public String toString() {
		// Return the OXID
		return this.getOxid().toString();
	}
}
