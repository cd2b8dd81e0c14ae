/*
 * Renders table cells white and paints red the column set through setCenter, plus the following
 * columns up to center plus length minus one. The same component is returned for every cell, so
 * each call resets its background first.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class CustomTableCellRenderer extends DefaultTableCellRenderer {
    private Color bk = Color.white;
    private int center = 0;
    private int length = 0;
    private boolean forward = true;

    public void setCenter(int c, int l, int o) {
    center = c;
    length = l;
    forward = false;
    // Any o other than 1 leaves forward false.
    if (o == 1) {
        forward = true;
    }

    }

    // highlights the center column and the columns up to length to its right
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,boolean hasFocus, int row,int column) {
    Component l = super.getTableCellRendererComponent(table,value, isSelected, hasFocus, row, column);
    l.setBackground(Color.white);
    if (column == center) {
            l.setBackground(Color.red);
    } else if ((column > center) && (column < center+length)) {
        // For center 3 and length 3, columns 3, 4 and 5 turn red.
        forward = true;
            if (forward == true) l.setBackground(Color.red);
    }

        if (column == center) {
            l.setBackground(Color.red);
        } else if ((column < center) && (column > center-length)) {
            forward = false;
        }
    return l;
    }


};
