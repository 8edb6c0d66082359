// Stand-in for the maker's com.garnolor.dqc web library, which is not to be had: only what com.garnolor.rpc calls.
package com.garnolor.dqc.web;

import com.garnolor.dqc.io.commons.MimeType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IWebRequest {
    String getPath();

    /**
     * @return Content-Type of the request, null when the header is missing
     */
    MimeType getContentType();

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;
}
