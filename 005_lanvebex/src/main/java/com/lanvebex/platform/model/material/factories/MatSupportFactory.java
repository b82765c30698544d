/*
 * Decides, per navigation container, whether it may carry a core or a covering material, and wraps
 * each accepted container in a MatSupport. Every single-item method wraps its argument in a
 * one-element list and looks it up in the map returned by a bulk method. The bulk methods turn a
 * rejection or any exception during the check into Optional.empty for that container, so one bad
 * container does not fail the batch. Core checks require a single element that is a rep instance,
 * or a reference that passes terminal-attribute and instance queries. The Mat and Prd overloads
 * apply different reference rules. The covering check looks only at the first element's type.
 */
package com.lanvebex.platform.model.material.factories;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.material.MatNavBusContainer;
import com.lanvebex.platform.model.material.authoring.implementation.MatSupport;
import com.lanvebex.platform.model.material.itf.IMatSupportCore;
import com.lanvebex.platform.model.material.itf.IMatSupportCovering;
import com.lanvebex.platform.model.material.itf.IMatSupportFactory;
import com.lanvebex.platform.model.product.PrdNavBusContainer;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MatSupportFactory implements IMatSupportFactory {
	/**
	 * Class-wide logger used for rejection traces from the checks below.
	 */
	private static final XLogger _logger = XLoggerFactory.getXLogger(MatSupportFactory.class);

	/**
	 * @deprecated
	 */
	@Deprecated
	@Override
	public Optional<IMatSupportCore> CreateSupportCore(Context ctx, MatNavBusContainer elem) throws MatrixException {
		// The deprecated overloads give the same result as their lower-case counterparts: they
		// wrap the container in a list and read its entry from the returned map.
		return createSupportCore_bulk_(ctx, Arrays.asList(elem)).get(elem);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	@Override
	public Optional<IMatSupportCore> CreateSupportCore(Context ctx, PrdNavBusContainer elem)
			throws MatrixException {
		return createSupportCore_bulk(ctx, Arrays.asList(elem)).get(elem);
	}

	@Override
	public Optional<IMatSupportCore> createSupportCore(Context ctx, MatNavBusContainer elem) throws MatrixException {
		return createSupportCore_bulk_(ctx, Arrays.asList(elem)).get(elem);
	}

	@Override
	public Map<MatNavBusContainer, Optional<IMatSupportCore>> createSupportCore_bulk_(Context ctx,
			List<MatNavBusContainer> elements) throws MatrixException {
		// The map is keyed by container, so equal containers share one entry and the later result
		// overwrites the earlier one.
		Map<MatNavBusContainer, Optional<IMatSupportCore>> ret = new HashMap<MatNavBusContainer, Optional<IMatSupportCore>>();
		for (MatNavBusContainer container : elements) {
			try {
				if (!allowedOnCore(ctx, container)) {
					_logger.debug(
							"ERROR: MatSupportFactory.createBusinessObjects: MatNavBusContainer{} is not allowed to apply a core material",
							container);
					// This exception is caught a few lines down, so a rejected container ends up
					// as Optional.empty, just like one whose check threw.
					throw new CommonWebException(
							"MatSupportFactory.createBusinessObjects: MatNavBusContainer[" + container
									+ "] is not allowed to apply a core material");
				}
				ret.put(container, Optional.of(new MatSupport(container)));
			} catch (Exception e) {
				// Any exception becomes an empty result, whether a MatrixException, a wrapped
				// CommonWebException from the check, or a runtime error. The loop then goes on to
				// the next container.
				ret.put(container, Optional.empty());
			}
		}
		return ret;
	}

	@Override
	public Optional<IMatSupportCore> createSupportCore(Context ctx, PrdNavBusContainer elem)
			throws MatrixException {
		return createSupportCore_bulk(ctx, Arrays.asList(elem)).get(elem);
	}

	@Override
	public Map<PrdNavBusContainer, Optional<IMatSupportCore>> createSupportCore_bulk(Context ctx,
			List<PrdNavBusContainer> elements) throws MatrixException {
		// Same steps as the MatNavBusContainer version, but it calls the PrdNavBusContainer
		// overload of allowedOnCore, whose reference rule differs.
		Map<PrdNavBusContainer, Optional<IMatSupportCore>> ret = new HashMap<PrdNavBusContainer, Optional<IMatSupportCore>>();
		for (PrdNavBusContainer container : elements) {
			try {
				if (!allowedOnCore(ctx, container)) {
					_logger.debug(
							"ERROR: MatSupportFactory.createBusinessObjects: prdNavBusContainer{} is not allowed to apply a core material",
							container);
					throw new CommonWebException(
							"MatSupportFactory.createBusinessObjects: prdNavBusContainer[" + container
									+ "] is not allowed to apply a core material");
				}
				ret.put(container, Optional.of(new MatSupport(container)));
			} catch (Exception e) {
				ret.put(container, Optional.empty());
			}
		}
		return ret;
	}

	/**
	 * Tests whether container is allowed to receive a Core Material. The
	 * container must hold a single element, either a VPMRepInstance or a
	 * terminal VPMReference (or one without instances).
	 */
	private boolean allowedOnCore(Context ctx, MatNavBusContainer container)
			throws CommonWebException, MatrixException {
		try {
			// More than one element rejects. An empty list passes this test, but get(0) below then
			// throws IndexOutOfBoundsException, which is rethrown as the "is empty" error.
			if (container.getNavBusList().size() > 1) {
				_logger.debug("ERROR: MatNavBusContainer{} has more than one element", container);
				return false;
			}
			MdDictionaryServices dictionaryService = MdDictionaryServices.getDictionaryServices();
			// A rep-instance type is accepted without any further query.
			if (dictionaryService.isKindOf(ctx, container.getNavBusList().get(0).getOxid().getType(), "VPMRepInstance")) {
				return true;
			} else if (dictionaryService.isKindOf(ctx, container.getNavBusList().get(0).getOxid().getType(),
					"VPMReference")) {
				// get isTerminal Attributes
				List<String> compAttrRequested = new ArrayList<String>();
				compAttrRequested.add("PLMCoreReference.V_isTerminal");
				// Requests V_isTerminal for the single element's oxid only.
				List<Map<String, ?>> refs = MdNavigationBaseServices.getAttributesFromOxids(ctx,
						Arrays.asList(container.getNavBusList().get(0).getOxid()), compAttrRequested);
				// The reference is accepted at once only when exactly one non-null map comes back
				// and its value reads "TRUE". Any other outcome, including FALSE or no map, falls
				// through to the instance lookup. If the map lacks the key, toString throws a
				// NullPointerException that is not caught here, and the bulk caller maps it to
				// empty.
				if (null != refs && 1 == refs.size() && null != refs.get(0)) {
					if (refs.get(0).get("PLMCoreReference.V_isTerminal").toString().equals("TRUE")) {
						// It's ok, isTerminal !
						return true;
					}
				}
				// isTerminal is False or not set, look for instances...
				List<String> physicalids = Arrays
						.asList(container.getNavBusList().get(0).getOxid().getPhysicalid());

				// Looks up VPMInstance relationships from the reference's physicalid. With one id
				// queried, get(0) holds that reference's instances.
				List<List<Map<String, Object>>> instances = NavigationTemplates
						.getRelationshipsFrom_fromBusinessObjects(ctx, physicalids, "VPMInstance",
								Arrays.asList("physicalid"));
				// For example, V_isTerminal FALSE with zero instances returns true, and FALSE with
				// one instance returns false.
				if (instances.get(0).isEmpty()) {
					// no instance : ok
					return true;
				}
				_logger.debug("ERROR: Could not apply on non terminal VPMReference. Material support is not valid on ",
						container);
				return false;
			} else {
				// Any type that is neither a rep instance nor a reference is rejected.
				return false;
			}
		} catch (CommonWebException e) {
			// A CommonWebException from any step is rethrown with the container in the message.
			// The bulk caller still turns it into an empty result.
			throw new CommonWebException(
					"MatSupportFactory.checkContainerCore: Failed to get NavBusList of MatNavBusContainer["
							+ container + "]",
					e);
		} catch (IndexOutOfBoundsException e) {
			throw new CommonWebException(
					"MatSupportFactory.checkContainerCore: MatNavBusContainer[" + container + "] is empty", e);
		}
	}

	/**
	 * Tests whether container is allowed to receive a Core Material. The
	 * container must hold a single element, either a VPMRepInstance or a
	 * VPMReference whose isTerminal attribute is not FALSE and which has no
	 * instances.
	 */
	private boolean allowedOnCore(Context ctx, PrdNavBusContainer container)
			throws CommonWebException, MatrixException {
		try {
			// The same single-element rule as the MatNavBusContainer overload.
			if (container.getNavBusList().size() > 1) {
				_logger.debug("ERROR: prdNavBusContainer{} has more than one element", container);
				return false;
			}
			MdDictionaryServices dictionaryService = MdDictionaryServices.getDictionaryServices();
			if (dictionaryService.isKindOf(ctx, container.getNavBusList().get(0).getOxid().getType(), "VPMRepInstance")) {
				return true;
			} else if (dictionaryService.isKindOf(ctx, container.getNavBusList().get(0).getOxid().getType(),
					"VPMReference")) {
				// get isTerminal Attributes
				List<String> compAttrRequested = new ArrayList<String>();
				compAttrRequested.add("PLMCoreReference.V_isTerminal");
				List<Map<String, ?>> refs = MdNavigationBaseServices.getAttributesFromOxids(ctx,
						Arrays.asList(container.getNavBusList().get(0).getOxid()), compAttrRequested);
				// Unlike the Mat overload, a missing or ambiguous attribute result rejects
				// immediately instead of going on to the instance lookup.
				if (null == refs || 1 != refs.size() || null == refs.get(0)) {
					_logger.debug(
							"ERROR: Could not apply on non terminal VPMReference. Material support is not valid on ",
							container);
					return false;
				}
				// Only an exact "FALSE" skips the lookup and rejects. Any other value, "TRUE"
				// included, still requires zero instances. For example, V_isTerminal TRUE with one
				// VPMInstance is rejected here but accepted by the Mat overload.
				if (!refs.get(0).get("PLMCoreReference.V_isTerminal").toString().equals("FALSE")) {
					// isTerminal is not False, look for instances...
					List<String> physicalids = Arrays
							.asList(container.getNavBusList().get(0).getOxid().getPhysicalid());

					List<List<Map<String, Object>>> instances = NavigationTemplates
							.getRelationshipsFrom_fromBusinessObjects(ctx, physicalids, "VPMInstance",
									Arrays.asList("physicalid"));
					if (instances.get(0).isEmpty()) {
						// no instance : ok
						return true;
					}
				}
				_logger.debug("ERROR: Could not apply on non terminal VPMReference. Material support is not valid on ",
						container);
				return false;
			} else {
				return false;
			}
		} catch (CommonWebException e) {
			throw new CommonWebException(
					"MatSupportFactory.checkContainerCore: Failed to get NavBusList of prdNavBusContainer["
							+ container + "]",
					e);
		} catch (IndexOutOfBoundsException e) {
			throw new CommonWebException(
					"MatSupportFactory.checkContainerCore: prdNavBusContainer[" + container + "] is empty", e);
		}
	}

	@Override
	public Optional<IMatSupportCovering> createSupportCovering(Context ctx, MatNavBusContainer container)
			throws MatrixException {
		return createSupportCovering_bulk(ctx, Arrays.asList(container)).get(container);
	}

	@Override
	public Map<MatNavBusContainer, Optional<IMatSupportCovering>> createSupportCovering_bulk(Context ctx,
			List<MatNavBusContainer> containers) throws MatrixException {
		// Same per-container pattern as the core bulk methods, with allowedOnCovering as the test.
		// Covering support is also built as a MatSupport over the container.
		Map<MatNavBusContainer, Optional<IMatSupportCovering>> ret = new HashMap<MatNavBusContainer, Optional<IMatSupportCovering>>();
		for (MatNavBusContainer container : containers) {
			try {
				if (!allowedOnCovering(ctx, container)) {
					_logger.debug(
							"ERROR: MatSupportFactory.createBusinessObjects: MatNavBusContainer{} is not allowed to apply a covering material",
							container);
					throw new CommonWebException(
							"MatSupportFactory.createBusinessObjects: MatNavBusContainer[" + container
									+ "] is not allowed to apply a covering material");
				}
				ret.put(container, Optional.of(new MatSupport(container)));
			} catch (Exception e) {
				ret.put(container, Optional.empty());
			}
		}
		return ret;
	}

	/**
	 * Tests whether container is allowed to receive a Covering Material. The
	 * first element of the container must be a VPMRepInstance, a
	 * VPMReference or a VPMInstance.
	 */
	private boolean allowedOnCovering(Context ctx, MatNavBusContainer container)
			throws CommonWebException, MatrixException {
		try {
			MdDictionaryServices dictionaryService = MdDictionaryServices.getDictionaryServices();

			// An empty container returns false here rather than throwing as in the core checks,
			// and the bulk caller gives Optional.empty either way.
			if (container.getNavBusList().isEmpty()) {
				_logger.info("INFO: list of instances is empty", container);
				return false;
			} else if (dictionaryService.isKindOf(ctx, container.getNavBusList().get(0).getOxid().getType(), "VPMRepInstance")) {
				return true;
			} else if (dictionaryService.isKindOf(ctx, container.getNavBusList().get(0).getOxid().getType(),
					"VPMReference")) {
				return true;
			} else if (dictionaryService.isKindOf(ctx, container.getNavBusList().get(0).getOxid().getType(),
					"VPMInstance")) {
				return true;
			}else {
				// Any type outside the three accepted kinds is rejected.
				return false;
			}
		} catch (CommonWebException e) {
			// CommonWebExceptions raised during the check are rethrown with the container in the
			// message.
			throw new CommonWebException(
					"MatSupportFactory.checkContainerCovering: Failed to get NavBusList of MatNavBusContainer["
							+ container + "]",
					e);
		} catch (IndexOutOfBoundsException e) {
			throw new CommonWebException(
					"MatSupportFactory.checkContainerCovering: MatNavBusContainer[" + container + "] is empty", e);
		}
	}
}
