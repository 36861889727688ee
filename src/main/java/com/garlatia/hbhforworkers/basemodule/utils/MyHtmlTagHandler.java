package com.garlatia.hbhforworkers.basemodule.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Html.TagHandler for one custom tag, e.g. &lt;myfont color='#ff4444' size='14'&gt;text&lt;/myfont&gt;:
 * the text gets the colour (any form Color.parseColor reads) and the size (in dp). A missing or
 * unreadable attribute is left out.
 * <p>
 * Html passes no attributes to a TagHandler, so on the first unknown tag it sees (the document's
 * &lt;html&gt;, which Html does not handle itself) the handler puts itself between the parser and
 * Html's own content handler, and notes the attributes of each custom tag as it goes by. The
 * custom tag must therefore not be the first tag of the document.
 */
public class MyHtmlTagHandler implements Html.TagHandler {

    private final String tagName;
    /** Attributes of custom tags seen by the parser and not yet opened here. */
    private final Deque<String[]> pendingAttributes = new ArrayDeque<>();
    /** Start offset, colour and size of each open custom tag. */
    private final Deque<Object[]> openTags = new ArrayDeque<>();
    private boolean installed;

    public MyHtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!installed && xmlReader != null && xmlReader.getContentHandler() != null) {
            xmlReader.setContentHandler(new AttributeCatcher(xmlReader.getContentHandler()));
            installed = true;
        }
        if (!tag.equalsIgnoreCase(tagName)) {
            return;
        }
        if (opening) {
            String[] attributes = pendingAttributes.pollFirst();
            openTags.push(new Object[]{output.length(),
                    attributes == null ? null : attributes[0],
                    attributes == null ? null : attributes[1]});
            return;
        }
        Object[] open = openTags.poll();
        if (open == null) {
            return;
        }
        int start = (Integer) open[0];
        int end = output.length();
        if (start >= end) {
            return;
        }
        String color = (String) open[1];
        String size = (String) open[2];
        if (color != null) {
            try {
                output.setSpan(new ForegroundColorSpan(Color.parseColor(color.trim())), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IllegalArgumentException e) {
                LogUtil.e("MyHtmlTagHandler", "bad color " + color);
            }
        }
        if (size != null) {
            try {
                output.setSpan(new AbsoluteSizeSpan(Math.round(Float.parseFloat(size.trim())), true), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (NumberFormatException e) {
                LogUtil.e("MyHtmlTagHandler", "bad size " + size);
            }
        }
    }

    /** Passes every event on to Html's handler, noting the custom tags' attributes first. */
    private class AttributeCatcher implements ContentHandler {

        private final ContentHandler target;

        AttributeCatcher(ContentHandler target) {
            this.target = target;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            if (tagName.equalsIgnoreCase(localName) || tagName.equalsIgnoreCase(qName)) {
                pendingAttributes.addLast(new String[]{atts.getValue("color"), atts.getValue("size")});
            }
            target.startElement(uri, localName, qName, atts);
        }

        @Override
        public void setDocumentLocator(Locator locator) {
            target.setDocumentLocator(locator);
        }

        @Override
        public void startDocument() throws SAXException {
            target.startDocument();
        }

        @Override
        public void endDocument() throws SAXException {
            target.endDocument();
        }

        @Override
        public void startPrefixMapping(String prefix, String uri) throws SAXException {
            target.startPrefixMapping(prefix, uri);
        }

        @Override
        public void endPrefixMapping(String prefix) throws SAXException {
            target.endPrefixMapping(prefix);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            target.endElement(uri, localName, qName);
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            target.characters(ch, start, length);
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
            target.ignorableWhitespace(ch, start, length);
        }

        @Override
        public void processingInstruction(String target, String data) throws SAXException {
            this.target.processingInstruction(target, data);
        }

        @Override
        public void skippedEntity(String name) throws SAXException {
            target.skippedEntity(name);
        }
    }
}
