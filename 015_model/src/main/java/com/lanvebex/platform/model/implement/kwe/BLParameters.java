/*
 * Collects operation identifiers, id strings and coupled reference instances through setter calls,
 * then converts them into maps of knowledge values under fixed keys. The setters must run before
 * either getter, because both getters read the fields as they are at call time. getMapInfosForInit
 * builds one map with at most one coupled reference. bulk_getMapInfosForInit builds one map per
 * reference in the list and throws when the list is empty. hasCoupledRefs runs the same list test,
 * so a caller can use it to choose between the two getters.
 */
package com.lanvebex.platform.model.implement.kwe;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class BLParameters implements IBLParameters {

	/**
	 * Passed to every value factory call, so each created value is bound to the context given at
	 * construction.
	 */
	private Context _Context = null;
	private String _OperationId = null;
	private String _OperationDetail = null;
	private String _IdString = null;
	private String _IdCloningString = null;
	private List<IKweInstance> _CoupledRefs = null;
	private IKweInstance _CoupledRef = null;


 
	public BLParameters(Context context) {
		_Context = context;
	}
	
	public void setOperationIdAndDetailForInit(String operationId, String operationDetail) {
		_OperationId = operationId;
		_OperationDetail = operationDetail;
	}


	public void setIdStringForInit(String idString) {
		_IdString = idString;
	}


	public void setIdCloningStringForInit(String idCloningString) {
		_IdCloningString = idCloningString;
	}

	
	public void setCoupledRefsForInit(List<IKweInstance> coupledRefs) {
		_CoupledRefs = coupledRefs;
	}

	
	public void setCoupledRefForInit(IKweInstance coupledRef) {
		_CoupledRef = coupledRef;
	}


	/**
	 * A string entry is added only when its field is non-null and non-empty, so an absent key
	 * means the value was never set. The single coupled reference takes priority over the list;
	 * with no single reference and a list of three, the map holds only the first list element.
	 */
	public Map<String, IKweValue> getMapInfosForInit() {
		Map<String, IKweValue> result = new HashMap<String, IKweValue>();

		IKweValueFactory factory = KweInterfacesServices.getKweValueFactory();
		if (null != _OperationId && !_OperationId.isEmpty()) {
			result.put("OperationId", factory.createString(_Context, _OperationId));
		}
		if (null != _OperationDetail && !_OperationDetail.isEmpty()) {
			result.put("OperationDetail", factory.createString(_Context, _OperationDetail));
		}
		if (null != _IdString && !_IdString.isEmpty()) {
			result.put("IdString", factory.createString(_Context, _IdString));
		}
		if (null != _IdCloningString && !_IdCloningString.isEmpty()) {
			result.put("IdCloningString", factory.createString(_Context, _IdCloningString));
		}
		if (null != _CoupledRef) {
			result.put("CoupledRef", factory.createValueFromInstance(_Context, _CoupledRef));
		}	else if (null != _CoupledRefs && !_CoupledRefs.isEmpty()) {
			result.put("CoupledRef", factory.createValueFromInstance(_Context, _CoupledRefs.get(0)));
		}

		return result;
	}


	/**
	 * Repeats the same string entries in every map and gives each map its own CoupledRef. For
	 * example, two references with only an operation id set yield two maps, each holding
	 * OperationId and a different CoupledRef. The single coupled reference field is not used here.
	 */
	public List<Map<String, IKweValue>> bulk_getMapInfosForInit() throws CommonWebException {
		if (null != _CoupledRefs && !_CoupledRefs.isEmpty()) {
			List<Map<String, IKweValue>> listOfMapInfos = new ArrayList<Map<String, IKweValue>>();
			IKweValueFactory factory = KweInterfacesServices.getKweValueFactory();
			for (IKweInstance coupledRef : _CoupledRefs) {
				Map<String, IKweValue> mapEntry = new HashMap<String, IKweValue>();
				if (null != _OperationId && !_OperationId.isEmpty()) {
					mapEntry.put("OperationId", factory.createString(_Context, _OperationId));
				}
				if (null != _OperationDetail && !_OperationDetail.isEmpty()) {
					mapEntry.put("OperationDetail", factory.createString(_Context, _OperationDetail));
				}
				if (null != _IdString && !_IdString.isEmpty()) {
					mapEntry.put("IdString", factory.createString(_Context, _IdString));
				}
				if (null != _IdCloningString && !_IdCloningString.isEmpty()) {
					mapEntry.put("IdCloningString", factory.createString(_Context, _IdCloningString));
				}
				mapEntry.put("CoupledRef", factory.createValueFromInstance(_Context, coupledRef));
				listOfMapInfos.add(mapEntry);
			}

			return listOfMapInfos;
		} else {
			throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode,
					"Bulk Map Infos called but no CoupledRefs could be found. Call non-bulk method if there is no CoupledRefs.");
		}
	}

	
	/**
	 * Writes the answer to standard output as well as returning it. The test matches the guard in
	 * the bulk method, so a true result means that method will not throw for lack of references.
	 */
	public boolean hasCoupledRefs() {
		String s = "no";
		if (_CoupledRefs != null && !_CoupledRefs.isEmpty()) {
			s = "yes";
		}
		System.out.println("has coupled refs? : " + s);
		return (_CoupledRefs != null && !_CoupledRefs.isEmpty()) ? true : false;
	}

}
