/*
 * Replacement of ksoap2-android (not served): writes a SoapObject (or SoapFault) as a SOAP 1.1
 * message and reads one back (javax.xml DOM). A property is a child element: text, xsi:nil for
 * null, or a nested object, which carries its own xmlns.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {

        super(version);
    }

    /**
     * The first property of the answer's body, null if none.
     *
     * @throws SoapFault if the service answered with a fault
     */
    public Object getResponse() throws SoapFault {

        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        // A null bodyIn throws NullPointerException here, where ksoap2's getResponse returns null.
        SoapObject body = (SoapObject) bodyIn;
        // With more than one property, this stub returns only the first, where ksoap2 returns a
        // Vector of every property.
        return body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public void write(OutputStream out) throws IOException {

        Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        writer.write("<soap:Envelope xmlns:soap=\"" + ENV + "\" xmlns:xsi=\"" + XSI + "\"><soap:Body>");
        if (bodyOut instanceof SoapFault) {
            SoapFault fault = (SoapFault) bodyOut;
            writer.write("<soap:Fault><faultcode>" + escape(fault.faultcode) + "</faultcode><faultstring>"
                         + escape(fault.faultstring) + "</faultstring></soap:Fault>");
        } else {
            writeObject(writer, ((SoapObject) bodyOut).getName(), (SoapObject) bodyOut);
        }
        writer.write("</soap:Body></soap:Envelope>");
        writer.flush();
    }

    private static void writeObject(Writer writer, String elementName, SoapObject object) throws IOException {

        writer.write("<" + elementName + " xmlns=\"" + escape(object.getNamespace()) + "\">");
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.getPropertyName(i);
            Object value = object.getProperty(i);
            if (value instanceof SoapObject) {
                writeObject(writer, name, (SoapObject) value);
            } else if (value == null) {
                writer.write("<" + name + " xsi:nil=\"true\"/>");
            } else {
                writer.write("<" + name + ">" + escape(value.toString()) + "</" + name + ">");
            }
        }
        writer.write("</" + elementName + ">");
    }

    private static String escape(String text) {

        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /**
     * Reads a SOAP 1.1 message into bodyIn: a SoapFault for a soap:Fault, else the body's first
     * element as a SoapObject.
     */
    public void parse(InputStream in) throws IOException, SAXException {

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body;
        try {
            body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        Element content = children(body).get(0);
        if (ENV.equals(content.getNamespaceURI())) {
            bodyIn = new SoapFault(content.getElementsByTagName("faultcode").item(0).getTextContent(),
                                   content.getElementsByTagName("faultstring").item(0).getTextContent());
        } else {
            bodyIn = readObject(content);
        }
    }

    private static SoapObject readObject(Element element) {

        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Element child : children(element)) {
            Object value;
            if ("true".equals(child.getAttributeNS(XSI, "nil"))) {
                value = null;
            } else if (!children(child).isEmpty() || child.hasAttribute("xmlns")) {
                value = readObject(child);
            } else {
                // An untyped text element becomes a String here, where ksoap2 reads it as a
                // SoapPrimitive whose toString gives the same text.
                value = child.getTextContent();
            }
            object.addProperty(child.getLocalName(), value);
        }
        return object;
    }

    private static List<Element> children(Node parent) {

        List<Element> elements = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elements.add((Element) node);
            }
        }
        return elements;
    }
}
