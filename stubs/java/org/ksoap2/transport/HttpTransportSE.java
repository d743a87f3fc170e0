/*
 * Stand-in for org.ksoap2.transport.HttpTransportSE of the kSOAP2 client library, which no
 * reachable registry serves. Real SOAP 1.1 over HTTP: call() writes the request envelope, POSTs it
 * with the SOAPAction header and parses the answer into SoapObjects, SoapPrimitives or a SoapFault.
 * Only the members the app calls.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Sends SOAP 1.1 requests over HTTP with {@link HttpURLConnection}.
 * <p>
 * Answers are read by local element names; namespaces, prefixes and attributes (xsi:type,
 * xsi:nil, href...) are ignored. An element with element children becomes a {@link SoapObject}
 * (children in document order), an element with only non-blank text a {@link SoapPrimitive}, and
 * an empty or blank element an empty SoapObject.
 */
public class HttpTransportSE {

	/** Used when no timeout is given, in milliseconds. */
	public static final int DEFAULT_TIMEOUT = 20000;

	/** Accepted for the callers; the stand-in keeps no request or response dumps. */
	public boolean debug;

	private final String mUrl;
	private final int mTimeout;

	/**
	 * @param url the service URL, used exactly as given (a ?WSDL query included)
	 */
	public HttpTransportSE(String url) {
		this(url, DEFAULT_TIMEOUT);
	}

	/**
	 * @param url the service URL, used exactly as given (a ?WSDL query included)
	 * @param timeout connect and read timeout, in milliseconds
	 */
	public HttpTransportSE(String url, int timeout) {
		mUrl = url;
		mTimeout = timeout;
	}

	/**
	 * Sends the envelope's output object and puts the first element of the answer's Body in
	 * {@code envelope.bodyIn} (a {@link SoapFault} for a Fault, null for an empty Body).
	 *
	 * @param soapAction value of the SOAPAction header (written in quotes)
	 * @throws IOException on network errors, and on an HTTP error status whose body is not a
	 *             SOAP fault
	 * @throws XmlPullParserException when a successful answer is not a well-formed SOAP envelope
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = writeEnvelope(envelope.bodyOut);
		envelope.bodyIn = null;

		URLConnection urlConnection = new URL(mUrl).openConnection();
		if (!(urlConnection instanceof HttpURLConnection)) {
			throw new IOException("Not an HTTP URL: " + mUrl);
		}
		HttpURLConnection connection = (HttpURLConnection) urlConnection;
		try {
			connection.setConnectTimeout(mTimeout);
			connection.setReadTimeout(mTimeout);
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setFixedLengthStreamingMode(request.length);

			OutputStream os = connection.getOutputStream();
			try {
				os.write(request);
			} finally {
				os.close();
			}

			int status = connection.getResponseCode();
			InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			byte[] response = is == null ? new byte[0] : readAll(is);

			if (status >= 400) {
				// Only a SOAP fault is a usable answer to an error status (servers send faults
				// with 500).
				Object body = null;
				try {
					body = parseEnvelope(response);
				} catch (XmlPullParserException e) {
					// not a SOAP answer: reported below with the status
				}
				if (!(body instanceof SoapFault)) {
					throw new IOException("HTTP request failed, HTTP status: " + status);
				}
				envelope.bodyIn = body;
			} else {
				envelope.bodyIn = parseEnvelope(response);
			}
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				bos.write(buffer, 0, n);
			}
			return bos.toByteArray();
		} finally {
			is.close();
		}
	}

	// ------------------------------------------------------------------ writing

	/**
	 * Writes the SOAP 1.1 envelope around the output object, in UTF-8.
	 */
	private static byte[] writeEnvelope(Object bodyOut) throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV).append("\">");
		sb.append("<v:Header/><v:Body>");
		if (bodyOut instanceof SoapObject) {
			SoapObject request = (SoapObject) bodyOut;
			writeElement(sb, request.getNamespace(), request.getName(), request, null, null, new int[1]);
		}
		sb.append("</v:Body></v:Envelope>");
		return sb.toString().getBytes("UTF-8");
	}

	/**
	 * Writes one element. It reuses the parent's prefix when it has the parent's namespace, and
	 * declares a new prefix (n0, n1...) otherwise; an element without namespace has no prefix.
	 *
	 * @param counter next prefix number, shared by the whole request
	 */
	private static void writeElement(StringBuilder sb, String namespace, String name, Object value,
			String parentNamespace, String parentPrefix, int[] counter) {
		String qName = name;
		String declaration = "";
		String prefix = null;
		if (namespace != null && namespace.length() > 0) {
			if (namespace.equals(parentNamespace)) {
				prefix = parentPrefix;
			} else {
				prefix = "n" + counter[0]++;
				declaration = " xmlns:" + prefix + "=\"" + escape(namespace) + "\"";
			}
			qName = prefix + ":" + name;
		}

		sb.append('<').append(qName).append(declaration).append('>');
		if (value instanceof SoapObject) {
			SoapObject object = (SoapObject) value;
			for (int i = 0; i < object.getPropertyCount(); i++) {
				PropertyInfo info = object.getPropertyInfo(i);
				writeElement(sb, info.getNamespace(), info.getName(), info.getValue(), namespace, prefix, counter);
			}
		} else if (value != null) {
			sb.append(escape(value.toString()));
		}
		sb.append("</").append(qName).append('>');
	}

	private static String escape(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ reading

	/**
	 * @return the first element inside the Body, as read by {@link #readElement}, or a
	 *         {@link SoapFault} for a Fault, or null when the Body has no element
	 * @throws XmlPullParserException when the answer is not well-formed or has no Envelope and
	 *             Body
	 */
	private static Object parseEnvelope(byte[] response) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(response), null);

		if (parser.nextTag() != XmlPullParser.START_TAG || !"Envelope".equals(parser.getName())) {
			throw new XmlPullParserException("Expected a SOAP Envelope", parser, null);
		}
		while (nextChild(parser)) {
			if (!"Body".equals(parser.getName())) {
				skip(parser);
				continue;
			}
			if (!nextChild(parser)) {
				return null;
			}
			boolean fault = "Fault".equals(parser.getName());
			Object body = readElement(parser);
			if (!fault) {
				return body;
			}
			if (body instanceof SoapObject) {
				SoapObject faultObject = (SoapObject) body;
				return new SoapFault(faultObject.getPrimitivePropertySafelyAsString("faultcode"),
						faultObject.getPrimitivePropertySafelyAsString("faultstring"));
			}
			return new SoapFault(null, body.toString());
		}
		throw new XmlPullParserException("No SOAP Body in the answer", parser, null);
	}

	/**
	 * Moves to the next child element of the current element, skipping text.
	 *
	 * @return true at the child's start tag, false at the current element's end tag
	 */
	private static boolean nextChild(XmlPullParser parser) throws IOException, XmlPullParserException {
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				return true;
			}
			if (event == XmlPullParser.END_TAG) {
				return false;
			}
			if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Unexpected end of the answer", parser, null);
			}
		}
	}

	/**
	 * Skips the current element, from its start tag to its end tag.
	 */
	private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Unexpected end of the answer", parser, null);
			}
		}
	}

	/**
	 * Reads the current element, from its start tag to its end tag.
	 *
	 * @return a {@link SoapObject} when it has element children (its text is then ignored) or no
	 *         text other than whitespace; otherwise a {@link SoapPrimitive} with its text
	 */
	private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		SoapObject object = new SoapObject(namespace, name);
		StringBuilder text = new StringBuilder();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				PropertyInfo child = new PropertyInfo();
				child.setNamespace(parser.getNamespace());
				child.setName(parser.getName());
				child.setValue(readElement(parser));
				object.addProperty(child);
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG) {
				break;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Unexpected end of the answer", parser, null);
			}
		}
		if (object.getPropertyCount() == 0 && text.toString().trim().length() > 0) {
			return new SoapPrimitive(namespace, name, text.toString());
		}
		return object;
	}
}
