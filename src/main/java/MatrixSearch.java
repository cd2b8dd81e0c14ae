import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

class MatrixSearch {

    double[][] matrix;
    //true when the matrix holds log scores (any value above 1)
    boolean log = false;
    //holds sequence information
    public String strseq;
    //holds the coordinates read from the coordinate file
    public Vector coord;
    //holds the start positions of the matches, unsorted
    public Vector matches;
    //holds raw scores for reverse orientation
    public double[] revprob;
    //holds raw scores for forward orientation
    public double[] prob;
    //holds orientation information, 1 for forward, -1 for reverse
    public Vector orient;
    public int width = 0;
    //holds order of importance, descending
    // so order[0] is the index of the greatest score and
    // order[order.length-1] is the last
    public int[] order;
    //holds the final scores for high quality + and - strand
    public Vector finalscore;
    //percent of max score to filter ratio
    private double percenttoshow;

    
    public MatrixSearch(String matrixloc, final String seqloc, String coordloc, final double per ) throws IOException { 

        percenttoshow = per;
        
        File file = new File(seqloc);   
        BufferedReader br = new BufferedReader(new FileReader(file));
        String str = br.readLine();
        strseq = str;
        br.close();
        
        File coordfile = new File(coordloc);
        BufferedReader coordreader = new BufferedReader(new FileReader(coordfile));    
        coord = new Vector();

        // this reads all the coordinates from the file and holds them in a vector called coord
        for (String line = coordreader.readLine(); line != null && !line.isEmpty(); line = coordreader.readLine()) {
	   	coord.addElement(new Coords(line));
    	}
        coordreader.close();
    
    	System.out.println("Loading...." + matrixloc);
        file = new File(matrixloc);
        System.out.println("Loading2....");

        br = new BufferedReader(new FileReader(file)); 
        System.out.println("Loading1.2...");

        //get matrix dimensions and build the matrix.
        Vector tempmap = new Vector();
        double[] fillmap = new double[ 4 ];
        int height = 0;
        String readmap = br.readLine();
	    
        // The != "" test compares references, so a blank line still enters the loop and is skipped
        // only because it has no tokens.
        while ( readmap != null && readmap != "" ) {
            StringTokenizer c = new StringTokenizer(readmap);
            if (c.hasMoreTokens()) {
                //get the data for each row in the new PWM
                fillmap[0] = Double.valueOf( c.nextToken().trim() ).doubleValue();
                fillmap[1] = Double.valueOf( c.nextToken().trim() ).doubleValue();
                fillmap[2] = Double.valueOf( c.nextToken().trim() ).doubleValue();
                fillmap[3] = Double.valueOf( c.nextToken().trim() ).doubleValue();
                // A value above 1 marks the whole matrix as log scores, so one such value switches
                // every score to addition.
                if (fillmap[0] > 1 || fillmap[1] > 1 || fillmap[2] > 1 || fillmap[3] > 1 ) {
                    log = true;
                }
                height++;
                    
                //fillmap is reused for every row, so each row is
                // stored as a clone
                tempmap.addElement(fillmap.clone());
	    
            }
            readmap = br.readLine(); 
        }
        br.close();

        width = height;
        matrix = new double[height][4];
        for(int i = 0; i < height; i++) {
            matrix[i] = (double[])tempmap.elementAt(i);
        }

        // With log scores the best possible score is the sum of row maxima, otherwise their
        // product; for rows with maxima 0.5 and 0.8 that product is 0.4.
        double maxscore = 0;
        if (log == true) {
            for (int e = 0; e < height; e++) {
       
                // The -1000 floor bounds each row maximum from below.
                double max = Math.max(matrix[e][0],
                               Math.max(matrix[e][1],
                                 Math.max(matrix[e][2],
                                   Math.max(matrix[e][3], -1000))));
                maxscore += max;
            }
        } else {
            maxscore = 1;
            for (int e = 0; e < height; e++) {

                double max = Math.max(matrix[e][0],
                            Math.max(matrix[e][1],
                             Math.max(matrix[e][2],
                              Math.max(matrix[e][3], -1000))));
                maxscore *= max;
                
            }
                    
        }
        System.out.println("THE MAX SCORE IS " + maxscore);
        // The cutoff is the best score less the given fraction of it; for maximum 10 and fraction
        // 0.2 it is 8.
        double mapcutoff = maxscore-maxscore*percenttoshow;

        //vector coord holds the cordinates for all repeat elements in the chromosome
        
        prob = new double[str.length()];
        revprob = new double[str.length()];
        matches = new Vector();
        orient = new Vector();
        finalscore = new Vector();
        int numPrinted = 0;

        // Windows start from 0 up to and including length minus height, the last whole window.
        int end = str.length() - height;
        for (int e = 0; e <= end; e++) {
            String w = str.substring(e,e+height);
            prob[e] = score(w);
            revprob[e] = revScore(w);
            // Reverse is tested before forward, so at one position a reverse hit is stored ahead
            // of a forward one.
            if ((log == false && revprob[e] > mapcutoff) || ( log == true && revprob[e] > mapcutoff ) ) {
                numPrinted++;
                // matches, orient and finalscore gain one element each together and stay
                // index-aligned.
                matches.add(Integer.toString(e));
                orient.add(Integer.toString(-1));
                finalscore.add(Double.toString(revprob[e]));
            }
            if ((log == false && prob[e] > mapcutoff) || ( log == true && prob[e] > mapcutoff ) ) {
                numPrinted++;
                matches.add(Integer.toString(e));
                orient.add(Integer.toString(1));
                finalscore.add(Double.toString(prob[e]));
            }
        }

        System.out.println(numPrinted + " printed");
        order = sort(finalscore);
        for (int e = 0; e < order.length; e++) {
            System.out.println(order[e]);
        }
    }

    /*
      takes a vector of doubles as a string and sorts them in descending order
    */
    private int[] sort(Vector s) {
        // The clone lets entries be removed while the caller's vector stays intact.
        Vector params = (Vector) s.clone();
        int[] finalarray = new int[params.size()];
        double maxval = 0;
        double compare = 0;
        int maxindex = 0;
        Vector indexship = new Vector(params.size());
        for (int i = 0; i < params.size(); i++) {
            indexship.add(String.valueOf(i));
        }
        
        // Selection sort: each pass picks the largest remaining value and removes it, O(n squared)
        // overall.
        for (int n = 0; n < finalarray.length; n++) {
            maxindex = 0;
            for (int k = 0; k < params.size(); k++) {            
                compare = Double.valueOf((String) params.elementAt(k)).doubleValue();
                maxval =  Double.valueOf((String) params.elementAt(maxindex)).doubleValue();
                // Strict greater-than keeps the first of equal scores, so ties keep their input
                // order.
                if (compare > maxval) {
                    maxindex = k;
                }
            }
            System.out.println(maxval);
            // indexship shrinks alongside params, so it maps the current position back to the
            // original index.
            finalarray[n] = Integer.valueOf((String) indexship.elementAt(maxindex)).intValue();
            indexship.remove(maxindex);
            params.remove(maxindex);
            
        }
        for (int i = 0; i < finalarray.length; i++) {
                System.out.print(i+ " ");
        }
        return finalarray;
    }

    public int getWidth() {
        return width;
    }
    
    /*
      The following two methods takes a string and breaks it down into
      individual character in order to get the score for the string.
      #score gets the forward score & #revScore the reverse.
    */
    public double score(String s) {

        char[] c = s.toCharArray();
        double calculated = 0;
        double solution;
        if (log == true) {
            solution = 0;
        } else {
            solution = 1; 
        }

        for (int i = 0; i < s.length(); i++) {
            // Characters other than upper-case A, C, G or T reuse the previous base's value, or 0
            // at the first position.
            switch (c[i]) {
              case 'A':
                calculated = matrix[i][0];
                break;
              case 'C':
                calculated = matrix[i][1];
                break;
              case 'G':
                calculated = matrix[i][2];
                break;
              case 'T':
                calculated = matrix[i][3];
                break;
                
        }
      // Log scores add, others multiply, matching the max-score rule.
      if ( log == true ) {
        solution = solution + calculated;
      } else { 
        solution = solution * calculated;
      }
    }   
    return solution;
    }
    
    public double revScore(String s) {

        char[] c = s.toCharArray();
        double calculated = 0;
        double solution;
        if (log == true) {
            solution = 0;
        } else {
            solution = 1; 
        }

        // Reads the window from its last character backwards against rows from the top, with each
        // base mapped to its complement's column.
        for (int i = s.length()-1; i >= 0; i--) {
            switch (c[s.length()-i-1]) {
                //it's the opposite because
            //it's a reverse calculation
            case 'A':
            calculated = matrix[i][3];
                break;
            case 'C':
            calculated = matrix[i][2];
                break;
            case 'G':
            calculated = matrix[i][1];
                break;
            case 'T':
            calculated = matrix[i][0];
            break;
                
            }
            if  ( log == true ) {
            solution = solution + calculated;
            } else { 
            solution = solution * calculated;
            }
        }   
        return solution;
    }
    
    /*
      this static method returns a boolean which states
      whether or not the given location lies strictly
      inside the element described by the coordinates
    */
    public static boolean inside (Coords a, int b) {

        // Both ends are exclusive, so a location equal to start or end is outside.
        if ((a.reverse == false) && (a.start < b) && (a.end > b)) {
            return true;
        }

        if ( (a.reverse == true) && (a.start > b) && (a.end < b)) {
            return true;
        }

        return false;

    }

    /*
      this static method gets the name of an element that 
      the current coordinate sits in.
    */
    public static String getName(Vector tree, int location) {

        Coords c;
        for (int e = 0 ; e < tree.size(); e++) {

            c = (Coords) tree.elementAt(e);

            Coords c2;
            if (e < tree.size()-1) {
                c2 = (Coords) tree.elementAt(e+1);
            } else {
	        // The last element pairs with the first to form the wrap-around between pair.
	        c2 = (Coords) tree.elementAt(0);
            }

            if (inside(c,location)) {
                return c.name;
            }

            else if (inside(c,location) == false && inside(c2,location) == false && (c2.start > location || c2.end > location)) {
                return "Between " + c.name + " and " + c2.name;
            }
          
        }

        return "not found";
    }
    
    /*this method gets the orientation of the match that
      starts at the given location, or -2 if there is none. */
    public int getElementOrient( int location) {
    
        boolean found = false;
        int h = 0;
        while (found==false && h < matches.size()) {
          System.out.println(matches.elementAt(h));
          // Returns the orientation of the first match at the location; when both strands match
          // there, the reverse one, stored first, is returned.
          if (Integer.valueOf(String.valueOf(matches.elementAt(h))).intValue()==location) {
            //return whether it's 1 or -1
            found = true;
            return Integer.valueOf(String.valueOf(orient.elementAt(h))).intValue();
          }
          //matches and orientation vector elements are 1 to 1
          h = h + 1;
        }
        
        return -2;
      
      }
    
    

}
