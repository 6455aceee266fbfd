package com.ixnerex.youtube.core.converter.http;

import static com.ixnerex.youtube.core.converter.http.XmlElement.ATOM;
import static com.ixnerex.youtube.core.converter.http.XmlElement.YT;

import com.ixnerex.youtube.core.converter.ConverterException;
import com.ixnerex.youtube.core.model.Category;

import org.apache.http.HttpEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads the category document into a List of {@link Entry} in document order; {@link #convert(List,
 * String)} then picks the categories to browse in a country.
 */
public class CategoryListConverter extends ResponseConverter {

  /** A category as the document tells it. */
  public static final class Entry {
    public final String term;
    public final String label;
    /** The countries (such as US) where the category can be browsed. */
    public final List<String> regions;

    Entry(String term, String label, List<String> regions) {
      this.term = term;
      this.label = label;
      this.regions = regions;
    }
  }

  @Override
  protected Object convertEntity(HttpEntity entity) throws IOException, ConverterException {
    XmlElement root = XmlElement.parse(
        new ByteArrayInputStream((byte[]) super.convertEntity(entity)), null);
    List<Entry> entries = new ArrayList<Entry>();
    for (XmlElement category : root.children(ATOM, "category")) {
      XmlElement browsable = category.child(YT, "browsable");
      String regions = browsable == null ? null : browsable.attribute("regions");
      entries.add(new Entry(category.attribute("term"), category.attribute("label"),
          regions == null || regions.trim().isEmpty() ? Collections.<String>emptyList()
              : Arrays.asList(regions.trim().split("\\s+"))));
    }
    return entries;
  }

  /** The categories of the list (of Entry) that can be browsed in the country, in list order. */
  public static List<Category> convert(List entries, String country) {
    List<Category> categories = new ArrayList<Category>();
    for (Object item : entries) {
      Entry entry = (Entry) item;
      for (String region : entry.regions) {
        if (region.equalsIgnoreCase(country)) {
          categories.add(new Category(entry.term, entry.label));
          break;
        }
      }
    }
    return categories;
  }
}
