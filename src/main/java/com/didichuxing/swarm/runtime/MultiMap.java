/*
 * Maps each key to a list of values and also keeps a set of every distinct value across all lists,
 * in insertion order. Values enter only through add, since put and putAll throw. Removals through
 * remove, removeList, the key set, or the iterators of entrySet and values do not edit that set;
 * they mark it dirty instead. getAllValues and containsValue then rebuild the set from the lists
 * before reading it.
 */
package com.didichuxing.swarm.runtime;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MultiMap<K, V> implements Map<K, List<V>> {

    private final HashMap<K, List<V>> map;
    /**
     * Union of all lists with duplicates collapsed: after add("a", x), add("b", x), add("a", y) it
     * holds [x, y].
     */
    private final LinkedHashSet<V> allValues = new LinkedHashSet<>();
    private final Comparator<V> comparator;
    // set when allValues may hold values that were removed from the map
    private boolean dirty = false;

    public MultiMap() {
        map = new HashMap<>();
        comparator = null;
    }

    public MultiMap(int initialCapacity) {
        map = new HashMap<>(initialCapacity);
        comparator = null;
    }

    /**
     * Returns the stored list itself, not a copy, or null when the key has no list.
     */
    public List<V> getList(Object key) {
        return map.get(key);
    }

    public List<V> putList(K key, List<V> value) {
        throw new UnsupportedOperationException("put");
    }

    /**
     * Walks the lists in HashMap order, so after a rebuild getAllValues follows key hash order
     * rather than the original insertion order. In the example above, removing key a leaves [x],
     * because b still holds x.
     */
    protected void rebuildValues() {
        allValues.clear();
        for (List<V> sublist : values()) {
            allValues.addAll(sublist);
        }
        dirty = false;
    }

    public void add(K key, V value) {
        List<V> valuelist = map.get(key);
        // Creates the list on first use of a key, so every key in the map has a non-null list.
        if (valuelist == null) {
            valuelist = new ArrayList<V>();
            map.put(key, valuelist);
        }
        valuelist.add(value);
        if (comparator != null) {
            Collections.sort(valuelist, comparator);
        }
        // While dirty, the set is left alone, because the next rebuild collects this value from
        // its list anyway.
        if (!dirty) {
            allValues.add(value);
        }
    }

    /**
     * Returns a fresh copy, so callers can change the result without touching the cached set.
     */
    public List<V> getAllValues() {
        if (dirty) {
            rebuildValues();
        }
        return new ArrayList<V>(allValues);
    }

    /**
     * A removed value may still live under another key, so the set is flagged for rebuild rather
     * than edited directly.
     */
    public List<V> removeList(Object key) {
        List<V> list = map.remove(key);
        if (list != null) {
            dirty = true;
        }
        return list;
    }

    @Override
    public void clear() {
        map.clear();
        allValues.clear();
        dirty = false;
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        // Matches a single element of any list, not a whole List, against the rebuilt set.
        if (dirty) {
            rebuildValues();
        }
        return allValues.contains(value);
    }

    @Override
    public Set<java.util.Map.Entry<K, List<V>>> entrySet() {
        // Wraps the backing entry set so that removals through its iterator also mark the cached
        // set dirty.
        final Set<java.util.Map.Entry<K, List<V>>> entries = map.entrySet();
        return new AbstractSet<java.util.Map.Entry<K, List<V>>>() {
            @Override
            public Iterator<java.util.Map.Entry<K, List<V>>> iterator() {
                return trackRemovals(entries.iterator());
            }

            @Override
            public boolean contains(Object o) {
                return entries.contains(o);
            }

            @Override
            public int size() {
                return entries.size();
            }
        };
    }

    @Override
    public List<V> get(Object key) {
        return getList(key);
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public Set<K> keySet() {
        return new KeySet();
    }

    /**
     * Always throws UnsupportedOperationException through putList.
     */
    @Override
    public List<V> put(K key, List<V> value) {
        return putList(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends List<V>> map) {
        throw new UnsupportedOperationException("putAll");
    }

    @Override
    public List<V> remove(Object key) {
        return removeList(key);
    }

    /**
     * Removes the first equal element from the key's list. The key stays mapped even when its list
     * becomes empty, so containsKey still returns true.
     */
    public boolean remove(Object key, Object value) {
        List<V> list = getList(key);
        boolean result = false;
        if (list != null) {
            result = list.remove(value);
            if (result) {
                dirty = true;
            }
        }
        return result;
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MultiMap ");
        b.append(map.toString());
        return b.toString();
    }

    @Override
    public Collection<List<V>> values() {
        final Collection<List<V>> lists = map.values();
        return new AbstractCollection<List<V>>() {
            @Override
            public Iterator<List<V>> iterator() {
                return trackRemovals(lists.iterator());
            }

            @Override
            public int size() {
                return lists.size();
            }
        };
    }

    /**
     * Wraps an iterator so that remove, besides deleting from the backing map, flags allValues for
     * rebuild. entrySet and values rely on this.
     */
    private <T> Iterator<T> trackRemovals(final Iterator<T> it) {
        return new Iterator<T>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public T next() {
                return it.next();
            }

            @Override
            public void remove() {
                it.remove();
                dirty = true;
            }
        };
    }

    private final class KeySet extends AbstractSet<K> {

        protected KeySet() {
        }

        /**
         * A live view of the map's keys, so removals made through it change the map itself.
         */
        private final Set<K> keys = map.keySet();

        @Override
        public void clear() {
            MultiMap.this.clear();
            allValues.clear();
            dirty = false;
        }

        @Override
        public boolean contains(Object key) {
            return containsKey(key);
        }

        @Override
        public Iterator<K> iterator() {
            final Iterator<K> iterator = keys.iterator();
            return new Iterator<K>() {

                private K lastKey;

                @Override
                public boolean hasNext() {
                    return iterator.hasNext();
                }

                @Override
                public K next() {
                    lastKey = iterator.next();
                    return lastKey;
                }

                @Override
                public void remove() {
                    iterator.remove();
                    dirty = true;
                }
            };
        }

        /**
         * Delegates to removeList, which already sets dirty whenever a list was present.
         */
        @Override
        public boolean remove(Object key) {
            boolean result = removeList(key) != null;
            if (result) {
                dirty = true;
            }
            return result;
        }

        @Override
        public int size() {
            return map.size();
        }

    }

}
