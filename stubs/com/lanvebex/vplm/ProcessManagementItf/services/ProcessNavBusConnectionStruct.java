// Stand-in for the platform's API (not the platform's code): the extensions and attributes of one instance to create.
package com.lanvebex.vplm.ProcessManagementItf.services;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import java.util.Hashtable;
import java.util.Set;

public class ProcessNavBusConnectionStruct {
    private final Set<String> extensions;
    private final Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes;

    public ProcessNavBusConnectionStruct(Set<String> extensions, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes) {
        this.extensions = extensions;
        this.attributes = attributes;
    }

    public Set<String> getiExtensions() { return extensions; }
    public Hashtable<IPLMDictionaryPublicAttributeItf, Object> getiAttributes() { return attributes; }
}
