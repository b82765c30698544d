/*
 * Groups an id, a filename, a format string and a projection filename into one value that never
 * changes after construction. The constructor stores each argument as given, with no checks, so
 * any field may be null.
 */
package com.lanvebex.platform.stream;

public final class StreamAccessKey {
	
    private final String id;
    private final String filename;
    private final String format;
    private final String projectionFilename;

    public StreamAccessKey(String id, String filename, String format, String projectionFilename) {
		this.id = id;
		this.format = format;
		this.filename = filename;
		this.projectionFilename = projectionFilename;
	}

	public String getId() {
		return id;
	}

	public String getFormat() {
		return format;
	}

	public String getFilename() {
		return filename;
	}

	public String getProjectionFilename() {
		return projectionFilename;
	}
	

}
