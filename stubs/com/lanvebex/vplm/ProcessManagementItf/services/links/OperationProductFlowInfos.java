// Stand-in for the platform's API (not the platform's code): a product flow of an operation kept to be made again: its paths,
// the ids of the first instances of its paths, its attributes and extensions.
package com.lanvebex.vplm.ProcessManagementItf.services.links;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import java.util.Hashtable;
import java.util.List;

public class OperationProductFlowInfos {
    private final List<INavBusConnection> constrainingPath, constrainedPath;
    private final String idFirstInstanceConstraining, idFirstInstanceConstrained;
    private final Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributes;
    private final List<IPLMDictionaryPublicInterfaceItf> extensions;

    public OperationProductFlowInfos(List<INavBusConnection> constrainingPath, List<INavBusConnection> constrainedPath,
            String idFirstInstanceConstraining, String idFirstInstanceConstrained,
            Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributes, List<IPLMDictionaryPublicInterfaceItf> extensions) {
        this.constrainingPath = constrainingPath;
        this.constrainedPath = constrainedPath;
        this.idFirstInstanceConstraining = idFirstInstanceConstraining;
        this.idFirstInstanceConstrained = idFirstInstanceConstrained;
        this.attributes = attributes;
        this.extensions = extensions;
    }

    public List<INavBusConnection> getConstrainingPath() { return constrainingPath; }
    public List<INavBusConnection> getConstrainedPath() { return constrainedPath; }
    public String getIdFirstInstanceConstraining() { return idFirstInstanceConstraining; }
    public String getIdFirstInstanceConstrained() { return idFirstInstanceConstrained; }
    public Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> getProductFlowAttributes() { return attributes; }
    public List<IPLMDictionaryPublicInterfaceItf> getProductFlowExtensions() { return extensions; }
}
