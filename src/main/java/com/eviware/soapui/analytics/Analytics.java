package com.eviware.soapui.analytics;

/**
 * Reports the user's actions to the analytics manager.
 */
public class Analytics {

    /**
     * The parameters come as name, value, name, value.
     */
    public static void trackAction(ReadyApiActions action, String... parameters) {
        // The category comes from the action itself. Parameters go in pairs, such as "type",
        // "REST".
        com.welvitro.analytics.Analytics.getAnalyticsManager().trackAction(action.getCategory(), action.getActionName(),
                com.welvitro.analytics.Analytics.createParameterMap(parameters));
    }

    /**
     * Reports the action under the given category instead of its own; the parameters as above.
     */
    public static void trackAction(com.welvitro.analytics.AnalyticsManager.Category category, ReadyApiActions action,
                                   String... parameters) {
        // Only the category is replaced; the action name still comes from the action.
        com.welvitro.analytics.Analytics.getAnalyticsManager().trackAction(category, action.getActionName(),
                com.welvitro.analytics.Analytics.createParameterMap(parameters));
    }
}
