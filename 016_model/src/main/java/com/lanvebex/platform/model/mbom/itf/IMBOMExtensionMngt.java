/*
 * Declares the contract for putting extensions and a few values on manufacturing BOM objects and
 * connections, with no state of its own. Many capabilities come as add/remove/test triples, for
 * example addDELThreadInfoExt, removeDELThreadInfoExt and isThreaded. Typed ones pair an add that
 * takes a DELDimensionType with a retrieve that returns one. Every method takes the matrix Context
 * first and then its target, which is an INavBusObject, an INavBusConnection or an INavBus
 * depending on the method. Each method also declares Exception besides CommonWebException, so
 * every caller must catch or rethrow Exception.
 */
package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;

public interface IMBOMExtensionMngt {

	/**
	 * Magnitude chosen when setting the quantity-to-be-produced extension; it has an each member
	 * besides four continuous ones, unlike DELDimensionType, which lists only AREA, VOLUME, MASS
	 * and LENGTH.
	 */
	public enum ProcessQuantityMagnitude {
        Each_Mag,
        Weight_Mag,
        Volume_Mag,
        Length_Mag,
        Area_Mag,
	}

    /**
     * Value written on a connection by setReplaceStatus and read back by getReplaceStatus.
     */
    public enum ReplaceStatus {
        NotReplaced,
        ReplacedByAlternate,
        ValidatedReplace,
	}
    
    /**
     * Value set and read on a connection through setUseCase and getUseCase; appending a constant
     * keeps the existing ordinals, while inserting one in the middle shifts them for any code that
     * stores or compares ordinals.
     */
    public enum UseCase {
        EngineeringAssembly,
        ManufacturingAssembly,
        EngineeringMadeFrom,
        ManufacturingMadeFrom,
        ProducingCoProduct,
        ProducingByProduct,
        AddOn,
	}
    
    /**
     * Only this setter among the object-level setters takes a magnitude; the estimated-time,
     * relative-position and logistic setters take the object alone.
     */
    public void setQuantityToBeProducedExtension(Context ctx, INavBusObject io, ProcessQuantityMagnitude pqm)
    			throws CommonWebException, Exception;
    
	public void setEstimatedTimeExtension(Context ctx, INavBusObject obj)
			throws CommonWebException, Exception;
	
	public void setRelativePositionExtension(Context ctx, INavBusObject obj)
			throws CommonWebException, Exception;
	
	public void setLogisticExtension(Context ctx, INavBusObject obj)
			throws CommonWebException, Exception;
	
	/**
	 * Paired with getReplaceStatus below, and both take the connection as their target.
	 */
	public void setReplaceStatus(Context ctx, INavBusConnection cnx, ReplaceStatus replace)
			throws CommonWebException, Exception;
	
	public ReplaceStatus getReplaceStatus(Context ctx, INavBusConnection cnx)
			throws CommonWebException, Exception;
	
	public void setUseCase(Context ctx, INavBusConnection cnx, UseCase usecase)
			throws CommonWebException, Exception ;
	
	/**
	 * The fastener classification and category extensions each have an add here plus a remove and
	 * an is-added check further down, all typed to a connection rather than an object.
	 */
	public void setFastenerClassificationExtension(Context ctx, INavBusConnection cnx)
			throws CommonWebException, Exception;
	
	public void setFastenerCategoryExtension(Context ctx, INavBusConnection cnx)
			throws CommonWebException, Exception;
	
	public UseCase getUseCase(Context ctx, INavBusConnection cnx)
			throws CommonWebException, Exception;
	
	public enum DELDimensionType {
        AREA,
        VOLUME,
        MASS,
        LENGTH,
	}
	
	public enum DELReferenceDrillCategory {
        Drilling,
        CounterBoring,
        CounterDrilling,
        CounterSinking,
        Tapering,
	}
	
	/**
	 * Drill category is the only drill extension added with a value; the thread, V-bottom and
	 * fit-tolerance extensions take only the object and are tested with isThreaded, isVBottom and
	 * isDrillFitToleranceInfoExt.
	 */
	public void addDELDrillCategoryInfoExt(Context ctx, INavBusObject obj , DELReferenceDrillCategory drilcat)
			throws CommonWebException, Exception ;
	
	public void addDELThreadInfoExt(Context ctx, INavBusObject obj)
			throws CommonWebException, Exception ;
	
	public void addDELDrillVBottomExt(Context ctx, INavBusObject obj)
			throws CommonWebException, Exception ;
	
	public boolean isThreaded(Context ctx, INavBusObject obj)
			throws CommonWebException, Exception ;
	
	public boolean isVBottom(Context ctx, INavBusObject obj)
			throws CommonWebException, Exception ;
	
	public void removeDELThreadInfoExt(Context ctx, INavBusObject obj)
			throws CommonWebException, Exception ;
	
	public void removeDELDrillVBottomExt(Context ctx, INavBusObject obj)
			throws CommonWebException, Exception ;
	
	/**
	 * removeCategory takes the category to remove, and getCategory returns a single
	 * DELReferenceDrillCategory, so a caller can pass back what getCategory gave.
	 */
	public void removeCategory(Context ctx, INavBusObject obj, DELReferenceDrillCategory drilcat)
			throws CommonWebException, Exception ;
	
	public DELReferenceDrillCategory getCategory(Context ctx, INavBusObject obj)
			throws CommonWebException, Exception;
	
	/**
	 * Tests an INavBusObject, whereas the continuous quantity extension declared next takes an
	 * INavBus.
	 */
	public boolean isDELFmiMagnitudeExtAdded(Context ctx, INavBusObject io)
			throws CommonWebException, Exception ;
	
	/**
	 * Continuous quantity triple: both add and remove need a DELDimensionType and retrieve returns
	 * one, so a caller removing the extension can first call retrieve to learn which type to pass.
	 */
	public void addDELFmiContQuantityExtn(Context ctx, INavBus obj , DELDimensionType dtype) 
			throws CommonWebException, Exception;
	
	public DELDimensionType retrieveDELFmiContQuantityExtn(Context ctx, INavBus obj) 
			throws CommonWebException, Exception;
	
	public void removeDELFmiContQuantityExtn(Context ctx, INavBus obj , DELDimensionType dtype) 
			throws CommonWebException, Exception;
	
	/**
	 * setQuantity and getQuantity carry a plain double on a connection; nothing in the signature
	 * limits its range or sign.
	 */
	public void setQuantity(Context ctx, INavBusConnection cnx, double quantity) 
			throws CommonWebException, Exception;
	
	public double getQuantity(Context ctx, INavBusConnection cnx) 
			throws CommonWebException, Exception;
	
	public void removeFastenerClassificationExt(Context ctx, INavBusConnection cnx) 
			throws CommonWebException, Exception;
	
	public void removeFastenerCategoryExt(Context ctx, INavBusConnection cnx) 
			throws CommonWebException, Exception;
	
	public boolean isFastenerClassificationExtAdded(Context ctx, INavBusConnection cnx) 
			throws CommonWebException, Exception;
	
	public boolean isFastenerCategoryExtAdded(Context ctx, INavBusConnection cnx) 
			throws CommonWebException, Exception;
	
	public void addDELDrillFitToleranceInfoExt(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public void removeDELDrillFitToleranceInfoExt(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public boolean isDrillFitToleranceInfoExt(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	/**
	 * Reference quantity triple with the same shape as the continuous quantity one, but typed to
	 * INavBusObject instead of INavBus.
	 */
	public void addDELFmiRefQuantity(Context ctx, INavBusObject obj ,  DELDimensionType dtype)
			throws CommonWebException, Exception;
	
	public DELDimensionType retrieveDELFmiRefQuantity(Context ctx, INavBusObject obj)
			throws CommonWebException, Exception;
	
	public void removeDELFmiRefQuantity(Context ctx, INavBusObject obj , DELDimensionType dtype)
			throws CommonWebException, Exception;
	
	/**
	 * The loss ratio extension takes no dimension argument and is tested with
	 * isDELFmiLossQuantity_RatioExist.
	 */
	public void addDELFmiLossQuantity_Ratio(Context ctx, INavBus obj) 
			throws CommonWebException, Exception;
	
	public boolean isDELFmiLossQuantity_RatioExist(Context ctx, INavBus obj) 
			throws CommonWebException, Exception;
	
	public void removeDELFmiLossQuantity_Ratio(Context ctx, INavBus obj) 
			throws CommonWebException, Exception;
	
	/**
	 * Limit quantity triple, the only DELDimensionType triple typed to INavBusConnection.
	 */
	public void addDELFmiLimitQuantityExtn(Context ctx, INavBusConnection cnx , DELDimensionType dtype) 
			throws CommonWebException, Exception;
	
	public DELDimensionType retrieveDELFmiLimitQuantityExtn(Context ctx, INavBusConnection cnx) 
			throws CommonWebException, Exception;
	
	public void removeDELFmiLimitQuantityExtn(Context ctx, INavBusConnection cnx , DELDimensionType dtype) 
			throws CommonWebException, Exception;
	
	public void addDELFmiYieldQuantityExtn(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public boolean isDELFmiYieldQuantityExtnAdded(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public void removeDELFmiYieldQuantityExtn(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	/**
	 * Lot quantity management comes in an each form with no dimension and a continuous form,
	 * declared below, that takes a DELDimensionType on both add and remove.
	 */
	public void addDELMBOMLotQuantityMgtEachExtn(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public void removeDELMBOMLotQuantityMgtEachExtn(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public boolean isDELMBOMLotQuantityMgtEachExtnExist(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public void addDELMBOMLotQuantityMgtContinuousExtn(Context ctx, INavBusObject obj, DELDimensionType dtype) 
			throws CommonWebException, Exception;
	
	public void removeDELMBOMLotQuantityMgtContinuousExtn(Context ctx, INavBusObject obj, DELDimensionType dtype) 
			throws CommonWebException, Exception;
	
	public DELDimensionType retrieveDELMBOMLotQuantityMgtContinuousExtn(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	/**
	 * Ratio-of-discrete-quantity triple, declared on a connection.
	 */
	public void addRatioOfDiscreteQuantityExtn(Context ctx, INavBusConnection cnx) 
			throws CommonWebException, Exception;
	
	public void removeRatioOfDiscreteQuantityExtn(Context ctx, INavBusConnection cnx) 
			throws CommonWebException, Exception;
	
	public boolean isRatioOfDiscreteQuantityExtnAdded(Context ctx, INavBusConnection cnx) 
			throws CommonWebException, Exception;
	
	/**
	 * Unit time computation input has a plain variant plus LENGTH and AREA variants; each is its
	 * own add/remove/exists triple rather than one triple that takes a DELDimensionType.
	 */
	public void addDELFmiInputForUnitTimeComputationExtn(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public void removeDELFmiInputForUnitTimeComputationExtn(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public boolean isDELFmiInputForUnitTimeComputationExtnExist(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public void addDELFmiInputForUnitTimeComputationLENGTHExtn(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public void removeDELFmiInputForUnitTimeComputationLENGTHExtn(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public boolean isDELFmiInputForUnitTimeComputationLENGTHExtnExist(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public void addDELFmiInputForUnitTimeComputationAREAExtn(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public void removeDELFmiInputForUnitTimeComputationAREAExtn(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public boolean isDELFmiInputForUnitTimeComputationAREAExtnExist(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	/**
	 * Manual unit time extension triple, the last of the object-level add/remove/exists sets.
	 */
	public void addDELFmiManualUnitTimeExtn(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public void removeDELFmiManualUnitTimeExtn(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
	
	public boolean isDELFmiManualUnitTimeExtnExist(Context ctx, INavBusObject obj) 
			throws CommonWebException, Exception;
}
