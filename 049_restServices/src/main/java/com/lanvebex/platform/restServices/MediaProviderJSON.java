/*
 * Writes any object as JSON with Jackson for the internal type "application/ds-json", leaving out
 * properties whose value is null. The writability check is always asked for plain
 * application/json, so whatever Jackson can write as JSON is accepted for the internal type. Its
 * internal and external type names are read by JsonTypeConvertFilter to route application/json
 * requests to this writer.
 */
package com.lanvebex.platform.restServices;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.jakarta.rs.json.JacksonJsonProvider;

import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.ext.MessageBodyWriter;
import jakarta.ws.rs.ext.Provider;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Produces(MediaProviderJSON.TYPE)
@Provider
public final class MediaProviderJSON implements MessageBodyWriter<Object>, MediaProvider {

    private final XLogger _log = XLoggerFactory.getXLogger(getClass());

    /**
     * Built in the constructor around a mapper set to skip null properties.
     */
    JacksonJsonProvider _p;
    public static final String TYPE = "application/ds-json";
    private static final MediaType JSON_MEDIA_TYPE;
    static {
        // Splitting gives "application" and "json" as type and subtype.
        final String[] typeSubType = "application/json".split("/");
        JSON_MEDIA_TYPE = new MediaType(typeSubType[0], typeSubType[1]);
    }

    public MediaProviderJSON() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        this._p = new JacksonJsonProvider(mapper);
    }

    public long getSize(Object object, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        // Returning -1 tells the runtime the length is unknown before writing.
        return -1l;
    }

	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return this._p.isWriteable(type, genericType, annotations, JSON_MEDIA_TYPE);
	}

	public void writeTo(Object object, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> headers, OutputStream os) throws IOException {
		try {
			// Exceptions from serialization are logged and rethrown so the framework sees the failure.
			this._p.writeTo(object, type, genericType, annotations, mediaType, headers, os);
		} catch (Exception e) {
			_log.catching(e);
			throw e;
		}
	}

	@Override
	public String getInternalType() {
		return TYPE;
	}

	@Override
	public String getExternalType() {
		return "application/json";
	}

}
