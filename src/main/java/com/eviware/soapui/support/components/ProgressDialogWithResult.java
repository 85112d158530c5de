package com.eviware.soapui.support.components;

import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A modal dialog with a busy bar, shown while a worker runs on its own thread; run returns when
 * the worker is done, and getResult then gives what the worker gave.
 */
public class ProgressDialogWithResult extends JDialog implements XProgressMonitor {
    /**
     * Volatile because the worker thread writes it and the caller reads it after run returns.
     */
    private volatile Object result;

    public ProgressDialogWithResult(String title, String description, int steps, String initialText) {
        super(UISupport.getMainFrame(), title, true);
        // The user cannot close the dialog. Only the end of the worker disposes it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        JProgressBar progressBar = new JProgressBar(0, steps);
        // Zero steps gives a busy bar with no known end.
        progressBar.setIndeterminate(steps == 0);
        JLabel label = new JLabel(initialText);
        label.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        getContentPane().add(label, BorderLayout.NORTH);
        getContentPane().add(progressBar, BorderLayout.CENTER);
        if (description != null && !description.isEmpty()) {
            getContentPane().add(new JLabel(description), BorderLayout.SOUTH);
        }
    }

    public void run(final Worker worker) {
        Thread thread = new Thread(() -> {
            try {
                result = worker.construct(ProgressDialogWithResult.this);
            } finally {
                // This runs even when construct throws. Disposing on the event thread lets
                // setVisible in run return.
                SwingUtilities.invokeLater(this::dispose);
            }
        }, getTitle());
        // Daemon, so a worker that is still running does not keep the JVM alive.
        thread.setDaemon(true);
        // The worker starts once the dialog shows, so its end always finds the dialog to close.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                thread.start();
            }
        });
        UISupport.centerDialog(this);
        // Modal: this blocks until the worker's end disposes the dialog.
        setVisible(true);
    }

    public Object getResult() {
        return result;
    }
}
