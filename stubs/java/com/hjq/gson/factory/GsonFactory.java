/*
 * Stand-in for com.hjq.gson.factory.GsonFactory (GsonFactory by getActivity/hjq), which no registry
 * serves: one shared Gson that tolerates a JSON value of the wrong kind (for example an object where
 * a string or a list is declared). Such a value is skipped, the field keeps its default, and the
 * callback set with setJsonCallback hears about it.
 */
package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public final class GsonFactory {

    private static volatile Gson sGson;
    private static JsonCallback sJsonCallback;

    private GsonFactory() {
    }

    public static void setJsonCallback(JsonCallback callback) {
        sJsonCallback = callback;
    }

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    sGson = new GsonBuilder().registerTypeAdapterFactory(new TolerantFactory()).create();
                }
            }
        }
        return sGson;
    }

    public interface JsonCallback {
        void onTypeException(TypeToken<?> typeToken, String fieldName, JsonToken jsonToken);
    }

    /** Checks the kind of the next JSON value against the declared type before reading it. */
    private static final class TolerantFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            JsonToken[] expected = expectedTokens(type.getRawType());
            if (expected == null) {
                return null;
            }
            TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    if (token == JsonToken.NULL) {
                        return delegate.read(in);
                    }
                    for (JsonToken ok : expected) {
                        if (ok == token) {
                            return delegate.read(in);
                        }
                    }
                    String path = in.getPath();
                    in.skipValue();
                    if (sJsonCallback != null) {
                        sJsonCallback.onTypeException(type, path.substring(path.lastIndexOf('.') + 1), token);
                    }
                    return null;
                }
            };
        }

        private static JsonToken[] expectedTokens(Class<?> raw) {
            if (raw == String.class) {
                return new JsonToken[]{JsonToken.STRING, JsonToken.NUMBER, JsonToken.BOOLEAN};
            }
            if (raw == Boolean.class || raw == boolean.class) {
                // In this stub a JSON number given for a Boolean is skipped and reported to the
                // callback, and the field keeps its default. The library's Boolean adapter instead
                // reads the number and takes 1 as true.
                return new JsonToken[]{JsonToken.BOOLEAN, JsonToken.STRING};
            }
            if (Number.class.isAssignableFrom(raw) || (raw.isPrimitive() && raw != char.class && raw != void.class)) {
                return new JsonToken[]{JsonToken.NUMBER, JsonToken.STRING};
            }
            if (raw.isArray() || Collection.class.isAssignableFrom(raw)) {
                return new JsonToken[]{JsonToken.BEGIN_ARRAY};
            }
            if (Map.class.isAssignableFrom(raw)) {
                return new JsonToken[]{JsonToken.BEGIN_OBJECT};
            }
            String name = raw.getName();
            if (raw.isEnum() || raw.isInterface() || raw == Object.class || name.startsWith("java.")
                    || name.startsWith("javax.") || name.startsWith("android.") || name.startsWith("com.google.gson.")) {
                return null;
            }
            return new JsonToken[]{JsonToken.BEGIN_OBJECT};
        }
    }
}
