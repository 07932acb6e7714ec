/*
 * Stand-in for the ksoap2-android library's HTTP transport: posts the envelope's request object
 * as a SOAP 1.1 envelope and parses the reply into SoapObject and SoapPrimitive values, with
 * Android's own pull parser and serializer.
 */
package org.ksoap2.transport;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final String url;
    private final int timeout;

    /**
     * This stub never reads debug, so no request or response dump is kept. In ksoap2, setting
     * debug keeps requestDump and responseDump.
     */
    public boolean debug;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        // This stub accepts only a SoapSerializationEnvelope and ignores its dotNet flag, while
        // ksoap2's call writes whatever SoapEnvelope it is given.
        byte[] request = write(((SoapSerializationEnvelope) envelope).bodyOut);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        try {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                envelope.bodyIn = read(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] write(SoapObject body) throws IOException {
        StringWriter writer = new StringWriter();
        XmlSerializer xml = Xml.newSerializer();
        xml.setOutput(writer);
        xml.startDocument("UTF-8", null);
        xml.setPrefix("v", ENV);
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Body");
        xml.setPrefix("", body.getNamespace());
        xml.startTag(body.getNamespace(), body.getName());
        for (int i = 0; i < body.getPropertyCount(); i++) {
            xml.startTag(body.getNamespace(), body.getPropertyName(i));
            Object value = body.getProperty(i);
            if (value != null) {
                xml.text(value.toString());
            }
            xml.endTag(body.getNamespace(), body.getPropertyName(i));
        }
        xml.endTag(body.getNamespace(), body.getName());
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
        xml.endDocument();
        return writer.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The first element inside the reply's Body, parsed. */
    private static Object read(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, "UTF-8");
        boolean inBody = false;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                if (inBody) {
                    return element(parser);
                }
                inBody = ENV.equals(parser.getNamespace()) && "Body".equals(parser.getName());
            }
        }
        throw new XmlPullParserException("no SOAP Body in the reply");
    }

    /** An element with child elements, or with nothing in it, is a SoapObject; text is a SoapPrimitive. */
    private static Object element(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String child = parser.getName();
                object.addProperty(child, element(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (object == null && text.toString().trim().length() > 0) {
            return new SoapPrimitive(namespace, name, text.toString());
        }
        return object != null ? object : new SoapObject(namespace, name);
    }
}
