/*
 * Drives a real Frame1 window through its menus, table, slider and button, and checks what it
 * shows after searching a fixed 3000-base sequence. One static Dialogs thread, shared by every
 * test, answers the modal dialogs. Each test queues the matrix, sequence and coordinate files
 * before building its window, and tests that export, save or reload queue more files before
 * acting. Events go through SwingUtilities.invokeAndWait, so the window's state can be read as
 * soon as a helper returns. One test starts the program in a second JVM through Dialogs.main and
 * checks its exit code.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class Frame1Test {
    /**
     * Dialogs starts its daemon thread in its constructor, so one instance polls for the life of
     * the JVM. Its file queue, chooser count and message list carry over from test to test.
     */
    static final Dialogs dialogs = new Dialogs();
    /**
     * Written once by writeFiles and reused by every test; MatrixSearchTest.write marks them for
     * deletion when the JVM exits.
     */
    static File matrix;
    static File sequence;
    static File coords;
    /**
     * The full sequence, kept so tests can compare table rows with substrings of it.
     */
    static String seq;
    /**
     * Built by start and disposed by close, so each test gets a fresh window.
     */
    Frame1 frame;

    @BeforeClass
    public static void writeFiles() throws IOException {
        // 3000 bases of A and T, with the motif GCCGCG planted forward at 700, 1200, 1800 and 2800,
        // reverse at 500, GCCGCC (score 11) at 2300 and GCAGCG (9, below the 10% cutoff) at 2600.
        StringBuilder bases = new StringBuilder();
        // The fixed seed gives the same background bases on every run.
        Random random = new Random(1);
        for (int i = 0; i < 3000; i++) {
            bases.append(random.nextBoolean() ? 'A' : 'T');
        }
        int[] at = {700, 1200, 1800, 2800, 500, 2300, 2600};
        String[] planted = {"GCCGCG", "GCCGCG", "GCCGCG", "GCCGCG", "CGCGGC", "GCCGCC", "GCAGCG"};
        for (int i = 0; i < at.length; i++) {
            // Each planted string overwrites six bases in place, so the sequence stays 3000 long
            // and a match's position is its 0-based string index.
            bases.replace(at[i], at[i] + 6, planted[i]);
        }
        seq = bases.toString();
        // Six rows, one for each base of the six-base planted strings.
        matrix = MatrixSearchTest.write("-1 -1 2 -1\n-1 2 -1 -1\n-1 2 -1 -1\n-1 -1 2 -1\n-1 2 -1 -1\n-1 1 2 -1\n");
        sequence = MatrixSearchTest.write(seq + "\n");
        // When the second number is smaller, the gene is drawn in row 3 with a leftward arrow, as
        // the view tests show for G2, G4 and G6.
        coords = MatrixSearchTest.write("G1 100 600\nG2 900 650\nG3 1000 1400\nG4 2000 1500\nG5 2100 2500\nG6 2900 2550\n");
    }

    @Before
    public void start() throws Exception {
        // Dialogs hands out queued files first in, first out, so this order must match the order
        // in which the window asks for them.
        dialogs.files.add(matrix);
        dialogs.files.add(sequence);
        dialogs.files.add(coords);
        frame = new Frame1();
        frame.setVisible(true);
    }

    @After
    public void close() {
        frame.dispose();
    }

    static void mouse(Component component, int id, Point at, int clicks) throws Exception {
        // Left button with no modifiers; invokeAndWait returns only after the component's
        // listeners have run on the event thread.
        SwingUtilities.invokeAndWait(() -> component.dispatchEvent(
                new MouseEvent(component, id, 0, 0, at.x, at.y, clicks, false, MouseEvent.BUTTON1)));
    }

    static void release(Component component) throws Exception {
        // Only a release is sent, at (1, 1) inside the component; the tests use this to fire menu
        // items and the button.
        mouse(component, MouseEvent.MOUSE_RELEASED, new Point(1, 1), 1);
    }

    static JMenuItem item(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            // Matching by prefix lets callers pass a position with a trailing space, so "700 "
            // picks "700 12.0 forward" and cannot pick an item for 7000.
            if (menu.getItem(i).getText().startsWith(text)) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no item " + text);
    }

    void view(int position) throws Exception {
        release(item(frame.jMenuMatches, position + " "));
    }

    String row(int row) {
        // Each cell holds one character, so the string's index i is table column i.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < frame.jTable1.getColumnCount(); i++) {
            text.append(frame.jTable1.getValueAt(row, i));
        }
        return text.toString();
    }

    // presses on a cell, drags the selection on to toColumn and releases there
    void click(int row, int column, int toColumn, int clicks) throws Exception {
        // The press and release land inside the first cell, while changeSelection extends the
        // selection to toColumn between them, so a release handler sees columns column..toColumn
        // selected.
        Rectangle cell = frame.jTable1.getCellRect(row, column, false);
        mouse(frame.jTable1, MouseEvent.MOUSE_PRESSED, new Point(cell.x + 1, cell.y + 1), clicks);
        SwingUtilities.invokeAndWait(() -> frame.jTable1.changeSelection(row, toColumn, false, true));
        mouse(frame.jTable1, MouseEvent.MOUSE_RELEASED, new Point(cell.x + 1, cell.y + 1), clicks);
    }

    static SimpleBrowser browser(String title) {
        for (Window window : Window.getWindows()) {
            // A SimpleBrowser takes the clicked gene's name as its title, so the title picks out
            // the page for that gene.
            if (window instanceof SimpleBrowser && window.isShowing() && title.equals(((SimpleBrowser) window).getTitle())) {
                return (SimpleBrowser) window;
            }
        }
        throw new AssertionError("no page " + title);
    }

    static int run(String... files) throws Exception {
        // Runs the current JVM's java with the same class path, main class Dialogs and the file
        // names as arguments.
        String[] command = new String[files.length + 4];
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = "Dialogs";
        System.arraycopy(files, 0, command, 4, files.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File("target/program.log")).start();
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError("the program did not end");
        }
        return process.exitValue();
    }

    @Test
    public void startLoadsTheSearchIntoTheWindow() {
        assertEquals("MotifScan 1.0 Beta", frame.getTitle());
        assertEquals("File", frame.jMenuFile.getText());
        assertEquals("Display (10.0%)", frame.jMenuDisplay.getText());
        // Six of the seven planted strings pass the default cutoff; GCAGCG at 2600 does not. Items
        // are in position order, so item 0 is 500 and item 4 is 2300.
        assertEquals("Matches (6)", frame.jMenuMatches.getText());
        assertEquals("500 12.0 reverse", frame.jMenuMatches.getItem(0).getText());
        assertEquals("2300 11.0 forward", frame.jMenuMatches.getItem(4).getText());
        assertEquals(6, frame.jSlider1.getValue());
        assertEquals("500", frame.jTextField9.getText());
        // Twice the width of 500: one column per base, 500 on each side of the match.
        assertEquals(1000, frame.jTable1.getColumnCount());
    }

    @Test
    public void cancellingTheDialogsOrClosingTheWindowEndsTheProgram() throws Exception {
        // With no files queued, Dialogs cancels the first chooser and the program exits with 1.
        // With all three, the window opens, Dialogs.main closes it and the exit code is 0.
        assertEquals(1, run());
        assertEquals(0, run(matrix.getPath(), sequence.getPath(), coords.getPath()));
    }

    @Test
    public void viewShowsTheMatchWithItsGenes() throws Exception {
        view(700);
        assertEquals("Position: 700 Score:  12.0 forward", frame.jTextField1.getText());
        assertEquals("700", frame.jTextField6.getText());
        // The view runs from 700 - 500 = 200 up to 1200, exclusive.
        assertEquals(seq.substring(200, 1200), row(0));
        // Row 1 labels every tenth column with its position.
        assertTrue(row(1).startsWith("200       210       220"));
        // G1 100..600 began before the view; G3 starts at 1000. G2 runs 900 down to 650.
        assertEquals("->  |", row(2).substring(399, 402) + row(2).substring(799, 801));
        // Column = position - 200: G2's 650 lands at 450 and its 900 at 700.
        assertEquals(" <--| ", row(3).substring(449, 452) + row(3).substring(699, 702));
    }

    @Test
    public void viewKeepsRowsAlignedAtEveryEdge() throws Exception {
        view(1800); // view 1300..2299: G4 2000..1500 lies inside
        // Columns count from 1300, so G4's 1500 is column 200 and its 2000 is column 700.
        assertEquals(" <| ", row(3).substring(199, 201) + row(3).substring(700, 702));
        view(2300); // view 1800..2799 reaches past the last gene, G6 2900..2550
        assertEquals("|->  ", row(2).substring(300, 301) + row(2).substring(699, 701) + row(2).substring(998));
        // G6's 2550 is column 2550 - 1800 = 750; the last two columns hold dashes because the gene
        // runs on past 2799.
        assertEquals(" <--", row(3).substring(749, 751) + row(3).substring(998));
        view(1200); // view 700..1699: labels of three and four digits, ten columns each
        // Column 290 is position 700 + 290 = 990.
        assertEquals("990       1000      1010", row(1).substring(290, 314));
        view(500); // pos equal to window: view 0..999
        assertEquals(seq.substring(0, 1000), row(0));
        assertEquals("500", frame.jTextField6.getText());
        view(2800); // view 2300..2999 then 0..299
        // Positions 2300..2999 fill 700 columns and 0..299 fill the last 300, still 1000 in all.
        assertEquals(seq.substring(2300) + seq.substring(0, 300), row(0));
        assertEquals("2800", frame.jTextField6.getText());
        // Column 200 is 2300 + 200 = 2500, where G5 ends.
        assertEquals("->", row(2).substring(199, 201));
    }

    @Test
    public void sliderEnablesTheBestMatchesOnly() throws Exception {
        // Lowering the slider from 6 to 5 disables only item 4, the 2300 match, whose 11.0 is the
        // lowest score.
        SwingUtilities.invokeAndWait(() -> frame.jSlider1.setValue(5));
        assertEquals("5", frame.jTextField8.getText());
        for (int i = 0; i < 6; i++) {
            assertEquals(i != 4, frame.jMenuMatches.getItem(i).isEnabled());
        }
    }

    @Test
    public void topPercentRerunsTheSearch() throws Exception {
        // With best score 12, a 28% cutoff is 12 - 0.28 * 12 = 8.64, so the 9.0 match at 2600 now
        // passes; at 10% the cutoff was 10.8.
        release(item(frame.jMenuDisplay, "Top 28%"));
        assertEquals("Display (28.0%)", frame.jMenuDisplay.getText());
        assertEquals("Matches (7)", frame.jMenuMatches.getText());
        assertEquals("2600 9.0 forward", item(frame.jMenuMatches, "2600 ").getText());
    }

    @Test
    public void widthRebuildsTheTableForANumberOnly() throws Exception {
        // A width that is not a number leaves the table at 1000 columns; 100 gives 2 * 100 = 200.
        frame.jTextField9.setText("wide");
        release(frame.jButton1);
        assertEquals(1000, frame.jTable1.getColumnCount());
        frame.jTextField9.setText("100");
        release(frame.jButton1);
        assertEquals(200, frame.jTable1.getColumnCount());
    }

    @Test
    public void tableClickShowsGenePositionAndWidth() throws Exception {
        view(700);
        // Row 2, columns 0..4, are positions 200..204 inside G1, so the width is 5.
        click(2, 0, 4, 1);
        assertEquals("G1", frame.jTextField5.getText());
        assertEquals("200", frame.jTextField6.getText());
        assertEquals("5", frame.jTextField7.getText());
        // Column 460 is 200 + 460 = 660, inside G2's 650..900.
        click(3, 460, 460, 1);
        assertEquals("G2", frame.jTextField5.getText());
        assertEquals("660", frame.jTextField6.getText());
        assertEquals("1", frame.jTextField7.getText());
        view(2800);
        // The first 700 columns hold 2300..2999, so column 750 wraps to 750 - 700 = 50.
        click(3, 750, 750, 1);
        assertEquals("50", frame.jTextField6.getText());
    }

    @Test
    public void doubleClickOnAGeneShowsItsPage() throws Exception {
        // A loopback socket on a free port acts as the JVM's HTTP proxy. It answers one request
        // with a page whose body is the request line, so the page shows the URL asked for. The
        // proxy properties stay set after this test.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            new Thread(() -> {
                try (Socket socket = proxy.accept()) {
                    String request = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                    socket.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Type: text/html\r\n\r\n<html><body>"
                            + request + "</body></html>").getBytes());
                } catch (IOException e) {
                    System.out.println(e);
                }
            }).start();
            view(700);
            click(2, 0, 0, 2);
            // Double-clicking does not start an editor because MyTableModel makes every cell
            // read-only.
            assertFalse(frame.jTable1.isEditing());
            SimpleBrowser page = browser("G1");
            // Waits up to 100 * 100 ms = 10 seconds for the answered page to appear in the pane.
            for (int i = 0; i < 100 && !page.jEditorPane1.getText().contains("locus=G1"); i++) {
                Thread.sleep(100);
            }
            assertTrue(page.jEditorPane1.getText().contains("GenePage.spl?locus=G1"));
            page.dispose();
        }
        // the proxy is closed now, so the page cannot be loaded
        click(3, 460, 460, 2);
        // The proxy port is closed, so setPage throws and SimpleBrowser shows its error text.
        assertTrue(browser("G2").jEditorPane1.getText().startsWith("Could not load"));
        browser("G2").dispose();
    }

    @Test
    public void exportAndSaveOutputWriteTheResults() throws Exception {
        // Each export or save pops a chooser, which Dialogs answers with the next queued empty
        // temporary file.
        File exported = MatrixSearchTest.write("");
        dialogs.files.add(exported);
        release(frame.jMenuFileExport);
        List<String> lines = Files.readAllLines(exported.toPath());
        assertEquals(6, lines.size());
        assertEquals("500 12.0 reverse", lines.get(0));
        assertEquals("2300 11.0 forward", lines.get(4));
        // Dialogs notes the message text before closing the message dialog.
        assertTrue(dialogs.messages.contains("Results Exported!"));

        File saved = MatrixSearchTest.write("");
        dialogs.files.add(saved);
        release(frame.jMenuFileSaveOutput);
        lines = Files.readAllLines(saved.toPath());
        assertEquals("100 600 G1 false ", lines.get(0));
        assertEquals("500 700 1200 1800 2300 2800 ", lines.get(7));
        assertEquals("-1 1 1 1 1 1 ", lines.get(10));
        assertEquals("6", lines.get(11));
        // Match indices ranked by the scores on the next line; index 4, the only 11.0, comes last.
        assertEquals("0 1 2 3 5 4 ", lines.get(12));
        assertEquals("12.0 12.0 12.0 12.0 11.0 12.0 ", lines.get(13));
    }

    @Test
    public void openSourcesAfterAReloadAsksOnceForTheNewFiles() throws Exception {
        // Rerunning the search first checks that a later Open Sources asks exactly three choosers
        // and no extra ones.
        release(item(frame.jMenuDisplay, "Top 10%"));
        int asked = dialogs.choosers;
        dialogs.files.add(matrix);
        dialogs.files.add(MatrixSearchTest.write(seq.substring(0, 1000) + "\n"));
        dialogs.files.add(coords);
        release(frame.jMenuFileOpenSources);
        assertEquals(asked + 3, dialogs.choosers);
        // With only bases 0..999 left, only the matches at 500 and 700 remain.
        assertEquals("Matches (2)", frame.jMenuMatches.getText());
    }
}
