import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

//TableColumnModelListener is a listener that can listen to 
//adding a column, remomving one, moving it, highlighting it,
//etc.

abstract class TableColumnList 

implements TableColumnModelListener {

	public abstract void columnAdded(TableColumnModelEvent e);

	public abstract void columnRemoved(TableColumnModelEvent e);

	public abstract void columnMoved(TableColumnModelEvent e);

	public abstract void columnMarginChanged(ChangeEvent e);

	/**
	 * This is the only callback with a body here; subclasses must supply the other four.
	 */
	public void columnSelectionChanged(ListSelectionEvent e) {
		System.out.println("hi"); }


}
