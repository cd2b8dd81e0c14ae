/*
 * Checks MatrixSearch on small hand-built inputs. For a log-score matrix and a probability matrix
 * it checks which windows pass the cutoff, with their strand, score and ranking. It also checks
 * how getName names a position against a list of genes. Inputs are written to temporary files
 * because MatrixSearch takes paths.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class MatrixSearchTest {

    /**
     * The file is deleted when the JVM exits; Frame1Test uses this helper too.
     */
    static File write(String text) throws IOException {
        File file = File.createTempFile("motifscan", ".txt");
        file.deleteOnExit();
        Files.writeString(file.toPath(), text);
        return file;
    }

    /**
     * The constructor also takes a coordinates path, so a one-gene file fills it; these tests do
     * not look at genes.
     */
    static MatrixSearch search(String matrix, String sequence, double fraction) throws IOException {
        return new MatrixSearch(write(matrix).getPath(), write(sequence + "\n").getPath(),
                write("G1 1 2\n").getPath(), fraction);
    }

    @Test
    public void logMatrixScoresAddOnBothStrandsAboveTheCutoff() throws IOException {
        // motif ACT, with C scoring 2 in its last row: best 9, cutoff 9 - 0.2 * 9 = 7.2.
        // ACC (8) at 2, ACT (9) at 6 and AGT, the reverse complement of ACT, at 11: the last
        // window. TCC and CCC (5) stay below the cutoff.
        MatrixSearch search = search("3 0 0 0\n0 3 0 0\n0 2 0 3\n", "CCACCCACTCCAGT", 0.2);
        assertEquals(Arrays.asList("2", "6", "11"), search.matches);
        assertEquals(Arrays.asList("1", "1", "-1"), search.orient);
        assertEquals(Arrays.asList("8.0", "9.0", "9.0"), search.finalscore);
        // Ranks the scores 8, 9, 9 as indices 1 and 2 (the 9s, in position order), then 0.
        assertArrayEquals(new int[] {1, 2, 0}, search.order);
    }

    @Test
    public void probabilityMatrixScoresMultiply() throws IOException {
        MatrixSearch search = search("0.7 0.1 0.1 0.1\n0.1 0.7 0.1 0.1\n0.1 0.1 0.1 0.7\n", "GACTGAGTG", 0.5);
        assertEquals(Arrays.asList("1", "5"), search.matches);
        assertEquals(Arrays.asList("1", "-1"), search.orient);
        // AGT at 5 is ACT on the reverse strand; its score is 0.7 * 0.7 * 0.7 = 0.343.
        assertEquals(0.343, Double.parseDouble((String) search.finalscore.elementAt(1)), 1e-9);
    }

    @Test
    public void getNameNamesTheGeneOrItsNeighbours() {
        Vector genes = new Vector();
        genes.add(new Coords("G1 100 600"));
        genes.add(new Coords("G2 900 650"));
        genes.add(new Coords("G3 1000 1400"));
        // 700 lies inside G2's 650..900; 620 lies between G1's end at 600 and G2's 650; 2000 lies
        // past every gene.
        assertEquals("G2", MatrixSearch.getName(genes, 700));
        assertEquals("Between G1 and G2", MatrixSearch.getName(genes, 620));
        assertEquals("not found", MatrixSearch.getName(genes, 2000));
    }
}
