package com.welvitro.har.creator;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.welvitro.har.model.HarCreator;
import com.welvitro.har.model.HarEntry;
import com.welvitro.har.model.HarPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a HAR 1.2 log to a file: the head with the creator and pages when built, each entry when
 * added, and the closing brackets on close.
 */
public class DefaultHarStreamWriter implements HarStreamWriter {
    /**
     * Holds the open log file; the entries array stays open from the constructor until closeHar.
     */
    private final Writer writer;
    private final ObjectWriter json;
    private boolean firstEntry = true;

    private DefaultHarStreamWriter(File file, String comment, HarCreator creator, List<HarPage> pages, boolean prettyPrint)
            throws IOException {
        // Dates are written as ISO 8601 text, as HAR asks for startedDateTime, not as epoch
        // milliseconds.
        ObjectMapper mapper = new ObjectMapper().disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        json = prettyPrint ? mapper.writerWithDefaultPrettyPrinter() : mapper.writer();
        // An existing file at this path is overwritten from the start.
        writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
        // A null comment is written as "comment":null and no pages as "pages":[]. Pretty printing
        // shapes only the values; the hand-written frame stays on one line.
        writer.write("{\"log\":{\"version\":\"1.2\",\"creator\":" + json.writeValueAsString(creator)
                + ",\"comment\":" + json.writeValueAsString(comment)
                + ",\"pages\":" + json.writeValueAsString(pages) + ",\"entries\":[");
        // The flush puts the head on disk before any entry arrives.
        writer.flush();
    }

    /**
     * Synchronized so entries from several threads never interleave and the comma flag stays
     * right.
     */
    @Override
    public synchronized void addEntry(HarEntry entry) throws IOException {
        // A comma goes before every entry but the first, so the array stays well formed after each
        // add.
        writer.write((firstEntry ? "" : ",") + json.writeValueAsString(entry));
        // Flushing each entry keeps every added entry on disk while the log grows.
        writer.flush();
        firstEntry = false;
    }

    @Override
    public synchronized void closeHar() throws IOException {
        // Closes the entries array, the log object and the outer object, in that order.
        writer.write("]}}");
        writer.close();
    }

    public static class Builder {
        private final List<HarPage> pages = new ArrayList<>();
        private File outputFile;
        private String comment;
        private HarCreator creator;
        private boolean usePrettyPrint;

        public Builder withOutputFile(File outputFile) {
            this.outputFile = outputFile;
            return this;
        }

        public Builder withComment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder withCreator(HarCreator creator) {
            this.creator = creator;
            return this;
        }

        public Builder addPage(HarPage page) {
            pages.add(page);
            return this;
        }

        public Builder withUsePrettyPrint(boolean usePrettyPrint) {
            this.usePrettyPrint = usePrettyPrint;
            return this;
        }

        /**
         * The head is written here, so pages added to the builder after build never reach the
         * file.
         */
        public DefaultHarStreamWriter build() throws IOException {
            return new DefaultHarStreamWriter(outputFile, comment, creator, pages, usePrettyPrint);
        }
    }
}
