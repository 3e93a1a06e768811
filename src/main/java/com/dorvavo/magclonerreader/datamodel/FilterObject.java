/*
 * Pairs an order number with a name; toString returns only the name for display.
 */
package com.dorvavo.magclonerreader.datamodel;

public class FilterObject {
    public int order;
    public String name;

    public FilterObject(int order, String name) {
        super();
        this.order = order;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
