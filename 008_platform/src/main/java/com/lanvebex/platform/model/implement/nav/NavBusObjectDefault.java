package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusObjectModeler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Default Navigable Object from a Working Form {@link VPLMModeler}
 */
public class NavBusObjectDefault extends NavBusDefault implements INavBusObjectModeler, INavBusObject {

	/**
	 * Only these two subtypes of PLMxEntityDef are accepted. Anything else fails after the parent
	 * constructor has already resolved the OXID.
	 */
	private static final String PLMX_REFERENCE_ENTITY_CLASS_PATH = "com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity";
	private static final String PLMX_REPRESENTATION_ENTITY_CLASS_PATH = "com.lanvebex.vplm.modeler.entity.PLMxRepresentationEntity";

	/**
	 * static logger instance
	 */
	private static final XLogger _xlog = XLoggerFactory.getXLogger(INavBus.class);

	/**
	 * The associated Children
	 */
	private List<INavBusConnection> _children;

	/**
	 * Constructor of a Navigable Object from a Working Form {@link VPLMModeler}
	 * 
	 * @param ctx     : The current Context
	 * @param workingForm : The Working Form instance (a Reference or a Representation)
	 * @throws CommonWebException : If the WorkingForm is not supported, if the OXID cannot be
	 *                         retrieved, if Children cannot be retrieved
	 */
	public NavBusObjectDefault(Context ctx, Object workingForm) throws CommonWebException {
		// The parent constructor validates null input and PLMxEntityDef type, and resolves the
		// OXID.
		super(ctx, workingForm);

		try {

			// get class type to check the working form type
			final Class<?> modelerEntityClass = Class.forName(PLMX_REFERENCE_ENTITY_CLASS_PATH);
			// Both classes are loaded before branching. Either one missing fails construction for
			// all forms.
			final Class<?> modelerRepEntityClass = Class.forName(PLMX_REPRESENTATION_ENTITY_CLASS_PATH);

			// The valid working form is a Reference
			if (modelerEntityClass.isAssignableFrom(workingForm.getClass())) {
				// create the list children to be wrapped from PLMxReferenceEntity
				_children = new ArrayList<INavBusConnection>();
				final Method pLMxReferenceEntityChildrenGetter = workingForm.getClass().getMethod("getChildren");
				// The elements are untyped. Each one is handed to NavBusConnectionDefault, which
				// accepts only reference or representation instances.
				final Enumeration<Object> modelerRelFEnum = (Enumeration<Object>) pLMxReferenceEntityChildrenGetter
						.invoke(workingForm);
				// A null enumeration leaves an empty, non-null child list.
				if (modelerRelFEnum != null) {
					// build the list
					while (modelerRelFEnum.hasMoreElements()) {
						final Object modelerChild = modelerRelFEnum.nextElement();
						// Each child expands its own target, so construction walks the full
						// structure. One unsupported child aborts the whole build.
						INavBusConnection navBusRelF = new NavBusConnectionDefault(ctx, modelerChild);
						_children.add(navBusRelF);
					}
				}
			} else if (modelerRepEntityClass.isAssignableFrom(workingForm.getClass())) {
				// A Representation has no children: start with an empty list
				_children = new ArrayList<INavBusConnection>();
			} else {

				throw new CommonWebException(
						"The type of the input Working Form is not supported : " + workingForm.getClass().toString());

			}

		} catch (final IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException illegalAccessExc) {

			illegalAccessExc.printStackTrace();
			throw new CommonWebException("Failed to call a remote service on the input working form");

		} catch (SecurityException secExc) {

			secExc.printStackTrace();
			throw new CommonWebException("Security Error has been raised");

		} catch (ClassNotFoundException clsNotFoundExc) {

			clsNotFoundExc.printStackTrace();
			throw new CommonWebException("The class is not found : " + PLMX_REFERENCE_ENTITY_CLASS_PATH);

		}

	}
	/**
	 * Returns the internal list itself, not a copy. For a Representation the list starts
	 * empty.
	 */
	@Override
	public List<INavBusConnection> listChildren() {
		return _children;
	}

	@Override
	public void addChildren(INavBusConnection child) throws CommonWebException {
		// For a Representation the child list starts empty.
		_children.add(child);
	}

	@Override
	public void removeChildren(INavBusConnection child) throws CommonWebException {
		// List.remove uses Object.equals, which this hierarchy does not override, so the same
		// instance must be passed.
		_children.remove(child);
	}

	@Override
	public void removeChildren() throws CommonWebException {
		// For a Representation the child list starts empty.
		_children.clear();
	}

}
