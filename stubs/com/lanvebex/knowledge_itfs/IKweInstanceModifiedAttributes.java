// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

/** Instances that remember which attributes were set on them. */
public interface IKweInstanceModifiedAttributes {
    java.util.List<String> getModifiedAttributeNames();
}
