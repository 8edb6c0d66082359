// Stand-in for the maker's com.garnolor.dqc web library, which is not to be had: only what com.garnolor.rpc calls.
package com.garnolor.dqc.web;

public interface IWebRequestHandler {
    boolean handleRequest(IWebRequest request) throws Exception;
}
