// Stand-in for the maker's com.garnolor.dqc library, which is not to be had: only what com.garnolor.rpc calls.
package com.garnolor.dqc.io.commons;

public class MimeType {
    private final String header;
    private final String type;
    private final String subType;

    private MimeType(String header, String type, String subType) {
        this.header = header;
        this.type = type;
        this.subType = subType;
    }

    /**
     * Parses a Content-Type header value; parameters such as "; charset=UTF-8" are kept out of type and subtype.
     *
     * @param header header value as sent
     * @return parsed mime type
     */
    public static MimeType parse(String header) {
        String[] mime = header.split(";", 2)[0].split("/", 2);
        return new MimeType(header, mime[0].trim(), mime.length > 1 ? mime[1].trim() : "");
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    @Override
    public String toString() {
        return header;
    }
}
