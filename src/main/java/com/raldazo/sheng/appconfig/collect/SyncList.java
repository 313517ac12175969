/*
 * Keeps a list of elements behind one object lock, so each public method runs alone against other
 * callers on the same instance. Subclasses supply the element type and may reach the list through
 * the protected field, and lookups match elements either by equality or by reading a named public
 * field through reflection.
 */
package com.raldazo.sheng.appconfig.collect;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class SyncList<E> implements Container<E> {
    /**
     * Backing list, created empty by the constructor; get() hands out this same object, so changes
     * made through it affect this container.
     */
    protected List<E> data;

    public SyncList() {
        data = new ArrayList<>();
    }

    public synchronized void add(E e) {
        // Skips an element already present by equals, so repeated adds keep one copy.
        if (!contains(e)) {
            data.add(e);
        }
    }

    public synchronized void add(List<E> list) {
        // Appends every element as given, without the duplicate check that the single-element add
        // applies.
        data.addAll(list);
    }

    // Inserts at the front; position is not used.
    public synchronized void add(E e, int position) {
        if (!contains(e)) {
            data.add(0, e);
        }
    }

    // Returns the first element whose public field memberName equals userContent.
    public synchronized E get(String memberName, Object userContent) {
        for (int i = 0; i < data.size(); i++) {
            E e = data.get(i);
            try {
                // getField sees only public fields, inherited ones included, and elements lacking
                // the field throw and are passed over. Example: get("code", 5) on MeshPair items
                // boxes 5 to Integer and returns the first pair with code 5, while a Long 5 would
                // never match.
                Field field = e.getClass().getField(memberName);
                Object currContent = field.get(e);
                if (currContent == null ? userContent == null : currContent.equals(userContent)) {
                    return e;
                }
            } catch (NoSuchFieldException e1) {
                // do nothing
            } catch (IllegalAccessException e1) {
                // do nothing
            } catch (IllegalArgumentException e1) {
                // do nothing
            }
        }
        return null;
    }

    public synchronized E get(int position) {
        // Throws IndexOutOfBoundsException for a bad index, unlike remove(int), which ignores one.
        return data.get(position);
    }

    public synchronized List<E> get() {
        return data;
    }

    public synchronized void remove(E e) {
        data.remove(e);
    }

    public synchronized void remove(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
        }
    }

    public synchronized int size() {
        return data.size();
    }

    public synchronized void clear() {
        synchronized (data) {
            data.clear();
        }
    }

    public synchronized boolean contains(String memberName, Object userContent) {
        for (int i = 0; i < data.size(); i++) {
            E e = data.get(i);
            try {
                Field field = e.getClass().getField(memberName);
                Object currContent = field.get(e);
                if (currContent == null ? userContent == null : currContent.equals(userContent)) {
                    return true;
                }
            } catch (NoSuchFieldException e1) {
                // do nothing
            } catch (IllegalAccessException e1) {
                // do nothing
            } catch (IllegalArgumentException e1) {
                // do nothing
            }
        }
        return false;
    }

    public synchronized boolean contains(E e) {
        return data.contains(e);
    }

    public synchronized boolean isEmpty() {
        return data.isEmpty();
    }
}
