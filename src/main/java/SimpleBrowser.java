import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * A window titled with the given name that shows the page at the given URL. When the page cannot
 * be loaded, the window says why.
 */
class SimpleBrowser extends JFrame {
    JEditorPane jEditorPane1 = new JEditorPane();

    public SimpleBrowser(String title, String url) {
        super(title);
        // Read-only, so the user cannot type into the loaded page.
        jEditorPane1.setEditable(false);
        try {
            jEditorPane1.setPage(url);
        } catch (IOException e) {
            // The window still opens, and its text names the URL and the exception.
            jEditorPane1.setText("Could not load " + url + ": " + e);
        }
        getContentPane().add(new JScrollPane(jEditorPane1));
    }
}
