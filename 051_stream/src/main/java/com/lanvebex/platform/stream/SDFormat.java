/*
 * Lists stream formats, each tied to a fixed integer code. fromInt and toInt convert between a
 * constant and its code, and toString prints the code rather than the constant name.
 */
package com.lanvebex.platform.stream;

public enum SDFormat {
	
	Unknown(0), 
	Authoring(1), 
	AuthoringVisu(2), 
	VisuRep(3), 
	NavRep(4), 
	IndexRep(5), 
	JpegThumbnail(6), 
	RCA(7),
	AuthoringVisu2(8),
	Similar(9);
	
    private int format;

    private SDFormat(int format) {
        this.format = format;
    }

    /**
     * Codes outside 0 to 9 return null, not Unknown.
     */
    public static SDFormat fromInt(int dcsFormat) {
        switch (dcsFormat) {
        case 0: return Unknown;
        case 1: return Authoring;
        case 2: return AuthoringVisu;
        case 3: return VisuRep;
        case 4: return NavRep;
        case 5: return IndexRep;
        case 6: return JpegThumbnail;
        case 7: return RCA;
        case 8: return AuthoringVisu2;        
        case 9: return Similar; 
        }
        
        return null;
    }

    public int toInt() {
    	return format;
    }
    
    /**
     * StreamDescriptorKind builds its id and its toString from this text, so Authoring contributes
     * "1" there.
     */
    @Override
    public String toString() {
    	return "" + format;
    } 
    
 }
