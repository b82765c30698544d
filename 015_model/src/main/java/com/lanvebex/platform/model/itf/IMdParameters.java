/*
 * Empty marker interface with no methods, so implementing it adds no obligations.
 */
package com.lanvebex.platform.model.itf;

public interface IMdParameters {
 
}
