/*
 * Stand-in for the ksoap2-android library's SoapObject: a named element with ordered, named
 * properties. Requests are built with addProperty; replies are read by index or by name, a
 * nested element being a SoapObject and a text element a SoapPrimitive.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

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

    public SoapObject addProperty(String propertyName, Object value) {
        names.add(propertyName);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public String getPropertyName(int index) {
        return names.get(index);
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    /** The first property of that name; a RuntimeException when there is none. */
    public Object getProperty(String propertyName) {
        int index = names.indexOf(propertyName);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + propertyName);
        }
        return values.get(index);
    }

    public boolean hasProperty(String propertyName) {
        return names.contains(propertyName);
    }

    public String getPropertySafelyAsString(String propertyName) {
        return getPropertySafelyAsString(propertyName, "");
    }

    public String getPropertySafelyAsString(String propertyName, Object defaultThing) {
        if (!hasProperty(propertyName)) {
            return defaultThing == null ? null : defaultThing.toString();
        }
        Object value = getProperty(propertyName);
        return value == null ? "" : value.toString();
    }

    public String getPrimitivePropertySafelyAsString(String propertyName) {
        if (hasProperty(propertyName) && getProperty(propertyName) instanceof SoapPrimitive) {
            return getProperty(propertyName).toString();
        }
        return "";
    }

    public String getPrimitivePropertyAsString(String propertyName) {
        Object value = getProperty(propertyName);
        return value instanceof SoapPrimitive ? value.toString() : "";
    }

    /** name{prop=value; ...}; an element with nothing in it reads as its (empty) text. */
    @Override
    public String toString() {
        if (values.isEmpty()) {
            return "";
        }
        StringBuilder text = new StringBuilder(name).append('{');
        for (int i = 0; i < values.size(); i++) {
            text.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return text.append('}').toString();
    }
}
