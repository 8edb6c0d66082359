// Stand-in for the maker's com.garnolor.dqc HTTP client, which is not to be had: only what com.garnolor.rpc calls.
package com.garnolor.dqc.io.http;

import java.io.IOException;
import java.io.OutputStream;

public interface IHttpClientDataProvider {
    void saveData(OutputStream outputStream) throws IOException;
}
