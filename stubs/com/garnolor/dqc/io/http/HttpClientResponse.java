// Stand-in for the maker's com.garnolor.dqc HTTP client, which is not to be had: only what com.garnolor.rpc calls.
package com.garnolor.dqc.io.http;

import java.io.IOException;
import java.io.InputStream;

public class HttpClientResponse {
    private final InputStream content;

    HttpClientResponse(InputStream content) {
        this.content = content;
    }

    public InputStream getContentAsStream() {
        return content;
    }

    public void close() throws IOException {
        content.close();
    }
}
