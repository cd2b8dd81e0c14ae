import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: answers the program's modal dialogs as a user would. Each file chooser that opens
 * gets the next queued file and is approved, or is cancelled when none is left; each message is
 * noted and closed.
 */
class Dialogs extends Thread {
    /**
     * A concurrent queue, since tests add files from their own thread while the event thread polls
     * them.
     */
    final ConcurrentLinkedQueue<File> files = new ConcurrentLinkedQueue<File>();
    final Vector<String> messages = new Vector<String>();
    int choosers = 0;

    Dialogs() {
        // Daemon, so this endless loop never keeps the JVM alive once the program's own threads
        // have ended.
        setDaemon(true);
        start();
    }

    public void run() {
        try {
            while (true) {
                // Runs on the event thread, where Swing components may be touched. A modal
                // dialog's own event loop still runs these calls, so the dialog is answered while
                // its opener blocks.
                SwingUtilities.invokeAndWait(this::answerOpenDialogs);
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void answerOpenDialogs() {
        for (Window window : Window.getWindows()) {
            if (!(window instanceof JDialog) || !window.isShowing()) {
                continue;
            }
            // A showing dialog with an empty content pane would throw here and end this thread.
            Component content = ((JDialog) window).getContentPane().getComponent(0);
            if (content instanceof JFileChooser) {
                JFileChooser chooser = (JFileChooser) content;
                // Counted whether approved or cancelled, so tests can tell how many choosers
                // opened.
                choosers++;
                File file = files.poll();
                if (file == null) {
                    // With no file left the choice is cancelled, as a user closing the chooser
                    // would.
                    chooser.cancelSelection();
                } else {
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                }
            } else if (content instanceof JOptionPane) {
                // The message is noted before setValue closes the pane's dialog.
                messages.add(String.valueOf(((JOptionPane) content).getMessage()));
                ((JOptionPane) content).setValue(JOptionPane.OK_OPTION);
            }
        }
    }

    /**
     * Starts the program as its start does, its dialogs answered with the files named; once the
     * window shows, closes it as a user would.
     */
    public static void main(String[] args) throws Exception {
        Dialogs dialogs = new Dialogs();
        for (String name : args) {
            dialogs.files.add(new File(name));
        }
        Frame1.main(args);
        // Runs only once Frame1.main has returned; only the program's own window is sent the
        // closing event.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof Frame1) {
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            }
        }
    }
}
