package com.eviware.soapui.support.onboarding;

import com.welvitro.ready.core.Logging;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * The page of the tutorial's message window, its progress bar elements and the icons its texts
 * show, read from the /onboarding resources (a text resource from its .html file, an image as an
 * img tag of its .png file) and kept until {@link #clear()}.
 */
public class TextResourcesController {

    public enum Resource {
        PAGE, START_PROGRESS_ELEMENT, DONE_PROGRESS_ELEMENT, CURRENT_PROGRESS_ELEMENT, FUTURE_PROGRESS_ELEMENT,
        LAST_PROGRESS_ELEMENT, PROJECT_IMG, TEST_SUITE_IMG, TEST_CASE_IMG, REPORT_IMG
    }

    private static final Map<Resource, String> resources = new EnumMap<>(Resource.class);

    public static synchronized String getTextResource(Resource resource) {
        // Missing resources are kept as empty strings too, so each is looked up only once until
        // clear().
        return resources.computeIfAbsent(resource, TextResourcesController::load);
    }

    public static synchronized void clear() {
        resources.clear();
    }

    private static String load(Resource resource) {
        String name = "/onboarding/" + resource.name().toLowerCase();
        // Only the _IMG names are images; the others are HTML read as UTF-8, e.g. PAGE from
        // /onboarding/page.html.
        if (resource.name().endsWith("_IMG")) {
            URL image = TextResourcesController.class.getResource(name + ".png");
            return image == null ? "" : "<img src=\"" + image.toExternalForm() + "\"/>";
        }
        try (InputStream in = TextResourcesController.class.getResourceAsStream(name + ".html")) {
            return in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logging.logError(e);
            // A read failure is logged and shows as empty text.
            return "";
        }
    }
}
