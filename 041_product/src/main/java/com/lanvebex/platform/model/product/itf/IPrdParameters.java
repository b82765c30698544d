package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.itf.IMdParameters;

/**
 * Extends IMdParameters with a setter that marks a reference as terminal and a reader that returns
 * that flag as a boxed Boolean.
 */
public interface IPrdParameters extends IMdParameters {
  
  void setReference_isTerminal();
  Boolean isTerminalReference();
  
}
