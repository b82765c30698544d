/*
 * Describes what kind of stream a document holds as five parts: a format, a role, a late type, a
 * persistency type and a persistency name. The constructors are private, so instances come only
 * from the static build methods; each fixes the format and role for one document category and
 * takes the late type from a LateType constant name or from a caller string. Equality and hashing
 * both go through toString, so a kind rebuilt by the same builder with the same arguments compares
 * equal. getId gives a shorter key made from the same five parts.
 */
package com.lanvebex.platform.stream;

import com.lanvebex.platform.stream.services.StreamCheckinInformations.LateType;

public final class StreamDescriptorKind {

    private final SDFormat format;
    private final SDRole role;
    /**
     * Usually a LateType constant name; the version-only authoring builders store the caller's
     * CATIA version text here instead.
     */
    private final String latetype;
    /**
     * Set to empty strings by the shorter constructors, but several builders pass null, which then
     * shows as "null" in toString and getId.
     */
    private final String persistency_type;
    private final String persistency_name;

    public SDFormat getFormat() {
    	return format;
    }

    public SDRole getRole() {
    	return role;
    }
    
    public String getLatetype() {
    	return latetype;
    }

    public String getPersistencyType() {
    	return persistency_type;
    }

    public String getPersistencyName() {
    	return persistency_name;
    }

    
    /**
     * Leaves the role Empty and both persistency fields empty strings; only the version-only
     * authoring builders use this form.
     */
    private StreamDescriptorKind(SDFormat aFormat, String aLatetype) {

    	format = aFormat;
    	role = SDRole.Empty;
    	latetype = aLatetype;
    	persistency_type = "";
    	persistency_name = "";
    }

    private StreamDescriptorKind(SDFormat aFormat, SDRole aRole, String aLatetype) {

    	format = aFormat;
    	role = aRole;
    	latetype = aLatetype;
    	persistency_type = "";
    	persistency_name = "";
    }
    
    
    /**
     * Stores every argument as given, nulls included.
     */
    private StreamDescriptorKind(SDFormat aFormat, SDRole aRole, String aLatetype, String aPersistency_type, String aPersistency_name) {

    	format = aFormat;
    	role = aRole;
    	latetype = aLatetype;
    	persistency_type = aPersistency_type;
    	persistency_name = aPersistency_name;
    }

    /**
     * Concatenates the five parts with no separator, and format appends its numeric code. For
     * example, the CATPart-in-V6 kind with persistency "a" and "b" gives "1CATIAV5INV6CATPartab".
     * A null field appends the text "null".
     */
    public String getId() {
        final StringBuilder builder = new StringBuilder(format.toString());
        builder.append(role.toString());
        builder.append(latetype);
        builder.append(persistency_type);
        builder.append(persistency_name);
        return builder.toString();
    }

	static public StreamDescriptorKind buildAuthoringFeatureKind(String theCATIAVersion)
	{
		// Goes through the two-argument constructor, so the persistency fields are empty strings
		// rather than null.
		return new StreamDescriptorKind(SDFormat.Authoring, theCATIAVersion);
	}

	static public StreamDescriptorKind buildAuthoringFeatureKind(String theCATIAVersion, String thePersistencyType, String thePersistencyName)
	{
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.Empty, theCATIAVersion, thePersistencyType, thePersistencyName);
	}

	static public StreamDescriptorKind buildAuthoringVisuKind(String theCATIAVersion)
	{
		return new StreamDescriptorKind(SDFormat.AuthoringVisu, theCATIAVersion);
	}

	static public StreamDescriptorKind buildAuthoringVisuKind(String theCATIAVersion, String thePersistencyType, String thePersistencyName)
	{
		return new StreamDescriptorKind(SDFormat.AuthoringVisu, SDRole.Empty, theCATIAVersion, thePersistencyType, thePersistencyName);
	}
	
	static public StreamDescriptorKind buildV5CATPartInV6Kind()
	{
		// Persistency type and name are null here, so this kind does not equal one from the
		// overload below called with empty strings.
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.CATIAV5INV6, LateType.CATPart.name(), null, null);
	}

	static public StreamDescriptorKind buildV5CATProductInV6Kind()
	{
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.CATIAV5INV6, LateType.CATProduct.name(), null, null);
	}
	
	static public StreamDescriptorKind buildV5CATPartInV6Kind(String PersistencyType, String PersistencyName)
	{
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.CATIAV5INV6, LateType.CATPart.name(), PersistencyType, PersistencyName);
	}
	
	static public StreamDescriptorKind buildV5CATDrawingInV6Kind(String PersistencyType, String PersistencyName)
	{
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.CATIAV5INV6, LateType.CATDrawing.name(), PersistencyType, PersistencyName);
	}

	static public StreamDescriptorKind buildV5CATProductInV6Kind(String PersistencyType, String PersistencyName)
	{
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.CATIAV5INV6, LateType.CATProduct.name(), PersistencyType, PersistencyName);
	}

	/**
	 * Unlike the CATPart, CATProduct and CATDrawing builders, CGR, CATShape and model kinds get
	 * role Empty, not CATIAV5INV6.
	 */
	static public StreamDescriptorKind buildV5CGRInV6Kind(String PersistencyType, String PersistencyName)
	{
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.Empty, LateType.cgr.name(), PersistencyType, PersistencyName);
	}
	
	static public StreamDescriptorKind buildV5CATShapeInV6Kind(String PersistencyType, String PersistencyName)
	{
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.Empty, LateType.CATShape.name(), PersistencyType, PersistencyName);
	}
	
	static public StreamDescriptorKind buildV5ModelInV6Kind(String PersistencyType, String PersistencyName)
	{
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.Empty, LateType.model.name(), PersistencyType, PersistencyName);
	}

	static public StreamDescriptorKind buildAuthoringVisuV5inV6Kind(String aLatetype)
	{
		// The late type comes from the caller, and the persistency fields are null.
		return new StreamDescriptorKind(SDFormat.AuthoringVisu, SDRole.Empty, aLatetype, null, null);
	}
	
	static public StreamDescriptorKind buildAuthoringXCAD3DDocumentKind(String PersistencyType, String PersistencyName)
	{
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.Empty, LateType.CATXCAD3DDocument.name(), PersistencyType, PersistencyName);
	}

	static public StreamDescriptorKind buildAuthoringXCAD2DDocumentKind(String PersistencyType, String PersistencyName)
	{
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.Empty, LateType.CATXCAD2DDocument.name(), PersistencyType, PersistencyName);
	}
	
	static public final StreamDescriptorKind buildCATDocumentImageKind(String PersistencyType)
	{
		// The persistency name is always the empty string, so only the persistency type separates
		// one image kind from another.
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.Empty, LateType.CATDocumentImage.name(), PersistencyType, "");
	}
	
	public static StreamDescriptorKind buildNonCATIADocumentKind(String PersistencyType, String PersistencyName)
	{
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.Empty, LateType.CATNonCATIADocument.name(), PersistencyType, PersistencyName);
	}
	
    public static StreamDescriptorKind buildCATV5ArchiveDocumentKind(String thePersistencyType, String thePersistencyName)
    {
        return new StreamDescriptorKind(SDFormat.Authoring, SDRole.Empty, LateType.CATV5ArchiveDocument.name(), thePersistencyType, thePersistencyName);
    }
	
	static public StreamDescriptorKind buildAuthoringExtendedNonCATIADocumentKind(String PersistencyType, String PersistencyName)
	{
		// The EXTENDED role keeps this kind distinct from the plain non-CATIA document kind with
		// the same persistency values.
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.EXTENDED, LateType.CATNonCATIADocument.name(), PersistencyType, PersistencyName);
	}

    static public StreamDescriptorKind buildAuthoringExtendedLargeFileDocKind(String PersistencyType, String PersistencyName)
    {
        return new StreamDescriptorKind(SDFormat.Authoring, SDRole.EXTENDED, LateType.LargeFileDoc.name(), PersistencyType, PersistencyName);
    }

	static public StreamDescriptorKind buildAuthorinVisugExtendedNonCATIADocumentKind(String PersistencyType, String PersistencyName)
	{
		return new StreamDescriptorKind(SDFormat.AuthoringVisu, SDRole.EXTENDED, LateType.CATNonCATIADocument.name(), PersistencyType, PersistencyName);
	}

	static public StreamDescriptorKind buildAuthoringVisuAlternativeNonCATIADocumentKind(String PersistencyType, String PersistencyName)
	{
		// Same late type as the EXTENDED visualization kind above, told apart only by the
		// ALTERNATIVE role.
		return new StreamDescriptorKind(SDFormat.AuthoringVisu, SDRole.ALTERNATIVE, LateType.CATNonCATIADocument.name(), PersistencyType, PersistencyName);
	}
	
	static public StreamDescriptorKind buildAuthoringCollaborativeNonCATIADocumentKind(String PersistencyType, String PersistencyName)
	{
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.Collaborative, LateType.CATNonCATIADocument.name(), PersistencyType, PersistencyName);
	}

	static public StreamDescriptorKind buildAuthoringCollaborativeKind(String theLatetype, String PersistencyType, String PersistencyName)
	{
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.Collaborative, theLatetype, PersistencyType, PersistencyName);
	}
	
	static public StreamDescriptorKind buildAuthoringDerivedFromCollaborativeKind(String PersistencyType, String PersistencyName)
	{
		// Fixes the late type to CATPart; the overload below lets the caller pick it.
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.DerivedFromCollaborative, LateType.CATPart.name(), PersistencyType, PersistencyName);
	}

	static public StreamDescriptorKind buildAuthoringDerivedFromCollaborativeKind(String theLateType, String PersistencyType, String PersistencyName)
	{
		return new StreamDescriptorKind(SDFormat.Authoring, SDRole.DerivedFromCollaborative, theLateType, PersistencyType, PersistencyName);
	}

	static public StreamDescriptorKind buildAuthoringVisuDerivedFromCollaborativeKind(String theLateType, String thePersistencyType, String thePersistencyName)
	{
        return new StreamDescriptorKind(SDFormat.AuthoringVisu, SDRole.DerivedFromCollaborative, theLateType, thePersistencyType, thePersistencyName);
	}
	
	static public StreamDescriptorKind buildAuthoringVisuCGRDerivedFromCollaborativeKind(String PersistencyType, String PersistencyName)
	{
        return new StreamDescriptorKind(SDFormat.AuthoringVisu, SDRole.DerivedFromCollaborative, LateType.cgr.name(), PersistencyType, PersistencyName);
	}

	static public StreamDescriptorKind buildNavRepKind(String PersistencyType, String PersistencyName)
	{
		// The only builder using the NavRep format; it pairs it with the DefaultNavRep role and
		// the cgr late type.
		return new StreamDescriptorKind(SDFormat.NavRep, SDRole.DefaultNavRep, LateType.cgr.name(), PersistencyType, PersistencyName);
	}

	static public StreamDescriptorKind buildJpegKind(String thePersistencyType, String thePersistencyName)
	{
        // Pairs the JpegThumbnail format with the Jpeg_64x48 role and the jpeg late type.
        return new StreamDescriptorKind(SDFormat.JpegThumbnail, SDRole.Jpeg_64x48, LateType.jpeg.name(), thePersistencyType, thePersistencyName);
	}
	
    @Override
    public boolean equals(Object obj)
    {
        // Two kinds are equal when their textual descriptions match.
        if (this == obj) {
			return true;
		}
        if (obj == null) {
			return false;
		}
        if (getClass() != obj.getClass()) {
			return false;
		}
        // toString covers all five parts, so two kinds are equal only when the format code, role
        // text, late type and both persistency values match as text; a null field compares as the
        // text "null".
        StreamDescriptorKind rhs = (StreamDescriptorKind) obj;
        return (this.toString().equals(rhs.toString()));
    }
    
    /**
     * Hashes the same string that equals compares, which keeps hashing consistent with equality
     * for use in hash-based collections.
     */
    @Override public int hashCode() {return this.toString().hashCode();}

    @Override public String toString()
    {
        // The format prints as its number. For example, the CATPart-in-V6 kind without persistency
        // gives "[format=1, role=CATIAV5INV6, latetype=CATPart, persistency_type=null,
        // persistency_name=null]".
        return "[format=" + format + ", role=" + role + ", latetype=" + latetype + ", persistency_type="
                + persistency_type + ", persistency_name=" + persistency_name + "]";
    }	
}
