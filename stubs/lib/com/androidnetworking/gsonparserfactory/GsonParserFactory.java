// Stand-in for Fast Android Networking's GsonParserFactory (not served here): a ParserFactory
// that parses response bodies with a Gson instance.
package com.androidnetworking.gsonparserfactory;

import com.androidnetworking.interfaces.ParserFactory;
import com.google.gson.Gson;
import java.lang.reflect.Type;

public class GsonParserFactory implements ParserFactory {

    private final Gson gson = new Gson();

    @Override
    public Object parse(String body, Type type) {
        return gson.fromJson(body, type);
    }
}
