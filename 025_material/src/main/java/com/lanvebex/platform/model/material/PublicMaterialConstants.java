/*
 * Declares a final class with no members.
 */
package com.lanvebex.platform.model.material;

public final class PublicMaterialConstants {

}
