package com.lanvebex.platform.restServices;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.jakarta.rs.json.JacksonJsonProvider;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.ext.MessageBodyWriter;
import jakarta.ws.rs.ext.Provider;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * This class provides a generic way to wrap JSON output in a function call
 * (JSONP).
 * The serializer itself is created within the constructor.
 */
@Produces(MediaProviderJSONP.TYPE)
@Provider
public final class MediaProviderJSONP implements MessageBodyWriter<java.lang.Object>, MediaProvider {
	
	JacksonJsonProvider _p;
	@Context
	HttpServletRequest servletRequest;
	public static final String TYPE = "application/ds-json-p";
	public static final String CALLBACK_PARAM = "callback";
	/**
	 * Accepts dot-separated names whose parts start with a letter, '_' or '$' and go on with
	 * letters, digits, '_' or '$'; "app.onData" matches, while "1abc" or "alert(1)" do not.
	 */
	private static final Pattern CALLBACK_PATTERN = Pattern
			.compile("[\\p{L}_$][\\p{L}\\p{N}_$]*(\\.[\\p{L}_$][\\p{L}\\p{N}_$]*)*");
    private static final MediaType JSON_MEDIA_TYPE;
    static {
        final String[] typeSubType = "application/json".split("/");
        JSON_MEDIA_TYPE = new MediaType(typeSubType[0], typeSubType[1]);
    }
	
	public MediaProviderJSONP() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        this._p = new JacksonJsonProvider(mapper);
	}
	
	@Override
	public long getSize(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return -1;
	}

	@Override
	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return this._p.isWriteable(type, genericType, annotations, JSON_MEDIA_TYPE);
	}

	@Override
	public void writeTo(Object object, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> headers, OutputStream os) throws IOException {
		
		// A missing, empty or non-matching callback raises IOException before any byte is written
		// to the stream.
		String callback = servletRequest.getParameter(CALLBACK_PARAM);
		
		if(null != callback && !"".equals(callback)) {
			if (!CALLBACK_PATTERN.matcher(callback).matches()) {
				throw new IOException("Callback parameter is not a valid JavaScript function name");
			}
			os.write("/**/".getBytes(StandardCharsets.US_ASCII));
			// The name is written as UTF-8 because the pattern allows non-ASCII letters.
			os.write(callback.getBytes(StandardCharsets.UTF_8));
			os.write('(');
			// The JSON type is passed instead of the requested one so Jackson writes plain JSON
			// inside the call.
			this._p.writeTo(object, type, genericType, annotations, JSON_MEDIA_TYPE, headers, os);
			if(callback != null) {
				os.write(')');
			}
		} else {
			throw new IOException("Callback parameter is missing - required for JSONP");
		}
		
	}

	@Override
	public String getInternalType() {
		return MediaProviderJSONP.TYPE;
	}

	@Override
	public String getExternalType() {
		return "application/x-javascript";
	}

}
