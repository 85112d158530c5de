package com.welvitro.ready.util.search;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks the places of a searched text in captions of components.
 */
public class SearchUtils {
    public static final String MARK_START = "<span style=\"background-color:#ffe066\">";
    public static final String MARK_END = "</span>";
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    /**
     * The caption must already be lower-cased; leading whitespace is ignored.
     */
    public static boolean isHtml(String lowerCaseCaption) {
        return lowerCaseCaption.trim().startsWith("<html>");
    }

    /**
     * The caption as HTML with each place of the text (in any case) marked; in an HTML caption
     * only its text, not its tags, is marked.
     */
    public static String markCaption(String caption, String textToMark, boolean isHtml) {
        // The HTML wrapper is stripped so that only one "<html>" wraps the result. Plain text is
        // escaped first so that its "<" and ">" are not taken for tags below; "a<b" becomes
        // "a&lt;b".
        String body = isHtml ? caption.trim().substring("<html>".length()).replaceFirst("(?i)</html>\\s*$", "") : escape(caption);
        StringBuilder result = new StringBuilder("<html>");
        Matcher tags = TAG.matcher(body);
        int start = 0;
        while (tags.find()) {
            // Only the text between tags is marked, and tags are copied unchanged, so a match
            // never lands inside a tag.
            result.append(mark(body.substring(start, tags.start()), textToMark)).append(tags.group());
            start = tags.end();
        }
        return result.append(mark(body.substring(start), textToMark)).append("</html>").toString();
    }

    private static String mark(String text, String textToMark) {
        // Pattern.quote makes the searched text literal. quoteReplacement keeps a "$" or "\" in
        // the matched text from being read as a group reference.
        return Pattern.compile(Pattern.quote(textToMark), Pattern.CASE_INSENSITIVE).matcher(text)
                .replaceAll(match -> Matcher.quoteReplacement(MARK_START + match.group() + MARK_END));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
