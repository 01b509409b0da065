/*
 * Holds a bundle's descriptive metadata as read from JSON. Each field is bound to a hyphenated key
 * such as bundle-name through Gson's SerializedName, and the values are exposed only through
 * read-only getters.
 */
package com.didichuxing.swarm.runtime;

import java.io.Serializable;
import java.util.Map;

/**
 * The fixed serialVersionUID lets Java serialization accept stored instances across recompiles as
 * long as the field layout stays compatible.
 */
class BundleManifest implements Serializable {
    private static final long serialVersionUID = -6622443646845669161L;

    @com.google.gson.annotations.SerializedName(value = "bundle-name")
    private String name;

    @com.google.gson.annotations.SerializedName(value = "bundle-description")
    private String description;

    @com.google.gson.annotations.SerializedName(value = "bundle-symbolicName")
    private String symbolicName;

    @com.google.gson.annotations.SerializedName(value = "bundle-activator")
    private String activator;

    @com.google.gson.annotations.SerializedName(value = "bundle-version")
    private String version;

    @com.google.gson.annotations.SerializedName(value = "bundle-vendor")
    private String vendor;

    /**
     * Maps each dependency key to a string value. Gson leaves it null when the JSON has no
     * bundle-dependencies key, so callers of getDependencies must handle null.
     */
    @com.google.gson.annotations.SerializedName(value = "bundle-dependencies")
    private Map<String, String> dependencies;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
    
    public String getSymbolicName() {
        return symbolicName;
    }

    public String getActivator() {
        return activator;
    }

    public String getVersion() {
        return version;
    }

    public String getVendor() {
        return vendor;
    }

    public Map<String, String> getDependencies() {
        return dependencies;
    }
}
