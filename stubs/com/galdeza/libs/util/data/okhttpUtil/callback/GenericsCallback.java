// Stands in for the bundled copy of the okhttputils helper library (com.zhy.http.okhttp), which no registry serves; hands on to okhttp 3.
package com.galdeza.libs.util.data.okhttpUtil.callback;

import com.galdeza.libs.util.JsonGenericsSerializator;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/** Turns the body into T, the type argument named by the subclass, through the serializator. */
public abstract class GenericsCallback<T> extends Callback<T> {
    protected IGenericsSerializator mGenericsSerializator;

    public GenericsCallback() {
        this(new JsonGenericsSerializator());
    }

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    @Override
    public T parseNetworkResponse(Response response, Exception error) throws Exception {
        String string = response.body().string();
        Class<T> entityClass = (Class<T>) entityType();
        if (entityClass == String.class) {
            return (T) string;
        }
        return mGenericsSerializator.transform(string, entityClass);
    }

    /**
     * Walks up the class chain to the first parameterised superclass and falls back to String.
     * okhttputils reads only the direct superclass's type argument, so there a deeper subclass or
     * a generic argument is not handled.
     */
    private Class<?> entityType() {
        for (Class<?> c = getClass(); c != GenericsCallback.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) return (Class<?>) arg;
                if (arg instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) arg).getRawType();
            }
        }
        return String.class;
    }
}
