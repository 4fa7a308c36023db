// Stand-in for the LabelWorks print SDK form data: reads a form data file, an XML property list
// (dict, array, string, real, integer, true, false).
package com.epson.lwprint.sdk.formdata;

import com.epson.lwprint.sdk.LWPrintLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public final class PlistParser {

    private PlistParser() {
    }

    /**
     * The root value of the list: a Map for a dict, a List for an array, a String, a Float for a
     * real, an Integer, or a Boolean. Null when the stream is null or not a property list. The
     * stream is closed only when closeStream is true.
     */
    public static Object parse(InputStream in, boolean closeStream) {
        if (in == null) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The DOCTYPE of a plist names an external DTD: it is not fetched.
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Document document = builder.parse(in);
            Element root = document.getDocumentElement();
            if (root == null || !"plist".equals(root.getTagName())) {
                return null;
            }
            Element value = firstElement(root.getFirstChild());
            return value != null ? toValue(value) : null;
        } catch (Exception e) {
            LWPrintLogger.w("PlistParser", "unreadable property list", e);
            return null;
        } finally {
            if (closeStream) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to release
                }
            }
        }
    }

    private static Object toValue(Element element) {
        String tag = element.getTagName();
        String text = element.getTextContent().trim();
        switch (tag) {
            case "dict": {
                Map<String, Object> map = new HashMap<>();
                Element child = firstElement(element.getFirstChild());
                while (child != null) {
                    Element value = firstElement(child.getNextSibling());
                    if ("key".equals(child.getTagName()) && value != null) {
                        map.put(child.getTextContent().trim(), toValue(value));
                        child = firstElement(value.getNextSibling());
                    } else {
                        child = value;
                    }
                }
                return map;
            }
            case "array": {
                List<Object> list = new ArrayList<>();
                for (Element child = firstElement(element.getFirstChild()); child != null; child = firstElement(child.getNextSibling())) {
                    list.add(toValue(child));
                }
                return list;
            }
            case "real":
                return Float.valueOf(text);
            case "integer":
                return Integer.valueOf(text);
            case "true":
                return Boolean.TRUE;
            case "false":
                return Boolean.FALSE;
            default:
                return element.getTextContent();
        }
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }
}
