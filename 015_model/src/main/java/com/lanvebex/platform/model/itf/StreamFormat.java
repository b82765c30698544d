package com.lanvebex.platform.model.itf;

import java.io.InvalidClassException;

/**
 * This class defines a type of Stream Format.
 * <p>
 * It wraps all informations about a StreamFormat :
 * <UL>
 * <LI>_formatId is the id defining the Stream Format.</LI>
 * <LI>_role describes the purpose of the Stream.</LI>
 * <LI>_latetype is the late type of the stream.</LI>
 * <LI>_fileName is the name of the File inside the stream.</LI>
 * <LI>_fileType is the type of the File inside the stream.</LI>
 * </UL>
 * 
 */

public class StreamFormat {

    protected String _formatId;

    protected String _role;

    protected String _latetype;

    protected String _fileName;

    protected String _fileType;

    public StreamFormat(String formatId, String latetype) {
        this._formatId = formatId;
        // The default role is the two-character string '' (two single quotes), not an empty
        // string. isExtended never matches it, so setLatetype throws on formats built with this
        // constructor.
        this._role = "''";
        this._latetype = latetype;
        // File name and file type start empty rather than null. The setters accept any value,
        // including null.
        this._fileName = "";
        this._fileType = "";
    }

    public StreamFormat(String formatId, String role, String latetype) {
        this._formatId = formatId;
        this._role = role;
        this._latetype = latetype;
        this._fileName = "";
        this._fileType = "";
    }

    /**
     * Getter. Returns the id of the format.
     * 
     * @return String
     */
    public String getFormat() {
        return _formatId;
    }

    /**
     * Getter. Returns the role of the Format.
     * 
     * @return String
     */
    public String getRole() {
        return _role;
    }

    /**
     * Getter. Returns the latetype of the Format.
     * 
     * @return String
     */
    public String getLatetype() {
        return _latetype;
    }

    /**
     * Getter. Returns the Filename contained in the Stream holding the
     * Streamformat.
     * 
     * @return String
     */
    public String getFilename() {
        return _fileName;
    }

    /**
     * Getter. Returns the Filetype of the Stream holding the Streamformat.
     * 
     * @return String
     */
    public String getFiletype() {
        return _fileType;
    }

    /**
     * Setter. Sets the latetype of the file inside the stream.
     * <p>
     * Only allowed for Extended streams.
     * 
     * @param value
     *            the latetype of the file inside the stream.
     * @throws InvalidClassException
     *             if the StreamFormat is not Extended
     */
    public void setLatetype(String value) throws InvalidClassException {
        // The check compares against the quoted text 'EXTENDED' exactly, so a role of EXTENDED
        // without quotes does not count as extended.
        if (isExtended() == false)
            throw new InvalidClassException(
                    "Only EXTENDED streams can change their latetype.");
        _latetype = value;
    }

    /**
     * Setter. Sets the Filename contained in the Stream holding the
     * Streamformat.
     * 
     * @param value
     *            the filename contained in the stream which holds this format
     */
    public void setFilename(String value) throws InvalidClassException {

        // Declares InvalidClassException but never throws it. Unlike setLatetype, a format with
        // any role may set its file name.
        _fileName = value;
    }

    /**
     * Setter. Sets the Filetype of the stream.
     * 
     * @param value
     *            the filetype
     */
    public void setFiletype(String value) throws InvalidClassException {
        _fileType = value;
    }

    /**
     * Getter. Tells whether the Streamformat is for an Extended stream.
     * 
     * @return True if the role is 'EXTENDED'.
     */
    public boolean isExtended() {
        return "'EXTENDED'".equals(_role);
    }

    /**
     * These constants are shared. setFilename and setFiletype change them for every user, and
     * setLatetype throws on them. Use the factory methods below to get an instance of your own.
     * Several formats share id 1, so the id alone does not tell formats apart. No equals is
     * defined, so compare getFormat and getLatetype rather than instances.
     */
    public final static StreamFormat CATDrawing = new StreamFormat("1",
            "CATDrawing");

    public final static StreamFormat CATPart = new StreamFormat("1", "CATPart");

    public final static StreamFormat cgr = new StreamFormat("2", "cgr");

    public final static StreamFormat Storage3 = new StreamFormat("3",
            "Storage3");

    /**
     * Same latetype as cgr, but with id 4 instead of 2.
     */
    public final static StreamFormat cgr2 = new StreamFormat("4", "cgr");

    public final static StreamFormat IndexRep = new StreamFormat("5",
            "IndexRep");

    public final static StreamFormat JpegThumbnail = new StreamFormat("6",
            "JpegThumbnail");

    public final static StreamFormat Storage7 = new StreamFormat("7",
            "Storage7");

    public final static StreamFormat Storage8 = new StreamFormat("8",
            "Storage8");

    public final static StreamFormat Storage9 = new StreamFormat("9",
            "Storage9");

    /**
     * StreamFormat for cgr data as authoring stream.
     */
    public final static StreamFormat Authoring_cgr = new StreamFormat("1",
            "cgr");

    /**
     * StreamFormat for Non-Catia Documents.
     */
    public final static StreamFormat nonCATIADocument = new StreamFormat("1",
            "CATNonCATIADocument");

    /**
     * Creates a new Extended StreamFormat. Its latetype can be changed with
     * {@link #setLatetype(String)}.
     */

    public final static StreamFormat Extended() {
        // Builds the same values as xCADPSMapping. Each call returns a new instance, so
        // setLatetype on it affects only the caller's copy.
        return new StreamFormat("1", "'EXTENDED'", "CATNonCATIADocument");
    }

    /**
     * Creates a new cgr StreamFormat.
     */
     
    public final static StreamFormat Cgr() {
        return new StreamFormat("2", "cgr");
    }

    /**
     * Creates a new StreamFormat for cgr data as authoring stream.
     */
   
    public final static StreamFormat Authoring_cgr() {
        return new StreamFormat("1", "cgr");
    }

    /**
     * Creates a new StreamFormat for Non-Catia Documents.
     */
  
    public final static StreamFormat nonCATIADocument() {
        return new StreamFormat("1", "CATNonCATIADocument");
    }

    /**
     * Creates a new StreamFormat for a CATPart in V6.
     */
    public final static StreamFormat CATPartinV6 () {
        // The role 'CATIAV5INV6' is not extended, so the latetype stays fixed at CATPart.
        return new StreamFormat("1", "'CATIAV5INV6'", "CATPart");
    }

    /**
     * Creates a new StreamFormat for a CATProduct in V6.
     */
    public final static StreamFormat CATProductinV6 () {
        return new StreamFormat("1", "'CATIAV5INV6'", "CATProduct");
    }

    /**
     * Creates a new Extended StreamFormat for xCAD mapping documents.
     */
    public final static StreamFormat xCADPSMapping() {
        return new StreamFormat("1", "'EXTENDED'", "CATNonCATIADocument");
    }

}
