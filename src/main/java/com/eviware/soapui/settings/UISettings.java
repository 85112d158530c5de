package com.eviware.soapui.settings;

/**
 * Keys of the user interface settings.
 */
public interface UISettings {

    /**
     * Each key is "UISettings@" followed by the setting in lower case with underscores, as
     * "UISettings@disable_analytics". This differs from the camel case keys of SSLSettings.
     */
    String DISABLE_ANALYTICS = UISettings.class.getSimpleName() + "@disable_analytics";
    String AUTO_SAVE_INTERVAL = UISettings.class.getSimpleName() + "@auto_save_interval";
    String MRU_PANEL_SELECTOR = UISettings.class.getSimpleName() + "@mru_panel_selector";
    String COLOR_BLIND_MODE = UISettings.class.getSimpleName() + "@color_blind_mode";
    String APIS_NAVIGATOR_VIEW_MENU_ITEM = UISettings.class.getSimpleName() + "@apis_navigator_view_menu_item";
    String SHOW_INTRO_SCREEN = UISettings.class.getSimpleName() + "@show_intro_screen";
    String SHOW_STARTER_PAGE_COUNTDOWN = UISettings.class.getSimpleName() + "@show_starter_page_countdown";
    String SHOW_SOAPUI_STARTER_PAGE_ON_LAUNCH = UISettings.class.getSimpleName() + "@show_soapui_starter_page_on_launch";
    String SHOW_SECURE_STARTER_PAGE_ON_LAUNCH = UISettings.class.getSimpleName() + "@show_secure_starter_page_on_launch";
    String SHOW_LOADUI_STARTER_PAGE_ON_LAUNCH = UISettings.class.getSimpleName() + "@show_loadui_starter_page_on_launch";
    String SHOW_SERVICEV_STARTER_PAGE_ON_LAUNCH = UISettings.class.getSimpleName() + "@show_servicev_starter_page_on_launch";
    String SHOW_DASHBOARD_STARTER_PAGE_ON_LAUNCH = UISettings.class.getSimpleName() + "@show_dashboard_starter_page_on_launch";
    String CREATE_TESTCASE_ON_REST_PROJECT_CREATION = UISettings.class.getSimpleName() + "@create_testcase_on_rest_project_creation";
    String DONT_SHOW_TEST_CASE_CREATION_OPTION = UISettings.class.getSimpleName() + "@dont_show_test_case_creation_option";
    /**
     * These constant names end in PROPERTY but their keys drop that word, as
     * "UISettings@loadui_max_threads". Match stored values by the key text, not the constant name.
     */
    String LOADUI_MAX_THREADS_PROPERTY = UISettings.class.getSimpleName() + "@loadui_max_threads";
    String LOADUI_MAX_THREAD_QUEUE_PROPERTY = UISettings.class.getSimpleName() + "@loadui_max_thread_queue";
    String LOADUI_STATISTIC_RESULTS_PATH_PROPERTY = UISettings.class.getSimpleName() + "@loadui_statistic_results_path";
    String LOADUI_STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY = UISettings.class.getSimpleName() + "@loadui_statistic_number_of_autosaves";
    String LOADUI_SHOW_PRICE_DIALOG = UISettings.class.getSimpleName() + "@loadui_show_price_dialog";
}
