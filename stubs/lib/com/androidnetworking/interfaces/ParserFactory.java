// Stand-in for Fast Android Networking's parser factory type (not served here): what
// AndroidNetworking.setParserFactory takes; turns a response body text into an object of a type.
package com.androidnetworking.interfaces;

import java.lang.reflect.Type;

public interface ParserFactory {
    /**
     * Parses body into an instance of type. Any exception thrown reaches the request's listener as
     * an ANError carrying the response's status and body.
     */
    Object parse(String body, Type type) throws Exception;
}
