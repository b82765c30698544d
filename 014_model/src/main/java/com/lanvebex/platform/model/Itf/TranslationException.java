/*
 * Checked exception for translation operations that carries a TranslationErrorCode alongside its
 * message.
 */
package com.lanvebex.platform.model.Itf;

public class TranslationException extends Exception {
	private TranslationErrorCode errorCode;
		
	public TranslationException(TranslationErrorCode code, String msg) { 
		super(msg); 
		errorCode = code;
	}
	    
    public TranslationErrorCode getErrorCode() { return errorCode;}
}
