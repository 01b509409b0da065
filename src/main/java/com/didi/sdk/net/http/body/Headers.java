/*
 * Ordered list of header entries for one multipart part, also indexed by case-insensitive name.
 * Iteration follows insertion order, which is the order MultipartBody writes them in.
 */
package com.didi.sdk.net.http.body;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Multipart各部分的Header列表
 */
class Headers implements Iterable<Header> {

    private final List<Header> headerList = new ArrayList<Header>();
    /**
     * Keys are names lowercased with Locale.US, so Content-Type and content-type share one list;
     * duplicate entries are kept in both collections.
     */
    private final Map<String, List<Header>> headersByName = new HashMap<String, List<Header>>();

    public void addHeader(Header header) {
        if(header == null) {
            return;
        }

        final String key = header.getName().toLowerCase(Locale.US);
        List<Header> headers = headersByName.get(key);
        if(headers == null) {
            headers = new ArrayList<Header>();
            headersByName.put(key, headers);
        }

        headers.add(header);
        headerList.add(header);
    }

    public void addHeader(String name, String value) {
        addHeader(new Header(name, value));
    }

    @Override
    public Iterator<Header> iterator() {
        // The read-only view makes iterator().remove() throw UnsupportedOperationException instead
        // of changing the list.
        return Collections.unmodifiableList(headerList).iterator();
    }

    @Override
    public String toString() {
        return headerList.toString();
    }
}
