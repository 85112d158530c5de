package com.eviware.soapui.support.onboarding;

import com.welvitro.ready.core.ReadyApiCoreModule;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * The welcome window shown on a first run, or while a trial licence is in use.
 */
public class IntroScreen extends Stage {

    /**
     * With existing projects the window points at them rather than at creating the first one.
     */
    public IntroScreen(boolean hasProjects) {
        setTitle("Welcome to " + ReadyApiCoreModule.READY_API_NAME);
        // Modal to the whole application, so the main window takes no input while this window
        // shows.
        initModality(Modality.APPLICATION_MODAL);
        Label text = new Label(hasProjects
                ? "Your projects are in the navigator. Pick a module to go on working with them."
                : "Create your first project in the APIs module, or pick another module to start with.");
        text.setWrapText(true);
        Button close = new Button("Get started");
        close.setOnAction(event -> close());
        Button mainTutorial = new Button("Take the functional testing tour");
        mainTutorial.setOnAction(event -> runTutorial(OnBoarding.MAIN_TUTORIAL));
        Button loadTutorial = new Button("Take the load testing tour");
        loadTutorial.setOnAction(event -> runTutorial(OnBoarding.LOAD_TUTORIAL));
        VBox content = new VBox(16, new Label(ReadyApiCoreModule.READY_API_TITLE), text,
                new HBox(8, mainTutorial, loadTutorial), close);
        content.setPadding(new Insets(24));
        // The scene is 480 by 240; the text wraps within that width.
        setScene(new Scene(content, 480, 240));
    }

    private void runTutorial(OnBoardingGuide guide) {
        // Closed first, so this modal window does not block the tutorial's own windows.
        close();
        OnBoarding.runTutorial(guide);
    }
}
