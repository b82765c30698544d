/*
 * Adds nothing to MdDelegateInstanciation; it inherits all of its behaviour unchanged.
 */
package com.lanvebex.knowledge_instantiation;

import com.lanvebex.platform.model.implement.MdDelegateInstanciation;

public class CATEFctDelegateInstanciation extends MdDelegateInstanciation {
}
