/*
 * Writes response entities as JSON for the custom internal media type by delegating to a Jackson
 * JAX-RS provider whose mapper omits null properties. Its writability check asks the Jackson
 * provider about plain application/json rather than the negotiated type, so any entity Jackson
 * would write as JSON is accepted under the custom type. Through getInternalType and
 * getExternalType it supplies the pair that the content-type filter uses to swap application/json
 * and application/ds-json.
 */
package com.lanvebex.platform.restServices;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

@Provider
@Produces(MediaProviderJSON.TYPE)
public final class MediaProviderJSON implements MessageBodyWriter<Object>, MediaProvider {


	JacksonJsonProvider _p;
	private static final MediaType JSON_MEDIA_TYPE;

	static {
		// Splits application/json into type and subtype to build the MediaType passed to the
		// Jackson writability check.
		String[] types = "application/json".split("/");
		JSON_MEDIA_TYPE = new MediaType(types[0], types[1]);
	}

	public static final String TYPE = "application/ds-json";



	public MediaProviderJSON() {
		ObjectMapper objectMapper = new ObjectMapper();
		// NON_NULL drops fields whose value is null, e.g. an object with name null and id 3 is
		// written as {"id":3}.
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		_p = new JacksonJsonProvider(objectMapper);
	}

	/* (non-Javadoc)
	 * @see javax.ws.rs.ext.MessageBodyWriter#getSize(java.lang.Object, java.lang.Class, java.lang.reflect.Type, java.lang.annotation.Annotation[], javax.ws.rs.core.MediaType)
	 */
	@Override
	public long getSize(Object object, Class<?> type, Type genericType,
			Annotation[] annotations, MediaType mediaType) {

		// -1 tells the JAX-RS runtime that the length is not known in advance.
		return -1;
	}

	/* (non-Javadoc)
	 * @see javax.ws.rs.ext.MessageBodyWriter#isWriteable(java.lang.Class, java.lang.reflect.Type, java.lang.annotation.Annotation[], javax.ws.rs.core.MediaType)
	 */
	@Override
	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations,
			MediaType mediaType) {

		return _p.isWriteable(type, genericType, annotations, JSON_MEDIA_TYPE);
	}
	@Override
	public void writeTo(Object object, Class<?> type, Type genericType,
			Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream)
					throws IOException {

		try {
			// Passes the negotiated media type through unchanged, unlike isWriteable.
			_p.writeTo(object, type, genericType, annotations, mediaType, httpHeaders, entityStream);
		}
		catch (Exception e) {
			// Prints the stack trace and then rethrows, so the runtime still sees the failure.
			e.printStackTrace();
			throw e;
		}
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.platform.restServices.MediaProvider#getInternalType()
	 */
	@Override
	public String getInternalType() {
		return TYPE;
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.platform.restServices.MediaProvider#getExternalType()
	 */
	@Override
	public String getExternalType() {
		return MediaType.APPLICATION_JSON;
	}

}
