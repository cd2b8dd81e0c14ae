import javax.swing.table.DefaultTableModel;

/**
 * Model of the view table: the rows and column names Frame1 gives it. The table is a display, so
 * no cell is editable and a double-click opens no editor.
 */
class MyTableModel extends DefaultTableModel {

    public MyTableModel(Object[][] data, String[] columnNames) {
        super(data, columnNames);
    }

    /**
     * Ignores row and column, so every cell of the table stays read-only.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
