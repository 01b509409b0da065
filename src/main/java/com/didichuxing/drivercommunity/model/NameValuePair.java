/*
 * Holds an immutable pair of strings, a name and a value, both fixed in the constructor.
 */
package com.didichuxing.drivercommunity.model;

import java.io.Serializable;

/**
 * 参数名值对
 */
public class NameValuePair implements Serializable {

    private final String _name;
    private final String _value;

    public NameValuePair(String name, String value) {
        this._name = name;
        this._value = value;
    }

    public String getName() {
        return _name;
    }

    public String getValue() {
        return _value;
    }

    @Override
    public String toString() {
        // A null value prints only the name, with no equals sign.
        if (_value == null) {
            return _name;
        } else {
            // Sizes the builder for the name, one equals sign and the value; for example, name
            // page and value 2 give page=2.
            return new StringBuilder(_name.length() + 1 + _value.length()).append(_name)
                    .append("=").append(_value).toString();
        }
    }
}
