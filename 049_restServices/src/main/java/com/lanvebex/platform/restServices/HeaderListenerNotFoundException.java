/*
 * Reports that the listener class mapped to a header could not be loaded, keeping the
 * class-loading error as its cause and building its message from the header and class names.
 */
package com.lanvebex.platform.restServices;

class HeaderListenerNotFoundException extends Exception {
	private static final long serialVersionUID = -736853899605049262L;
	private String _headerName;
	private String _className;

	public HeaderListenerNotFoundException(ClassNotFoundException e, String headerName, String className) {
		super(e);
		_headerName = headerName;
		_className = className;
	}

	public String getHeaderName() {
		return _headerName;
	}

	public String getClassName() {
		return _className;
	}

	@Override
	public String getMessage() {
		return "Header listener class " + _className + " not found while processing header " + _headerName;
	}
}
