package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.itf.IMdParameters;

/**
 *  {@link IMdParameters} implementation
 */
public class MdParameters implements IMdParameters{

}
