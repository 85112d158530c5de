package com.eviware.x.impl.swing;

import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressDialog;
import com.eviware.x.dialogs.XProgressMonitor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * A modal dialog with a progress bar, open while its worker runs on another thread.
 */
public class SwingProgressDialog implements XProgressDialog, XProgressMonitor {
    private final JDialog dialog;
    private final JProgressBar progressBar;
    private final JLabel status;
    private volatile Worker worker;

    public SwingProgressDialog(Component parent, String label, int length, String initialValue, boolean canCancel) {
        Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        dialog = new JDialog(owner, label, Dialog.ModalityType.APPLICATION_MODAL);
        progressBar = new JProgressBar(0, Math.max(length, 1));
        progressBar.setIndeterminate(length == 0);
        status = new JLabel(initialValue == null ? " " : initialValue);
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.add(status, BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        if (canCancel) {
            JButton cancel = new JButton("Cancel");
            cancel.addActionListener(e -> {
                if (worker == null || worker.onCancel()) {
                    dialog.dispose();
                }
            });
            panel.add(cancel, BorderLayout.SOUTH);
        }
        dialog.setContentPane(panel);
        dialog.setSize(400, 140);
        dialog.setLocationRelativeTo(parent);
    }

    @Override
    public void run(Worker worker) throws Exception {
        this.worker = worker;
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                worker.construct(this);
            } catch (Throwable t) {
                failure.set(t);
            } finally {
                SwingUtilities.invokeLater(dialog::dispose);
            }
        }, "progress-worker");
        // The worker starts once the dialog shows, so that its end always finds the dialog open.
        Runnable show = () -> {
            SwingUtilities.invokeLater(thread::start);
            dialog.setVisible(true);
        };
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeAndWait(show);
            thread.join();
        }
        Throwable error = failure.get();
        if (error instanceof Exception) {
            throw (Exception) error;
        }
        if (error instanceof Error) {
            throw (Error) error;
        }
    }

    @Override
    public void setProgress(int value, String text) {
        SwingUtilities.invokeLater(() -> {
            status.setText(text);
            progressBar.setValue(value);
        });
    }
}
