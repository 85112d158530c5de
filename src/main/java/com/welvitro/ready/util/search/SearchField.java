/*
 * Builds a search text box with an italic placeholder and a right-hand area showing a magnifier
 * icon, or a clickable clear icon while a search is active. Every document change reads the whole
 * text and either dispatches search to all registered SearchStateListener objects or, when the
 * text is empty or the field hidden, dispatches searchFinished. The caller's listener is wrapped
 * so its searches are debounced: each one waits DELAY milliseconds and then runs on the event
 * dispatch thread, while the placeholder and icon listeners react at once.
 */
package com.welvitro.ready.util.search;

import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Logging;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class SearchField extends JPanel {

    private static final int CLEAR_BUTTON_RIGHT_MARGIN = 4;
    /**
     * Debounce delay in milliseconds: typing "abc" with keystrokes less than 500 ms apart cancels
     * the pending searches for "a" and "ab", so only "abc" reaches the caller's listener.
     */
    private static final int DELAY = 500;

    private static final MessageSupport messages = MessageSupport.getMessages(SearchField.class);


    private final List<SearchStateListener> searchStateListeners = new ArrayList<>();

    private final JTextField searchText = new JTextField();

    public SearchField(SearchStateListener searchStateListener) {
        super(new BorderLayout());
        setBorder(searchText.getBorder());
        if (searchStateListener != null) {
            // Registered before buildComponents adds its own listeners, so the caller's wrapper is
            // notified first on every change.
            searchStateListeners.add(new SearchStateListener() {

                // Each SearchField owns its own single-thread scheduler for these delayed
                // searches.
                private final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                private ScheduledFuture searchTask = null;

                @Override
                public void search(String text) {
                    cancelCurrentTask();
                    // The previous pending search is cancelled first; the scheduler thread only
                    // hands the call to the event dispatch thread with invokeLater.
                    searchTask = scheduledExecutorService.schedule(() -> {
                        SwingUtilities.invokeLater(() -> searchStateListener.search(text));
                    }, DELAY, TimeUnit.MILLISECONDS);

                }

                @Override
                public void searchFinished() {
                    // Drops any pending delayed search before telling the caller the search has
                    // finished.
                    cancelCurrentTask();
                    searchStateListener.searchFinished();
                }

                private void cancelCurrentTask() {
                    if (searchTask != null) {
                        searchTask.cancel(false);
                        searchTask = null;
                    }
                }
            });
        }
        buildComponents();
    }

    private void buildComponents() {
        createTextField();
        createPlaceholder();
        createClearArea();
    }

    private void createTextField() {
        searchText.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                try {
                    String text = document.getText(0, document.getLength());
                    String s = StringUtils.nullIfEmtpy(text);
                    // Searching needs a visible field and non-null text; in every other case
                    // listeners get searchFinished.
                    boolean searchMode = SearchField.this.searchText.isVisible() && s != null;
                    if (searchMode) {
                        SearchField.this.search(s);
                    } else {
                        SearchField.this.searchFinished();
                    }
                } catch (BadLocationException e) {
                    Logging.logError(e);
                }
            }
        });
        searchText.setBorder(null);

        add(searchText, BorderLayout.CENTER);
    }

    private void createPlaceholder() {
        // A BorderLayout on the text field lets the placeholder label fill it, drawn over the
        // field's own area.
        searchText.setLayout(new BorderLayout());
        JLabel placeholder = new JLabel(messages.get("SearchField.placeholder"));
        Font font = placeholder.getFont();
        // Adds ITALIC to the existing style, so a BOLD font (1) plus ITALIC (2) gives style 3,
        // bold italic.
        placeholder.setFont(new Font(font.getName(), font.getStyle() + Font.ITALIC, font.getSize()));
        searchText.add(placeholder);

        searchStateListeners.add(new SearchStateListener() {
            @Override
            public void search(String text) {
                placeholder.setVisible(false);
            }

            @Override
            public void searchFinished() {
                placeholder.setVisible(true);
            }
        });
    }

    private void createClearArea() {
        JLabel clear = new JLabel(UISupport.createImageIcon("/close-6x6.png"));
        clear.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Clearing the text fires the document listener, which dispatches searchFinished
                // and so shows the placeholder and magnifier again.
                SearchField.this.searchText.setText(null);
            }
        });
        clear.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        clear.setName("clear");
        clear.setBorder(BorderFactory.createEmptyBorder(0, CLEAR_BUTTON_RIGHT_MARGIN, 0, CLEAR_BUTTON_RIGHT_MARGIN));
        JLabel magnifier = new JLabel(UISupport.createImageIcon("/component_search.png"));
        magnifier.setName("magnifier");
        // CardLayout.show below, not this visibility, decides which icon is displayed.
        clear.setVisible(false);
        magnifier.setVisible(true);

        // Cards are keyed by the labels' names, "clear" and "magnifier", which the listener below
        // uses to switch between them.
        CardLayout cardLayout = new CardLayout();
        JPanel buttons = new JPanel(cardLayout);
        buttons.add(clear.getName(), clear);
        buttons.add(magnifier.getName(), magnifier);
        this.add(buttons, BorderLayout.EAST);

        cardLayout.show(buttons, magnifier.getName());

        searchStateListeners.add(new SearchStateListener() {
            @Override
            public void search(String name) {
                cardLayout.show(buttons, clear.getName());
            }

            @Override
            public void searchFinished() {
                cardLayout.show(buttons, magnifier.getName());
            }
        });
    }

    /**
     * Notifies listeners in registration order: the caller's debounced wrapper, then the
     * placeholder, then the icon area.
     */
    private void search(String text) {
        for (SearchStateListener searchStateListener : searchStateListeners) {
            searchStateListener.search(text);
        }
    }

    private void searchFinished() {
        for (SearchStateListener searchStateListener : searchStateListeners) {
            searchStateListener.searchFinished();
        }
    }


}
