/*
 * Lists stream roles, each carrying the text used to identify it outside the enum. fromString maps
 * that text back to a constant and toString returns it, so the two round-trip for every constant
 * except Unknown's own text. That text is not the constant name for Web, whose text is
 * "WebFormat", so callers must pass "WebFormat", not "Web".
 */
package com.lanvebex.platform.stream;

public enum SDRole {
	Unknown("Unknown"), 
	Empty(""), 
	Archive("Archive"), 
	CATIAV5("CATIAV5"), 
	CATIAV5INV6("CATIAV5INV6"), 
	EXTENDED("EXTENDED"), 
	ALTERNATIVE("ALTERNATIVE"),
	Web("WebFormat"),
	DerivedFromCollaborative("DerivedFromCollaborative"),
	Collaborative("Collaborative"),
	DefaultVisuRep("DefaultVisuRep"),
	DefaultNavRep("DefaultNavRep"),
	Jpeg_64x48("Jpeg_64x48");
	
    private String role;

    private SDRole(final String role) {
        this.role = role;
    }

    /**
     * Null and empty input both give Empty. Matching uses equals, so it is case-sensitive:
     * "archive" or "Web" fall through to Unknown, as does any other unmatched text. The text
     * "Unknown" has no branch of its own but reaches the same Unknown result.
     */
    public static SDRole fromString(String streamRole) {
        if (null == streamRole || streamRole.isEmpty()) {
			return Empty;
		} else if ("Archive".equals(streamRole)) {
            return Archive;
        } else if ("CATIAV5".equals(streamRole)) {
            return CATIAV5;
        } else if ("CATIAV5INV6".equals(streamRole)) {
            return CATIAV5INV6;
        } else if ("EXTENDED".equals(streamRole)) {
        	return EXTENDED;
        } else if ("ALTERNATIVE".equals(streamRole)) {
        	return ALTERNATIVE;
        } else if ("WebFormat".equals(streamRole)) {
        	return Web;
        } else if ("DerivedFromCollaborative".equals(streamRole)) {
        	return DerivedFromCollaborative;
        } else if ("Collaborative".equals(streamRole)) {
        	return Collaborative;
        } else if ("DefaultVisuRep".equals(streamRole)) {
            return DefaultVisuRep;
        } else if ("DefaultNavRep".equals(streamRole)) {
            return DefaultNavRep;
        } else if ("Jpeg_64x48".equals(streamRole)) {
            return Jpeg_64x48;
        }else {
        	return Unknown;
        }
    }

    /**
     * This text, not the constant name, is what StreamDescriptorKind puts into its id and
     * description.
     */
    @Override
    public String toString() {
    	return role;
    }

}
