/*
 * Holds the identity of an object reached through a named remote service: physical, logical and
 * major ids, an update stamp, a type, a kind and an optional extension type. The constructor
 * rejects empty inputs and ids that fail the hex pattern, so every instance carries four validated
 * ids. Equality and hashing use only the physical id and the service name.
 */
package com.lanvebex.platform.model;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.util.MatrixException;

public class RemoteOxid  {

	/**
	 * Used with matches(), so the whole string must be exactly 32 characters of 0-9 or uppercase
	 * A-F; lowercase or dashed ids are rejected.
	 */
	protected static final Pattern _uuid_pattern = Pattern.compile("[0-9A-F]{32}");

	protected final String _serviceName;
	protected final String _physicalid;
	protected final String _logicalId;
	protected final String _majorId;
	protected final String _updateStamp;
	protected final String _type;
	protected final BaseKind _kind;
	protected final String _ootbResourceExtType;

	public RemoteOxid(String iServiceName, BaseKind iBaseKind, String iType, String iPhysicalid, String iLogicalId, String iMajorId, String iUpdateStamp, String iOOTBResourceExtType) throws MatrixException {
		// A null string here throws NullPointerException from isEmpty rather than MatrixException;
		// the extension type is not checked.
		if (iServiceName.isEmpty() ||  iPhysicalid.isEmpty() || iType.isEmpty() || iBaseKind == null ||  iLogicalId.isEmpty() || iMajorId.isEmpty() || iUpdateStamp.isEmpty() ) {
			throw new MatrixException("Missing inputs for RemoteOxid creation");
		}
		Matcher m = _uuid_pattern.matcher(iPhysicalid);
		Matcher m2 = _uuid_pattern.matcher(iLogicalId);
		Matcher m3 = _uuid_pattern.matcher(iMajorId);
		Matcher m4 = _uuid_pattern.matcher(iUpdateStamp);

		if (!m.matches())
			throw new MatrixException("physicalid doesn't match the uuid pattern");

		if (!m2.matches())
			throw new MatrixException("logicalid doesn't match the uuid pattern");

		if (!m3.matches())
			throw new MatrixException("majorid doesn't match the uuid pattern");

		if (!m4.matches())
			throw new MatrixException("updatestamp doesn't match the uuid pattern");

		_serviceName = iServiceName;
		_physicalid = iPhysicalid;
		_logicalId = iLogicalId;
		_majorId = iMajorId;
		_updateStamp = iUpdateStamp;
		_type = iType;
		_kind = iBaseKind;
		_ootbResourceExtType = iOOTBResourceExtType;
	}

	/**
	 * Defaults the extension type to the empty string, which toString then leaves out.
	 */
	public RemoteOxid(String iServiceName, BaseKind iBaseKind, String iType, String iPhysicalid, String iLogicalId, String iMajorId, String iUpdateStamp) throws MatrixException {
		this(iServiceName,iBaseKind,iType,iPhysicalid,iLogicalId,iMajorId,iUpdateStamp,"");
	}


	public String getPhysicalid() {
		return _physicalid;
	}

	public String getLogicalId() {
		return _logicalId;
	}

	public String getMajorId() {
		return _majorId;
	}

	public String getUpdateStamp() {
		return _updateStamp;
	}

	public String getType() {
		return _type;
	}

	public BaseKind  getKind() {
		return _kind;
	}

	public String getServiceName() {
		return _serviceName; 
	}

	public String getOOTBResourceExt() {
		return _ootbResourceExtType; 
	}

	@Override
	public boolean equals(Object iObject) {
		if (iObject instanceof RemoteOxid) {
			RemoteOxid o = (RemoteOxid) iObject;
			// Type, kind, update stamp and the other ids are ignored, so two instances differing
			// only in update stamp are equal; hashCode hashes the same two fields to stay
			// consistent.
			return (getPhysicalid().equals(o.getPhysicalid()) && getServiceName().equals(o.getServiceName()));
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(getPhysicalid(),getServiceName());
	}

	@Override
	public String toString() {
		// Yields [service,physicalid,type,kind], with the extension type inserted before the kind
		// only when non-empty, e.g. [S,P,T,E,KIND]; a null extension type makes this throw.
		StringBuilder sb = new StringBuilder("[");
		sb.append(_serviceName);
		sb.append(',');
		sb.append(getPhysicalid());
		sb.append(',');
		sb.append(getType());
		sb.append(',');
		if (!getOOTBResourceExt().isEmpty() ) {
			sb.append(getOOTBResourceExt());
			sb.append(',');
		}
		sb.append(getKind().name());
		sb.append(']');
		return sb.toString();
	}

}
