package com.ixnerex.youtube.core.converter.http;

import android.util.Xml;

import com.ixnerex.youtube.core.converter.ConverterException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of an XML document read whole: its namespace URI and local name, its attributes by
 * local name, its text and its child elements.
 */
final class XmlElement {

  static final String ATOM = "http://www.w3.org/2005/Atom";
  static final String APP = "http://www.w3.org/2007/app";
  static final String MEDIA = "http://search.yahoo.com/mrss/";
  static final String OPENSEARCH = "http://a9.com/-/spec/opensearch/1.1/";
  static final String GD = "http://schemas.google.com/g/2005";
  static final String YT = "http://gdata.ixnerex.com/schemas/2007";

  final String namespace;
  final String name;
  final List<XmlElement> children = new ArrayList<XmlElement>();
  private final Map<String, String> attributes = new HashMap<String, String>();
  private final StringBuilder text = new StringBuilder();

  private XmlElement(String namespace, String name) {
    this.namespace = namespace;
    this.name = name;
  }

  /** The root element of the document, read with the platform's pull parser. */
  static XmlElement parse(InputStream in, String encoding) throws IOException, ConverterException {
    try {
      XmlPullParser parser = Xml.newPullParser();
      parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
      parser.setInput(in, encoding);
      List<XmlElement> open = new ArrayList<XmlElement>();
      XmlElement root = null;
      for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlPullParser.START_TAG) {
          XmlElement element = new XmlElement(parser.getNamespace(), parser.getName());
          for (int i = 0; i < parser.getAttributeCount(); i++) {
            element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
          }
          if (open.isEmpty()) {
            root = element;
          } else {
            open.get(open.size() - 1).children.add(element);
          }
          open.add(element);
        } else if (event == XmlPullParser.END_TAG) {
          open.remove(open.size() - 1);
        } else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
          open.get(open.size() - 1).text.append(parser.getText());
        }
      }
      if (root == null) {
        throw new ConverterException("empty document");
      }
      return root;
    } catch (XmlPullParserException e) {
      throw new ConverterException(e);
    }
  }

  /** An element with no name, attributes, text or children. */
  static XmlElement empty() {
    return new XmlElement("", "");
  }

  boolean is(String namespace, String name) {
    return this.name.equals(name) && namespace.equals(this.namespace);
  }

  /** The first child of that name, or null. */
  XmlElement child(String namespace, String name) {
    for (XmlElement child : children) {
      if (child.is(namespace, name)) {
        return child;
      }
    }
    return null;
  }

  List<XmlElement> children(String namespace, String name) {
    List<XmlElement> found = new ArrayList<XmlElement>();
    for (XmlElement child : children) {
      if (child.is(namespace, name)) {
        found.add(child);
      }
    }
    return found;
  }

  /** The text of the first child of that name, or null. */
  String childText(String namespace, String name) {
    XmlElement child = child(namespace, name);
    return child == null ? null : child.text();
  }

  /** An attribute by its local name, or null. */
  String attribute(String name) {
    return attributes.get(name);
  }

  String text() {
    return text.toString().trim();
  }
}
