package com.eviware.soapui.reporting.slack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Posts report files to a Slack channel through the Web API's files.upload method. The API's base
 * address is the system property slackApiUrl, Slack's own when it is unset.
 */
public class SlackFilePoster {
    public static final String API_URL_PROPERTY = "slackApiUrl";
    private static final String DEFAULT_API_URL = "https://slack.com/api/";
    private static final Logger log = Logger.getLogger(SlackFilePoster.class);

    /**
     * Uploads each file of the folder and its subfolders; gives the number that Slack took.
     */
    public static int postFiles(String token, String channels, File folder) {
        int posted = 0;
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                posted += postFiles(token, channels, file);
            } else {
                try {
                    postFile(token, channels, file);
                    posted++;
                } catch (IOException e) {
                    log.error("Could not post [" + file.getName() + "] to Slack: " + e.getMessage());
                }
            }
        }
        return posted;
    }

    private static void postFile(String token, String channels, File file) throws IOException {
        String apiUrl = System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL);
        HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl.endsWith("/") ? apiUrl + "files.upload" : apiUrl + "/files.upload").openConnection();
        String boundary = UUID.randomUUID().toString();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writePart(body, boundary, "name=\"channels\"", channels.getBytes(StandardCharsets.UTF_8));
        writePart(body, boundary, "name=\"filename\"", file.getName().getBytes(StandardCharsets.UTF_8));
        writePart(body, boundary, "name=\"file\"; filename=\"" + file.getName() + "\"", Files.readAllBytes(file.toPath()));
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        try (OutputStream out = connection.getOutputStream()) {
            body.writeTo(out);
        }
        String answer;
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            answer = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (!answer.replace(" ", "").contains("\"ok\":true")) {
            throw new IOException("HTTP " + connection.getResponseCode() + " " + answer);
        }
        log.info("Posted [" + file.getName() + "] to Slack channel [" + channels + "]");
    }

    private static void writePart(ByteArrayOutputStream body, String boundary, String disposition, byte[] content) throws IOException {
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(content);
        body.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }
}
