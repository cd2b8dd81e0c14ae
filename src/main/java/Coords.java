/*
 * Parses one whitespace-separated line of name, start and end into an element's coordinates,
 * flagged as reversed when start exceeds end.
 */
import java.util.StringTokenizer;

class Coords {
    int start;
    int end;
    String name;
    boolean reverse = false;

    public Coords(String line) {
        StringTokenizer tknzr = new StringTokenizer(line);
        name = tknzr.nextToken().trim();
        start = Integer.valueOf(tknzr.nextToken().trim()).intValue();
        end = Integer.valueOf(tknzr.nextToken().trim()).intValue();
        // Equal start and end count as forward.
        if (start > end) {
            reverse = true;
        }
    }

    public String toString() {
        return ("" + start + " " + end + " " + name + " " + reverse);
    }
}
