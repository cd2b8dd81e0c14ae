/*
 * Builds a Swing window that loads a matrix file, a sequence file and a coordinates file into a
 * MatrixSearch, lists the search's matches in a menu, and shows a chosen match in a table with
 * rows for bases, position labels and forward and reverse feature marks. The constructor runs the
 * open-files handler, which builds the search and calls initComponents; initComponents rebuilds
 * the table, slider and menus every time a search or the window width changes. Picking a match
 * item runs jMenuMouseReleased, which fills seq, numbers, layout, fcontigs and rcontigs.
 * jTableMouseReleased reads those arrays, so it needs a match to have been shown first.
 */
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

public class Frame1 extends JFrame {
	
	/**
	 * Current search result, read by every handler; a reload that fails leaves the earlier one
	 * here.
	 */
	MatrixSearch search;
    /**
     * Paths chosen in the three open dialogs, kept so the Display menu can rerun the search on the
     * same files.
     */
    String mfile;
    String sfile;
    String cfile;
    
    /**
     * Table backing array of six rows by 2*window columns; only row 0 is set to empty strings
     * here, and rows 0 to 3 are filled when a match is shown.
     */
    Object[][] data;
    String[] columnNames;
    int showpos;
    /**
     * Bases shown around the selected match, 2*window long once a match has been chosen.
     */
    String seq;
    String num;
    /**
     * Position labels, each padded to ten characters and written every ten bases, read one
     * character per table column.
     */
    String numbers;
    /**
     * Per-column marks and matching coordinate objects for the forward strand, and below them for
     * the reverse strand; a null entry means no feature at that column.
     */
    char[] forwardcontig;
    Coords [] fcontigs;
    char[] reversecontig;
     Coords [] rcontigs;
    
    /**
     * Bases shown on each side of the selected position; the table has 2*window columns, and the
     * width button resets it from jTextField9.
     */
    int window=500;
    boolean listenersAdded=false;
    /**
     * Absolute sequence position of each table column, built by getNumbers.
     */
    int[] layout;
    /**
     * Fraction passed to MatrixSearch; 0.1 is shown in the Display menu title as 10.0%.
     */
    double percenttoshow=0.1;
    
    JMenuBar  jMenuBar1 =new  JMenuBar();
    JMenu   jMenuFile  =new   JMenu();
    JMenu   jMenuDisplay  =new   JMenu();
    JMenuItem  jMenuFileOpenSources=new  JMenuItem();
    JMenuItem   jMenuFileSaveOutput=new  JMenuItem();
    JMenuItem  jMenuFileExport=new  JMenuItem();   
    JSeparator  jMenuFileSeparator1= new  JSeparator();
    JMenuItem  jMenuFileExit=new  JMenuItem();
    JMenu  jMenuMatches=new  JMenu();
    JTextField jTextField1 = new JTextField();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTable jTable1=new JTable();	
	JTextField jTextField2=new JTextField();
	JTextField jTextField3=new JTextField();
	JTextField jTextField4=new JTextField();
	JTextField jTextField5=new JTextField();
	JTextField jTextField6=new JTextField();
	JTextField jTextField7=new JTextField();
	JSlider jSlider1 = new JSlider();
	JTextField jTextField8 = new JTextField();
	JButton  jButton1 = new JButton("Width");
	JTextField  jTextField9 = new JTextField(String.valueOf(window));

	CustomTableCellRenderer renderer;
    JFileChooser  filechooser = new JFileChooser();
	
	
	//Construct the frame
	public Frame1() throws IOException {
		
				
		search=null;			
		jMenuFileOpenSourcesMouseReleased(null);
			// Throws a NullPointerException when no search could be loaded, which reaches main and
			// ends the program with exit code 1.
			search.strseq.length();
	
		System.out.println("done");
		
	}

	//Starts the program, and ends it when no search was loaded
	public static void main(String[] args) {
		try {
			new Frame1().setVisible(true);
		} catch (Exception e) {
			System.out.println(e);
			System.exit(1);
		}
	}

  
	//Component initialization
	public void initComponents() throws Exception{
		
		//one row per track, one column per base shown around the selected position
				
			data = new Object[6][2*window];
			// Blank column names keep the headers empty for all 2*window columns.
			columnNames=new String[2*window];
			for (int i=0;i<2*window;i++){
				data[0][i]="";
				columnNames[i]="";			
	
		}

		// A new model and table are made on each call, so a changed window takes effect through
		// the new column count.
		MyTableModel model = new MyTableModel(data,columnNames);
		jTable1=new JTable(model);
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	
		jTable1.setCellSelectionEnabled(true);
		jTable1.getTableHeader().setReorderingAllowed(false);
		
	
		renderer= new CustomTableCellRenderer();
		jTable1.setDefaultRenderer(Object.class, renderer);
		
		// The slider is removed and made again on each call, so its range always follows the
		// current search.
		getContentPane().remove(jSlider1);
		
		jSlider1=null;
		
		jTextField8.setText(String.valueOf(search.matches.size()));
		// The slider ends with its value and maximum both at the number of matches, so every match
		// item starts enabled.
		jSlider1 = new JSlider(JSlider.HORIZONTAL,0,search.order.length,search.order.length);
		jSlider1.setValue(search.matches.size());
		jSlider1.setMaximum(search.matches.size());
		
		
		
		// Cleared so the match and display items of an earlier search are not left behind.
		jMenuMatches.removeAll() ;
		jMenuDisplay.removeAll();
		
		
		jMenuBar1.setVisible(true);
		jMenuBar1.add(jMenuFile);
		jMenuBar1.add(jMenuDisplay);
		jMenuBar1.add(jMenuMatches);

		jMenuFile.setVisible(true);
		jMenuFile.setText("File");
		jMenuFile.add(jMenuFileOpenSources);
		jMenuFile.add(jMenuFileSaveOutput);
		jMenuFile.add(jMenuFileExport);
		jMenuFile.add(jMenuFileSeparator1);
		jMenuFile.add(jMenuFileExit);
		
		jMenuFileOpenSources.setVisible(true);
		jMenuFileOpenSources.setText("Open Sources");
		jMenuFileSaveOutput.setVisible(true);
		jMenuFileSaveOutput.setText("Save Output");
		jMenuFileExport.setVisible(true);
		jMenuFileExport.setText("Export Results");
		
		jMenuFileSeparator1.setVisible(true);
		jMenuFileExit.setVisible(true);
		jMenuFileExit.setText("Exit");

		
		jMenuDisplay.setVisible(true);
		jMenuDisplay.setText("Matches");
	
	  
      
		jMenuMatches.setVisible(true);
		jMenuMatches.setText("Matches");
		
		
		jTextField1.setSize(new Dimension(360, 30));	
		jTextField1.setVisible(true);
		jTextField1.setBackground(null);
		jTextField1.setText("None");		
		jTextField1.setLocation(new Point(20, 70));		
		
		jScrollPane1.setSize(new Dimension(600, 200));
		jScrollPane1.setVisible(true);
		jScrollPane1.setLocation(new Point(10,110));
		
		
		
		jScrollPane1.getViewport().add(jTable1);
		jTable1.setVisible(true);
		jTable1.setShowVerticalLines(false);
		jTable1.setPreferredScrollableViewportSize(new Dimension(600, 200));		
		
		jTextField2.setSize(new Dimension(50, 20));	
		jTextField2.setCaretColor(null);
		jTextField2.setVisible(true);
		jTextField2.setBackground(null);
		jTextField2.setText("Protein:");
		jTextField2.setForeground(null);
		jTextField2.setLocation(new Point(400, 20));	
		jTextField2.setEditable(false);
		
		jTextField3.setSize(new Dimension(60, 20));	
		jTextField3.setVisible(true);
		jTextField3.setBackground(null);
		jTextField3.setText("Position:");
		jTextField3.setLocation(new Point(400, 50));		
		jTextField3.setEditable(false);
		
		jTextField4.setSize(new Dimension(105, 20));	
		jTextField4.setVisible(true);
		jTextField4.setBackground(null);
		jTextField4.setText("Selection Width:");
		jTextField4.setLocation(new Point(400, 80));		
		jTextField4.setEditable(false);
		
		jTextField5.setSize(new Dimension(70, 20));	
		jTextField5.setVisible(true);
		jTextField5.setLocation(new Point(510, 20));	
		
		jTextField6.setSize(new Dimension(70, 20));	
		jTextField6.setVisible(true);
		jTextField6.setText("0");
		jTextField6.setLocation(new Point(510,50));			
		
		jTextField7.setSize(new Dimension(70, 20));	
		jTextField7.setVisible(true);
		jTextField7.setText("0");
		jTextField7.setLocation(new Point(510,80));		
		
		jSlider1.setSize(new Dimension(150, 20));	
		jSlider1.setVisible(true);		
		jSlider1.setMajorTickSpacing(10);
		jSlider1.setLocation(new Point(20,40));		
		
		jTextField8.setSize(new Dimension(40, 20));	
		jTextField8.setVisible(true);		
		jTextField8.setLocation(new Point(170,40));

		jTextField9.setSize(new Dimension(40, 20));	
		jTextField9.setVisible(true);		
		jTextField9.setLocation(new Point(220,40));	
		
		jButton1.setSize(new Dimension(90, 20));	
		jButton1.setVisible(true);
		
		jButton1.setLocation(new Point(270,40));	

		setSize(new Dimension(628, 361));
		// A null layout means each component sits at the size and location set on it above.
		getContentPane().setLayout(null);
		setJMenuBar(jMenuBar1);
		setTitle("MotifScan 1.0 Beta");
		setLocation(new Point(0, 0));
		
		getContentPane().add(jTextField1);
		getContentPane().add(jScrollPane1);
		getContentPane().add(jTextField2);
		getContentPane().add(jTextField3);
		getContentPane().add(jTextField4);
		getContentPane().add(jTextField5);
		getContentPane().add(jTextField6);
		getContentPane().add(jTextField7);
		getContentPane().add(jSlider1);
		getContentPane().add(jTextField8);
		getContentPane().add(jTextField9);
		getContentPane().add(jButton1);
		
		// initComponents runs again after each reload, so these listeners are registered once only.
		if (!listenersAdded) {
		listenersAdded=true;
		jMenuFileOpenSources.addMouseListener(new MouseAdapter() { public void mouseReleased(MouseEvent event) {
			 try{ jMenuFileOpenSourcesMouseReleased(event);
			 }
			 catch(Exception e ){ System.out.println(e);
			 }
		}});		
				
		jMenuFileExport.addMouseListener(new MouseAdapter() { public void mouseReleased(MouseEvent event) {
			 try{ jMenuFileExportMouseReleased(event);
			 }
			 catch(Exception e ){ System.out.println(e);
			 }
		}});	
		
		jMenuFileSaveOutput.addMouseListener(new MouseAdapter() { public void mouseReleased(MouseEvent event) {
			 try{ jMenuFileSaveOutputMouseReleased(event);	 }
			 catch(Exception e ){ System.out.println(e);
			 }
		}});	
		
		jMenuFileExit.addMouseListener(new MouseAdapter() { public void mouseReleased(MouseEvent event) {
			jMenuFileExitMouseClicked(event);
			}
		});			
		jButton1.addMouseListener(new MouseAdapter() { public void mouseReleased(MouseEvent event) {
			jButton1MouseClicked(event);
			}
		});
	addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent event) {
			thisWindowClosing(event);
		}});
		}
			
		jSlider1.addChangeListener(new ChangeListener() {
			  public void stateChanged(ChangeEvent e) {			  
			    jSlider1StateChanged(e);			
			  }
			});			

		
	// With 12 matches and percenttoshow 0.1 the titles read Matches (12) and Display (10.0%).
	jMenuMatches.setText("Matches ("+search.matches.size()+")");
	jMenuMatches.setAutoscrolls(true);
	jMenuDisplay.setText("Display ("+(float)(percenttoshow*100)+"%)");
	jMenuDisplay.setAutoscrolls(true);


	jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
	
	TableColumn column = null;
	// Each base column is four pixels wide, so the scroll bar is always shown to reach the full
	// view.
	for (int i = 0; i < 2*window; i++) {
	           column = jTable1.getColumnModel().getColumn(i);
	           column.setPreferredWidth(4);
	    }

	
	
		// Adds one item per match whose text is the match, its final score and reverse when the
		// orientation is -1, otherwise forward. jMenuMouseReleased parses the text before the
		// first space as the position, and the slider enables items by their index here.
		for (int i=0;i<search.matches.size();i++){		
			String scor;
			String or;
					if (Integer.valueOf((String)search.orient.elementAt(i)).intValue()==-1){
						scor=(String)search.finalscore.elementAt(i);						
						or="reverse";
					}else{
						scor=(String)search.finalscore.elementAt(i);						
						or="forward";
					}		
					
									
				  JMenuItem  menuitem=new  JMenuItem(search.matches.elementAt(i)+" "+scor+" "+or);

				jMenuMatches.add(menuitem);	
				menuitem.addMouseListener(new MouseAdapter() { public void mouseReleased(MouseEvent event) {
				System.out.println("You have clicked");
				jMenuMouseReleased(event);
				}});		
		
	
	}	
	
		// Makes twenty items from Top 2% to Top 40% in steps of two.
		for (int i=1;i<=20;i++){
			JMenuItem  menuitem=new JMenuItem("Top "+i*2+"%");	 	
			jMenuDisplay.add(menuitem);
			menuitem.addMouseListener(new MouseAdapter() { public void mouseReleased(MouseEvent event) {	
						// Splitting on space and percent sign turns Top 14% into Top and 14, so
						// percenttoshow becomes 0.14.
						StringTokenizer sms= new StringTokenizer(((JMenuItem)event.getSource()).getText()," %");
						sms.nextToken();
						percenttoshow=Double.valueOf(sms.nextToken())/100;
						
						
							// When the search fails the previous one is kept.
							try {
								search=new MatrixSearch(mfile, sfile, cfile,percenttoshow);
								
									search.strseq.length();							
									System.out.println("Creating new Frame");
									initComponents();
									System.out.println("Finished creating new Frame");
																	
								
							} catch (Exception e) {								
								System.out.println("ERROR");
								}																												
			}});			
		}
	
		
		 System.out.println("Build Done");      
      
			// Added to each new table, so one listener exists per table.
			jTable1.addMouseListener(new MouseAdapter() { public void mouseReleased(MouseEvent event) {
				System.out.println("You have clicked");
				System.out.println(jTable1.getSelectedRow());
				jTableMouseReleased( event);
				}});	
				jTable1.setCellSelectionEnabled( true );		    
  }
         
	
	//Grows the frame once by the menu bar height when it is first displayed
	private boolean mShown=false;
	public  void addNotify()
	{
		super.addNotify();
		if (mShown)
			return;
		// resize frame to account for menubar
		JMenuBar jMenuBar = getJMenuBar();
		if (jMenuBar != null) {
			// If the bar's preferred height were 20, a 361 pixel tall frame would grow to 381.
			int jMenuBarHeight = jMenuBar.getPreferredSize().height;
			Dimension dimension = getSize();
			dimension.height += jMenuBarHeight;
			setSize(dimension);				
		}
		mShown = true;
		}
	
	/**
	 * Hides and disposes the frame, then ends the program with status 0.
	 */
	void thisWindowClosing(WindowEvent event) {
			    this.setVisible(false);
			    this.dispose();
			    System.exit(0);
	}
	

	
	
	
public void jButton1MouseClicked(MouseEvent event) {
		try {
				// A non-numeric entry throws NumberFormatException, which is caught below, leaving
				// window as it was and skipping the rebuild.
				window=Integer.valueOf(jTextField9.getText()).intValue();
				System.out.println("Creating new Frame");
				initComponents();
				System.out.println("Finished creating new Frame");
			
		} catch (Exception e) {			
			
			System.out.println("ERROR");
			}																												

	}		

/**
 * Row 2 holds forward-strand features and row 3 reverse-strand features. The selected column
 * indexes fcontigs, rcontigs and layout, which gives the absolute position.
 */
public void jTableMouseReleased(MouseEvent event){		
	// Needs a match to have been shown, as layout, fcontigs and rcontigs are only filled by
	// jMenuMouseReleased; the selected column picks the absolute position from layout.
	jTextField7.setText(String.valueOf(jTable1.getSelectedColumnCount()));
	jTextField6.setText(String.valueOf(layout[jTable1.getSelectedColumn()]));
	String fcontigid;
	String rcontigid;
	
System.out.println(fcontigs[jTable1.getSelectedColumn()]);
// Columns with no feature give a single space as the name.
if (fcontigs[jTable1.getSelectedColumn()]== null){ fcontigid=" ";	}else fcontigid=fcontigs[jTable1.getSelectedColumn()].name;
if (rcontigs[jTable1.getSelectedColumn()]== null){ rcontigid=" ";	}else rcontigid=rcontigs[jTable1.getSelectedColumn()].name;

if (jTable1.getSelectedRow()==2){
	
	jTextField5.setText(fcontigid);
	String geneurl="http://www.tigr.org/tigr-scripts/CMR2/GenePage.spl?locus="+fcontigid;
	// A double click opens an 800 by 600 SimpleBrowser titled with the feature name and a gene
	// page address built from it; a single click only shows the name. Clicks on other rows only
	// update the position and width fields.
	if (event.getClickCount() >= 2) {
		SimpleBrowser smpl= new SimpleBrowser(fcontigid,geneurl);
		smpl.setSize(800,600);
		smpl.setVisible(true);
	}

	}
			if (jTable1.getSelectedRow()==3){
			jTextField5.setText(rcontigid);
				if (event.getClickCount() >= 2) {
					String geneurl="http://www.tigr.org/tigr-scripts/CMR2/GenePage.spl?locus="+rcontigid;
					SimpleBrowser smpl= new SimpleBrowser(rcontigid,geneurl);
					smpl.setSize(800,600);
					smpl.setVisible(true);
    				}
				}
		
			
	}

public void jSlider1StateChanged(ChangeEvent e) {
		int value = ((JSlider)e.getSource()).getValue();
				
		jTextField8.setText(String.valueOf(value));
			// Enables the items named by the first value entries of search.order and disables the
			// rest; with value 3 only items order[0], order[1] and order[2] stay enabled.
			for (int i=0;i<value;i++){
				jMenuMatches.getItem(search.order[i]).setEnabled(true);
			}

			for (int i=value;i<search.matches.size();i++){
				jMenuMatches.getItem(search.order[i]).setEnabled(false);
			}

	}

public void jMenuMouseReleased(MouseEvent event){
		
	System.out.println("clicked");
	
		// Item text has the form position, space, score, space, orientation, as built in
		// initComponents.
		String temp=((JMenuItem)event.getSource()).getText();
		
		// The score part keeps its leading space, as it is cut from the first space onward.
		jTextField1.setText("Position: "+temp.substring(0,temp.indexOf(" "))+" Score: "+temp.substring(temp.indexOf(" ")));
		
		int pos=temp.indexOf(" ");

				// The text before the first space must be an integer or this throws
				// NumberFormatException.
				int tempi=Integer.valueOf(temp.substring(0,pos)).intValue();
				
				System.out.println("FILL IN CELLS"+tempi+" "+search.getWidth()+" "+search.getElementOrient(tempi));
				renderer.setCenter(window,search.getWidth(),search.getElementOrient(tempi));
				showpos=pos;
				
				
				pos=tempi;
				System.out.println("pos is "+pos);	
		
				
				// Each label is the position padded with spaces to ten columns.
				int start=0;
				int end=0;
				// The view holds window bases before pos and window bases after it, pos itself
				// being the first base of the second half. The sequence is treated as circular, so
				// either side may wrap past an end.
				// position labels are written every 10 bases
				if (pos<window){
					end=pos+window;
					
					//wrap around start;			
					int countr=0;
					start=(search.strseq.length())-(window-pos);
					seq=search.strseq.substring(start,search.strseq.length());
					seq+=search.strseq.substring(0,(pos+window));		
					numbers="";
					for (int i =start;i<search.strseq.length();i+=10){
						numbers+=String.format("%-10d",i);
												
						}
				
					for (int i =0;i<end;i+=10){
					numbers+=String.format("%-10d",i);						
					}
					
				}
				// With pos 9800 in a sequence of 10000 and window 500, the view is bases 9300 to
				// 9999 and then 0 to 299, with end2 and end both 300.
				if (pos>=window){
					numbers="";
					start=(pos-window);
					seq=search.strseq.substring((pos-window),pos);
					for (int i =pos-window;i<pos;i+=10){
					numbers+=String.format("%-10d",i);
					}
					if (pos+window>search.strseq.length()){
							seq+=search.strseq.substring(pos,search.strseq.length());
							int end2=(((pos+window)-search.strseq.length()));
							end=end2;
							
							System.out.println(start+" "+pos);
							
							seq+=search.strseq.substring(0,(end2));										
									for (int i =pos;i<search.strseq.length();i+=10){
										numbers+=String.format("%-10d",i);
									}
									for (int i =0;i<(end2);i+=10){
										numbers+=String.format("%-10d",i);
									}
						}else {
							System.out.println("adding end to "+(pos+window));
							seq+=search.strseq.substring(pos,(pos+window));
							end=(pos+window);
							for (int i =pos;i<(pos+window);i+=10){
								numbers+=String.format("%-10d",i);
							}
					}
				}
				
				System.out.println("System length "+seq.length());
				System.out.println(start+" "+end);
				
				// layout has one absolute position per character of seq, so column i of every row
				// refers to layout[i].
				layout=getNumbers(start,end,search.strseq.length());	
				System.out.println(layout.length);
				// fcount starts at one and grows at each forward end reached, so the printed count
				// is one more than the ends seen.
				int cnumber=0;int conc=0;int fcount=1;
				
				// fcontigs is sized by seq and rcontigs by layout; both lengths match by how they
				// are built.
				fcontigs= new Coords[seq.length()];
						
				forwardcontig = new char[seq.length()];
				reversecontig= new char[seq.length()];
				
				Coords temp2;
				int found=0;
				// Starts the forward scan one past the last forward coordinate that ends before the
				// first visible position. The scan relies on search.coord being ordered by position.
				for (int i =0;i<search.coord.size();i++){
					temp2=(Coords)search.coord.elementAt(i);
								if (temp2.reverse==false && temp2.end<layout[0]) conc=i+1;
					}
				for (int i =0;i<layout.length;i++){
					// Each column advances conc until a forward coordinate decides the column's
					// mark: '|' at a start, '>' at an end (which moves on to the next coordinate),
					// '-' inside, and blank with a null fcontigs entry when outside. Reverse
					// entries are stepped over. Past the last coordinate the column stays blank.
					while (found==0 && conc<search.coord.size())					{					
						temp2=(Coords)search.coord.elementAt(conc);
									if (temp2.reverse==false){
										cnumber=layout[i];
										if (temp2.start==layout[i]){forwardcontig[i]='|'; found=1;fcontigs[i]=temp2;}
										else if (temp2.end==layout[i] ) { forwardcontig[i]='>'; fcount++; conc++;
											found=1;fcontigs[i]=temp2;}
										else if (temp2.start<layout[i] && temp2.end>layout[i]){forwardcontig[i]='-';
											found=1;fcontigs[i]=temp2;}
										else if (!(temp2.start<=layout[i] && temp2.end>=layout[i])){
											forwardcontig[i]=' ';
											found=1;
											fcontigs[i]=null;											
										}
								} else{
								conc++;
								}
							}
					if (found==0) forwardcontig[i]=' ';
					// found is cleared so the next column starts its own search from the current
					// conc.
					found=0;
				}
			// same for the reverse strand
				found=0;conc=0;
				cnumber=0;
				System.out.println("FORWARD DONE there are "+fcount+" contigs");
				int rcount=1;cnumber=0;
				rcontigs= new Coords[layout.length];
				
				// The reverse strand starts one past the last reverse coordinate lying wholly before
				// the view. Reverse coordinates run with start greater than end, so that is a start
				// before the view, and the inside test is start > position > end.
				for (int i =0;i<search.coord.size();i++){	
					temp2=(Coords)search.coord.elementAt(i);
					if (temp2.reverse==true && temp2.start<layout[0]) conc=i+1;
				}
				
				System.out.println("begin at"+conc);	
				// Scanning by rising position meets a reverse feature's end first, marked '<',
				// then its inside '-', then its start '|', where the scan moves on to the next
				// coordinate.
				for (int i =0;i<layout.length;i++){
				while (found==0 && conc<search.coord.size())					{					
							temp2=(Coords)search.coord.elementAt(conc);
										if (temp2.reverse==true){
											cnumber=layout[i];
											if (layout[i]==22359)
												System.out.println("RReversei "+temp2.start);
										
												cnumber=layout[i];
											if (temp2.start== cnumber ){
												reversecontig[i]='|';
												rcontigs[i]=temp2;
												rcount++;
												conc++; found=1;}
											else if (temp2.end==cnumber ) {
												reversecontig[i]='<';
												found=1;
												rcontigs[i]=temp2;
												}
											else if (temp2.start>cnumber  && temp2.end<cnumber){
												reversecontig[i]='-';
												   rcontigs[i]=temp2;
												found=1;
												}
											else if (!(temp2.start>=cnumber && temp2.end<=cnumber)){
												reversecontig[i]=' ';
												rcontigs[i]=null;
												found=1;												
											}
									
								
								} else{
								conc++;
								}
							}
				if (found==0) reversecontig[i]=' ';
				found=0;
				}
				
				cnumber=0;
				System.out.println("REVERSE DONE there are "+rcount+" contigs");
				System.out.println("ready to go");		
				System.out.println("Here");
							
		       	System.out.println("We go");		       	
		        System.out.println("Length of seq "+seq.length());
				// Row 0 gets one base per column.
				for (int i =0;i<seq.length();i++){
					jTable1.setValueAt(new Character(seq.toCharArray()[i]), 0,i);
				}
			jTextField6.setText(String.valueOf(pos));
			
			// Scrolls to just past column window, the column that holds the selected position.
			jTable1.scrollRectToVisible(jTable1.getCellRect(0,window+15,true));	
			// Row 1 gets label characters, row 2 forward marks and row 3 reverse marks.
			for (int i =0;i<seq.length();i++){				
					jTable1.setValueAt(new Character(numbers.charAt(i)), 1,i);
					jTable1.setValueAt(new Character(forwardcontig[i]), 2,i);
					jTable1.setValueAt(new Character(reversecontig[i]), 3,i);
	
			}
							}
	

    public void jMenuFileOpenSourcesMouseReleased(MouseEvent event) throws IOException{
    	
    	// The dialog titles tell the user which of the three files each dialog wants.
    	filechooser.setDialogTitle("MEME input matrix in Log form");
		// The three files are chosen in order:
		// matrix, sequence, coords. Cancelling an early dialog skips the later ones, so the
		// previous paths stay in place.
		if (filechooser.showOpenDialog(Frame1.this) == JFileChooser.APPROVE_OPTION) {
    		mfile=filechooser.getSelectedFile().getPath();
         	filechooser.setDialogTitle("Sequence file (contig)");
            if (filechooser.showOpenDialog(Frame1.this) == JFileChooser.APPROVE_OPTION) {
            	sfile=filechooser.getSelectedFile().getPath();            	
            	System.out.println("Opening file "+sfile);
            	filechooser.setDialogTitle("Coords file");
            	if (filechooser.showOpenDialog(Frame1.this) == JFileChooser.APPROVE_OPTION) {
                	cfile=filechooser.getSelectedFile().getPath();            	            	     			         			
            	}
    		}
 		}


      	
    	// When the files cannot be searched the error is printed and the previous search is kept.
    	// On the first load there is none, so search stays null, the length call below throws and
    	// initComponents is skipped.
    	try {
    	    // Paths from dialogs that were cancelled keep their earlier values, and on the first
    	    // run they are still null when passed here.
    	    search= new MatrixSearch(mfile,sfile,cfile,percenttoshow);
    	
    	    	        } catch (Exception e) {
			System.out.println(e);
		}		
    	
    		try{
    			        			    
    			search.strseq.length();	
    			System.out.println("Creating new Frame");
    			initComponents();
    			System.out.println("Finished creating new Frame");
					
				
			} catch (Exception e) {		
				System.out.println("ERROR");
			}       	
 
       }
    
    public void jMenuFileExportMouseReleased(MouseEvent event) throws IOException{    	
    	// Cancelling the dialog writes nothing.
    	if (filechooser.showSaveDialog(Frame1.this) == JFileChooser.APPROVE_OPTION) {
    		File file;        		        		        	    
       		file = filechooser.getSelectedFile();		       		
    		System.out.println("Saving: " + file.getName());			 
            // FileWriter replaces any existing content of the chosen file.
            PrintWriter out = new PrintWriter(new FileWriter(file));
            String scor="";String or="";
            for(int i=0;i<search.matches.size();i++){	           	
            	if (Integer.valueOf((String)search.orient.elementAt(i)).intValue()==-1){
					scor=(String)search.finalscore.elementAt(i);
					 or="reverse";
				}else{
					scor=(String)search.finalscore.elementAt(i);					
					 or="forward";
				}	            
        		// Each line uses the same match, score and orientation form as the Matches menu
        		// items.
        		out.println(search.matches.elementAt(i)+" "+scor+" "+or);	           			           
            }
            out.close();
			System.out.println("Done saving");
			 JOptionPane.showMessageDialog(Frame1.this,"Results Exported!");	
		}
    }
    
    public void jMenuFileSaveOutputMouseReleased(MouseEvent event) throws IOException{
    	    	
    	JOptionPane.showMessageDialog(Frame1.this,"WARNING: this will most likely create a very large file, which cannot be comprehended by Inspection!");    	
    	// Cancelling the dialog writes nothing, though the message is shown first.
    	if (filechooser.showSaveDialog(Frame1.this) == JFileChooser.APPROVE_OPTION) {
    		File file;        		        		        	    
       		file = filechooser.getSelectedFile();		       		
    		System.out.println("Saving: " + file.getName());			 
            PrintWriter out2 = new PrintWriter(new FileWriter(file));
            
          
           
    	    // Writes each coordinate's text form on its own line, followed by a blank line, then
    	    // the matches on one line.
    	    for (int i=0;i<search.coord.size();i++){	        
				out2.print(search.coord.elementAt(i)+" ");
	
        	out2.println();	
        	    	}
        	    System.out.println("phjase 1");
			out2.println();
			System.out.println(search.matches.size());    	
        	for (int i=0;i<search.matches.size();i++){
	    	out2.print(search.matches.elementAt(i)+" ");
        	
	    
	  }
    System.out.println("phjase 1");
      	    out2.println();
        	// Then revprob, prob and the orientations each on their own line, the width, the order
        	// and the final scores, the last without a closing line end.
        	for (int i=0;i<search.revprob.length;i++){
	    	out2.print(search.revprob[i]+" ");	 	    
	    }
    	out2.println();
    		for (int i=0;i<search.prob.length;i++){
	        out2.print(search.prob[i]+" ");
    	
    }
    	out2.println();
     System.out.println("phjase 1");
        for (int i=0;i<search.orient.size();i++){
	        out2.print(search.orient.elementAt(i)+" ");
    	
			}
        out2.println();
        out2.println(search.width);

      System.out.println("phjase 1");
        for (int i=0;i<search.order.length;i++){
	        out2.print(search.order[i]+" ");
    	
			}
        out2.println();            
  System.out.println("phjase 1");
        for (int i=0;i<search.finalscore.size();i++){
	        out2.print(search.finalscore.elementAt(i)+" ");
    	
			}
        out2.close();
        System.out.println("finished saving");        	    	
        JOptionPane.showMessageDialog(Frame1.this,"Save Output");    	
    }

}

    /**
     * Returns the absolute position of each column from start up to but not including end; when
     * start is past end the range wraps, so start 9700, end 700 and total 10000 give 9700 to 9999
     * then 0 to 699, 1000 entries. Equal start and end give an empty array.
     */
    public int[] getNumbers(int start,int end,int total){
    	
    	    	  	
    	int[] layout = new int[0];
    	int showcount=0;
    	if (start>end){
    		layout=new int[end+(total-start)];
    		for (int i=start;i<total;i++){layout[showcount]=i; showcount++;}
    		for (int i=0;i<(end);i++){layout[showcount]=i;showcount++;}
    	}
    	
    	if (start<end){
    		layout=new int[end-start];
    		for (int i=start;i<end;i++){layout[showcount]=i; showcount++;}
    		return layout; 
    	}		
    	return layout; 
	}
	
	/**
	 * Ends the program with status 0 without hiding or disposing the frame.
	 */
	public void jMenuFileExitMouseClicked(MouseEvent event) {
		System.exit(0);
	}

}
