package com.lanvebex.platform.model.itf;

import java.util.HashSet;
import java.util.Set;

/**
 * Represents all identification information that is retrieved from a physical id, a format and
 * a filename
 */
public class DerivedOutputStreamKey {

    /**
     * Physical Id whose status is requested
     */
    private String physicalId;

    /**
     * DO stream filename whose status is requested
     */
    private String filename;

    /**
     * Format of the DO stream whose status is requested
     */
    private String format;
    
    /**
     * Not used in equals, hashCode or toString. Keys that differ only in attributes count as the
     * same stream.
     */
    private Set<DerivedOutputAttribute> streamAttributes;

    /**
     * Instantiate DerivedOutputkey.
     * 
     * @param objectPhysicalID the physical id of the entity which views' status is requested
     * @param filename the DO filename whose status is requested
     * @param format the format of the derived output whose status is requested
     * @param streamAttributes the attributes of the stream to add
     */
    public DerivedOutputStreamKey(String objectPhysicalID, String filename, String format, Set<DerivedOutputAttribute> streamAttributes) {
        this.physicalId = objectPhysicalID;
        this.filename = filename;
        this.format = format;
        // Copied, so later changes to the caller's set do not reach this key. A null set throws
        // NullPointerException here.
        this.streamAttributes = new HashSet<DerivedOutputAttribute>(streamAttributes);
    }


    /**
     * Get object physical id
     * 
     * @return the physical id 
     */
    public String getPhysicalId() {
        return physicalId;
    }

    /**
     * Get filename whose status is requested
     * 
     * @return the filename
     */
    public String getFilename() {
        return filename;
    }

    /**
     * Get name representing the format whose is requested
     * 
     * @return the format
     */
    public String getFormat() {
        return format;
    }

    /**
     * Return the attributes of the DO stream
     * @return the attributes of the DO stream
     */
    public Set<DerivedOutputAttribute> getStreamAttributes() {
        // Returns the key's own set, not a copy. Changes made through it alter this key's
        // attributes.
        return this.streamAttributes;
    }

    @Override
    public String toString() {
        return "Physical id = "+this.physicalId+", Filename = "+this.filename+", Format = "+this.format;
    }

    /**
     * Hashes filename, format and physicalId only, and a null field counts as 0. Keep this field
     * list the same as in equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((filename == null) ? 0 : filename.hashCode());
        result = prime * result + ((format == null) ? 0 : format.hashCode());
        result = prime * result + ((physicalId == null) ? 0 : physicalId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match is needed, so an instance of a subclass is never equal to a plain
        // key.
        if (getClass() != obj.getClass())
            return false;
        DerivedOutputStreamKey other = (DerivedOutputStreamKey) obj;
        // Compares the same three fields as hashCode, and ignores streamAttributes.
        if (filename == null ? other.filename != null : !filename.equals(other.filename))
            return false;
        if (format == null ? other.format != null : !format.equals(other.format))
            return false;
        if (physicalId == null ? other.physicalId != null : !physicalId.equals(other.physicalId))
            return false;
        return true;
    }

}
