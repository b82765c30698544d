// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.iPLMDictionaryCoreItf;

public interface IPLMDictionaryCoreRelationClassItf extends IPLMDictionaryCoreClassItf {
}
