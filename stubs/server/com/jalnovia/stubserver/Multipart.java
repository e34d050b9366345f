/*
 * Part of the stand-in for the app's server (stubs/server, test classpath only): reads a
 * multipart/form-data body into its parts.
 */
package com.jalnovia.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

    static final class Part {
        String name;
        /** null for a plain field. */
        String filename;
        byte[] content;

        String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private Multipart() {
    }

    static boolean is(String contentType) {
        return contentType != null && contentType.toLowerCase().startsWith("multipart/");
    }

    static List<Part> parse(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<Part>();
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) {
            return parts;
        }
        // ISO-8859-1 keeps one char per byte, so offsets and content survive the round trip.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + m.group(1);
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = text.indexOf("\r\n\r\n", start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = text.substring(start, headerEnd);
                Part part = new Part();
                Matcher n = NAME.matcher(headers);
                part.name = n.find() ? decode(n.group(1)) : "";
                Matcher f = FILENAME.matcher(headers);
                part.filename = f.find() ? decode(f.group(1)) : null;
                part.content = text.substring(headerEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                parts.add(part);
            }
            pos = next + 2;
        }
        return parts;
    }

    private static String decode(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
