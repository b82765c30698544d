// Stand-in for the platform's API (not the platform's code): what to create under a process object: the type, extensions and
// attributes of the new objects and, for each one, its instances.
package com.lanvebex.vplm.ProcessManagementItf.services;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import java.util.Hashtable;
import java.util.List;

public class ProcessNavBusObjStruct {
    private final IBLParameters blParameters;
    private final IPLMDictionaryPublicClassItf primaryType;
    private final IPLMDictionaryPublicInterfaceItf secondaryType;
    private final List<IPLMDictionaryPublicInterfaceItf> extensions;
    private final List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributes;
    private final List<List<ProcessNavBusConnectionStruct>> instanceStructs;

    public ProcessNavBusObjStruct(IBLParameters blParameters, IPLMDictionaryPublicClassItf primaryType,
            IPLMDictionaryPublicInterfaceItf secondaryType, List<IPLMDictionaryPublicInterfaceItf> extensions,
            List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributes, List<List<ProcessNavBusConnectionStruct>> instanceStructs) {
        this.blParameters = blParameters;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.extensions = extensions;
        this.attributes = attributes;
        this.instanceStructs = instanceStructs;
    }

    public IBLParameters getBLParameters() { return blParameters; }
    public IPLMDictionaryPublicClassItf getPrimaryType() { return primaryType; }
    public IPLMDictionaryPublicInterfaceItf getSecondaryType() { return secondaryType; }
    public List<IPLMDictionaryPublicInterfaceItf> getExtensions() { return extensions; }
    public List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> getAttributes() { return attributes; }
    public List<List<ProcessNavBusConnectionStruct>> getInstanceStructs() { return instanceStructs; }
}
