package com.lorsanex.common.model;

import com.lorsanex.common.exception.BaseException;
import com.lorsanex.common.exception.ParseException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser whose subclasses write parseInner; JSON and IO failures come out as ParseException.
 */
public abstract class AbstractParser<T extends BaseType> implements Parser<T> {

    @Override
    public T parse(String data) throws BaseException, ParseException {
        try {
            return parseInner(data);
        } catch (JSONException | IOException e) {
            throw new ParseException(e.getMessage());
        }
    }

    public abstract T parseInner(String data) throws JSONException, IOException, BaseException, ParseException;

    /**
     * The field's text, or "" when the object has no such field.
     */
    protected String getString(JSONObject object, String name) {
        return object.optString(name, "");
    }
}
