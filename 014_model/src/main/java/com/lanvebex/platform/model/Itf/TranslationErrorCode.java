package com.lanvebex.platform.model.Itf;

/** List of exception codes used in Translation service. */

public enum TranslationErrorCode {
	/** Bad input parameters. */
	InvalidInputParameter, 
	/** Translation already exist. */
	TranslationAlreadyExist,
	/** Translation not connected.*/
	TranslationNotConnected,
	/** Non existing translation.*/
	TranslationRefInvalid,
	/** Non existing vault attribute.*/
	InexistingAttribute
}
