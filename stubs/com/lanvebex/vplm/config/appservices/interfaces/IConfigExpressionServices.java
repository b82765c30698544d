// Stand-in for the platform's API (not the platform's code): tells what kind of configuration binary a text is.
package com.lanvebex.vplm.config.appservices.interfaces;

public interface IConfigExpressionServices {
    enum CfgBinaryTypeAndObj { CFG_BIN_UNKNOWN, CFG_BIN_FILTER }

    CfgBinaryTypeAndObj identifyBinary(String binary);
}
