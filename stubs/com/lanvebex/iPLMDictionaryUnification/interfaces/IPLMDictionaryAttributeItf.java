// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryUnification.interfaces;

import com.lanvebex.iPLMDictionaryUnification.IPLMDictionaryAccessUtil.IPLMDictionaryProtection;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryAttributeItf {
    String getName();

    IPLMDictionaryProtection getProtection(Context context) throws MatrixException;
}
