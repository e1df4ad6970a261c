/*
 * Replacement of ksoap2-android (not served): a SOAP complex value, a name plus ordered named
 * properties (String, nested SoapObject or null; a name repeats for lists).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;

    private final String name;

    private final List<String> propertyNames = new ArrayList<String>();

    private final List<Object> propertyValues = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {

        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {

        return namespace;
    }

    public String getName() {

        return name;
    }

    public SoapObject addProperty(String name, Object value) {

        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    public boolean hasProperty(String name) {

        return propertyNames.contains(name);
    }

    /** Like ksoap2, an absent property is an error. */
    public Object getProperty(String name) {

        int index = propertyNames.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return propertyValues.get(index);
    }

    public String getPropertyAsString(String name) {

        Object value = getProperty(name);
        return value == null ? null : value.toString();
    }

    public int getPropertyCount() {

        return propertyValues.size();
    }

    public Object getProperty(int index) {

        return propertyValues.get(index);
    }

    String getPropertyName(int index) {

        return propertyNames.get(index);
    }
}
