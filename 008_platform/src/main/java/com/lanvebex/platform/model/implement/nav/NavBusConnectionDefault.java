package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusConnectionModeler;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Navigable Connection/Instance from a Working Form {@link VPLMModeler}
 */
public class NavBusConnectionDefault extends NavBusDefault implements INavBusConnection, INavBusConnectionModeler {

	/**
	 * Both entity classes are loaded by name when the constructor runs, so this class has no
	 * compile-time dependency on the modeler entity types.
	 */
	private static final String PLMX_REPINSTANCE_ENTITY_CLASS_PATH = "com.lanvebex.vplm.modeler.entity.PLMxRepInstanceEntity";
	private static final String PLMX_REFINSTANCE_ENTITY_CLASS_PATH = "com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity";

	/**
	 * static logger instance
	 */
	private static final XLogger _xlog = XLoggerFactory.getXLogger(INavBus.class);;

	/**
	 * From
	 */
	private INavBusObject _from;

	/**
	 * To
	 */
	private INavBusObject _to;

	/**
	 * Constructor of a Navigable Object Connection from a Working Form
	 * 
	 * @param ctx     : The current Context
	 * @param workingForm : The Working Form instance (a Reference Instance or a Representation Instance)
	 * @throws CommonWebException : If the WorkingForm is not supported, if the OXID cannot be
	 *                         retrieved
	 * 
	 */
	public NavBusConnectionDefault(Context ctx, Object workingForm) throws CommonWebException {
		// The parent constructor rejects a null form or context, requires a PLMxEntityDef, and
		// resolves this connection's own OXID before the endpoints are set up here.
		super(ctx, workingForm);

		try {

			// retrieve the Oid service
			IOxidService oidSvc = IdentificationServicesProvider.getOxidService();

			// get class type to check the working form type
			final Class<?> refInstanceEntityClass = Class.forName(PLMX_REFINSTANCE_ENTITY_CLASS_PATH);
			// Both classes are loaded before any branch runs, so if either one cannot be loaded,
			// construction fails for every working form.
			final Class<?> repInstanceEntityClass = Class.forName(PLMX_REPINSTANCE_ENTITY_CLASS_PATH);

			// The valid working form is a Reference Instance
			if (refInstanceEntityClass.isAssignableFrom(workingForm.getClass())) {
				// retrieve the PLMIdentifier of the Owner
				final Method pLMxOwnerEntityIdentifierGetter = workingForm.getClass().getMethod("getOwnerPLMIdentifier"); //$NON-NLS-1$
				String plmIdentifierOwner = (String) pLMxOwnerEntityIdentifierGetter.invoke(workingForm);
				Oxid ownerOxid = oidSvc.getOxidFromPLMId(ctx, plmIdentifierOwner);
				// The owner is wrapped by OXID only, so _from carries no working form and no
				// children.
				_from = new NavBusObjectOxid(ctx, ownerOxid);

				// First try to use the referenced Working Form
				final Method pLMxReferenceEntityInstanceGetter = workingForm.getClass().getMethod("getReference"); //$NON-NLS-1$
				final Object modelerReference = pLMxReferenceEntityInstanceGetter.invoke(workingForm);
				// A loaded reference becomes a NavBusObjectDefault, which builds its own child
				// connections in turn, so this call expands the whole structure below the
				// reference.
				if (modelerReference != null) {
					_to = new NavBusObjectDefault(ctx, modelerReference);
				} else {
					// Otherwise use the OXID from the PLM Identifier
					final Method m = workingForm.getClass().getMethod("getRefPLMIdentifier"); //$NON-NLS-1$
					// Used when the reference is not loaded: the target is identified by OXID only
					// and gets no children.
					String plmIdentifierTarget = (String) m.invoke(workingForm);
					Oxid targetOxid = oidSvc.getOxidFromPLMId(ctx, plmIdentifierTarget);
					_to = new NavBusObjectOxid(ctx, targetOxid);
				}
			} else if (repInstanceEntityClass.isAssignableFrom(workingForm.getClass())) {
				// retrieve the PLMIdentifier of the Owner
				final Method pLMxOwnerEntityIdentifierGetter = workingForm.getClass().getMethod("getOwnerPLMIdentifier");
				String plmIdentifierOwner = (String) pLMxOwnerEntityIdentifierGetter.invoke(workingForm);
				Oxid ownerOxid = oidSvc.getOxidFromPLMId(ctx, plmIdentifierOwner);
				_from = new NavBusObjectOxid(ctx, ownerOxid);

				// retrieve the PLMIdentifier of the Representation
				final Method m = workingForm.getClass().getMethod("getRepPLMIdentifier");
				String plmIdentifierTarget = (String) m.invoke(workingForm);
				Oxid targetOxid = oidSvc.getOxidFromPLMId(ctx, plmIdentifierTarget);
				// A representation target is always wrapped by OXID and never expanded.
				_to = new NavBusObjectOxid(ctx, targetOxid);
			} else {
				throw new CommonWebException(
						"The type of the input Working Form is not supported : " + workingForm.getClass().toString());
			}

		} catch (MatrixException matrixExc) {
			matrixExc.printStackTrace();
			throw new CommonWebException("Dictionary Error");
		} catch (final IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException illegalAccessExc) {
			// Failures in reflection, including exceptions thrown inside the getters, are printed
			// to standard error. The thrown exception carries only this message.
			illegalAccessExc.printStackTrace();
			throw new CommonWebException("Failed to call a remote service on the input working form");
		} catch (SecurityException secExc) {
			secExc.printStackTrace();
			throw new CommonWebException("Security Error has been raised");
		} catch (ClassNotFoundException clsNotFoundExc) {
			clsNotFoundExc.printStackTrace();
			throw new CommonWebException("The class is not found : " + PLMX_REFINSTANCE_ENTITY_CLASS_PATH);
		}

	}
	@Override
	public INavBusObject getFrom() {
		return _from;
	}

	@Override
	public INavBusObject getTo() {
		return _to;
	}

	/**
	 * Replaces the endpoint built by the constructor. There is no null check.
	 */
	@Override
	public void setFrom(INavBusObject from) {
		_from = from;

	}

	@Override
	public void setTo(INavBusObject to) {
		_to = to;

	}
}
