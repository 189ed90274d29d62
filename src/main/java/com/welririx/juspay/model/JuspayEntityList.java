package com.welririx.juspay.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list reply of the Juspay API (its "list"); iterating walks the entities.
 */
public class JuspayEntityList<T> extends JuspayEntity implements Iterable<T> {

    private List<T> list = new ArrayList<>();

    public List<T> getList() {
        return list;
    }

    @Override
    public Iterator<T> iterator() {
        return list.iterator();
    }
}
