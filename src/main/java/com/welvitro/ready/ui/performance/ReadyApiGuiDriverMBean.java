package com.welvitro.ready.ui.performance;

/**
 * The GUI driver as a JMX MBean: the desktop program registers it under OBJECT_NAME.
 */
public interface ReadyApiGuiDriverMBean {
    /**
     * JMX clients find the MBean by this exact name.
     */
    String OBJECT_NAME = "com.welvitro.ready.ui.performance:type=ReadyApiGuiDriver";

    /**
     * Runs the model item with the id and answers when it has ended.
     */
    GuiDriverResponse runTest(String id);
}
